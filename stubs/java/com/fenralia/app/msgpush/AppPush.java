// Stand-in for the JPush push SDK wrapper: push is not rebuilt; it records that push was started.
package com.fenralia.app.msgpush;

import android.content.Context;
import android.util.Log;

public class AppPush {
    private static boolean started;

    /** Push starts once, in the app's own process. */
    public static boolean shouldInit(Context context) {
        return !started;
    }

    public static void initJGPush(Context context) {
        started = true;
        Log.i("AppPush", "push started for " + context.getPackageName());
    }

    public static boolean isStarted() {
        return started;
    }
}
