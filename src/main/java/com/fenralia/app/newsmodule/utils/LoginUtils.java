package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/**
 * Opens the login screen for a guest who hits a login check.
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The login screen with the intent's extras; from an activity for its result (requestCode). */
    public static void invokeLogin(Context context, Intent intent, int requestCode) {
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
