/*
 * Reads device and app facts through an application context that it keeps, so holding an instance
 * doesn't hold an activity. Each getDeviceInfo call makes a new instance.
 */
package com.fenralia.app.user.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id, where the IMEI can't be read.
 */
public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(context);
    }

    public String getMobileIMEI() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes an empty string, so callers never get null.
        return id != null ? id : "";
    }

    /** The device facts sent to the server. */
    public static class DeviceInfo4Server {
        public String app_version;
    }

    public DeviceInfo4Server getDeviceInfo4Server() {
        DeviceInfo4Server info = new DeviceInfo4Server();
        try {
            // This is the app's version name; if the package lookup throws, an empty string is
            // sent instead.
            info.app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            info.app_version = "";
        }
        return info;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
}
