package com.fenralia.app.model.utils;

import android.app.Activity;

/**
 * The Jinan live SDK, reached by reflection as it ships only with the Jinan builds; in other
 * builds it is absent and these do nothing.
 */
public class JiNanLiveSDKRefelect {
    static final String SDK_CLASS = "com.jinan.live.sdk.LiveSDK";
    /**
     * Shared by all activities; the latest initActivity replaces it until dispose clears it.
     */
    private static Object sdk;

    public static void initActivity(Activity activity) {
        try {
            // Any failure, in finding the class, the method or in the call itself, leaves sdk
            // null, so the other methods do nothing.
            sdk = Class.forName(SDK_CLASS).getMethod("initActivity", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            sdk = null;
        }
    }

    public static Runnable getPushRunnable() {
        // Null unless the SDK's initActivity returned a Runnable.
        return sdk instanceof Runnable ? (Runnable) sdk : null;
    }

    public static void startPushRunnable() {
        Runnable runnable = getPushRunnable();
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void dispose() {
        sdk = null;
    }
}
