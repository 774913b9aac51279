// Stand-in for the click-tracking SDK's click hook: it counts clicks and sends nothing.
package com.ixnevex.tmkit.dev.track2;

import android.view.View;

public class AutoTrackerAgent {
    private static int clicks;

    public static void onViewClick(View view) {
        clicks++;
    }
}
