/*
 * Builds an explicit Intent for the home activity, named only by its class string, which resolves
 * within the given context's package.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

/**
 * The home screen that the splash opens.
 */
public class HomePageEntrance {
    public static final String HOME_ACTIVITY = "com.fenralia.app.nav2.AppHome21Style";

    public static Intent getHomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, HOME_ACTIVITY);
        return intent;
    }
}
