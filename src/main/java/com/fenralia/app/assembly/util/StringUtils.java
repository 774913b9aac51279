/*
 * Small helpers that take a Context: a string resource, the network state and the installed app's
 * version.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class StringUtils {

    public static String loadResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static boolean isNetConnected(Context context) {
        // With no active network this is null, which counts as not connected.
        android.net.NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        android.net.NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        // Mobile data and other network types give false even when connected.
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
    }

    private static android.net.ConnectivityManager connectivity(Context context) {
        return (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Of the installed app: 1 gives the version name, else the version code. */
    public static String getAppInfo(Context context, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any type but 1 gives the version code as text, e.g. 42 gives "42".
            return type == 1 ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            // Any failure of the lookup gives an empty string.
            return "";
        }
    }
}
