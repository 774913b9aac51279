// Stand-in for the app-usage analytics: it records whether analysis is running.
package com.fenralia.app.reslib.analysis;

import android.content.Context;

public class AnalysisUtils {
    private static boolean running;

    public static void startAppAnalysis(Context context) {
        running = true;
    }

    public static void killAppAnalysis(Context context) {
        running = false;
    }
}
