package com.fenralia.app.user.utils;

import android.util.Log;

/** The user module's log. */
public class LogUtil {
    public static void logw(String tag, String msg) {
        // A null message is logged as "null".
        Log.w(tag, String.valueOf(msg));
    }
}
