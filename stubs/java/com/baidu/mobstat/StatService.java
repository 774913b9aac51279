// Stand-in for the Baidu mobile statistics SDK's StatService: records its configuration and logs calls; no analytics are sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";
    private static volatile boolean debugOn;
    private static volatile String appKey;
    private static volatile String appChannel;
    private static volatile boolean started;

    public static void setDebugOn(boolean on) {
        debugOn = on;
        Log.d(TAG, "setDebugOn " + on);
    }

    public static void setAppKey(String key) {
        appKey = key;
        Log.d(TAG, "setAppKey " + key);
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
        Log.d(TAG, "setAppChannel " + channel);
    }

    public static void start(Context context) {
        started = true;
        Log.d(TAG, "start key=" + appKey + " channel=" + appChannel + " debug=" + debugOn);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static boolean isStarted() {
        return started;
    }
}
