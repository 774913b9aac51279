package com.fenralia.app.reslib.enums;

import android.content.Context;

/**
 * Keys of what the app keeps on the device.
 */
public class NativeDataSaveKey {
    /**
     * Holds no package name until generatePkgValue runs; call it before PKG is read.
     */
    public static String PKG = "";
    /**
     * These key names are fixed; only PKG varies by app.
     */
    public static final String SplashImage = "SplashImage";
    public static final String SplashImageURL = "SplashImageURL";
    public static final String starting_imgs_arr = "starting_imgs_arr";
    public static final String GuideImageLooked = "GuideImageLooked";
    public static final String AdvertImageURL = "AdvertImageURL";
    public static final String AdvertAudioMD5Name = "AdvertAudioMD5Name";

    /** Keys are kept per package, so that apps of one device don't share them. */
    public static void generatePkgValue(Context context) {
        PKG = context.getPackageName();
    }
}
