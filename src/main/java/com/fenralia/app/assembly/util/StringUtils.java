package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class StringUtils {

    public static String loadResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** Of the installed app: 1 gives the version name, else the version code. */
    public static String getAppInfo(Context context, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return type == 1 ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
