package com.fenralia.app.appfactory.utils;

import android.os.Build;

import java.io.File;

/**
 * True means one of the signs below was found; false means none was.
 */
public class CheckRootUtils {
    static String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

    /** A build signed with test keys, or an su binary, marks a rooted device. */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, hence the check.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : suPaths) {
            // Any one path is enough, Superuser.apk as well as the su binaries.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
