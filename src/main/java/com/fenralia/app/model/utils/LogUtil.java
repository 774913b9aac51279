package com.fenralia.app.model.utils;

import android.util.Log;

/** The framework's debug log. */
public class LogUtil {
    public static void i(String msg) {
        // String.valueOf logs a null msg as "null"; Log.i itself throws on a null message.
        Log.i("AppFac", String.valueOf(msg));
    }
}
