package com.example.circleandburst.utils;

import android.content.Context;

/**
 * The login entry of the circleandburst module: the app's login screen.
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        // Passes straight through to the news module's login.
        com.fenralia.app.newsmodule.utils.LoginUtils.invokeLogin(context);
    }
}
