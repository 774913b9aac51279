// Stand-in for Baidu mobile statistics (analytics are not rebuilt): it keeps its settings and
// sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static boolean debugOn;
    private static String appKey;
    private static String appChannel;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void start(Context context) {
        if (debugOn) {
            Log.d("StatService", "start " + appKey + " " + appChannel);
        }
    }
}
