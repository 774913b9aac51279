/*
 * Sends one in-process broadcast that carries whether the given user is logged in. Only screens
 * that registered a receiver for ACTION with LocalBroadcastManager get it.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.user.model.UserInfo;

/**
 * Tells the app's screens that the login state changed ("LoginStateRefresh", extra "isLogin").
 */
public class LoginStateReresh {
    public static final String ACTION = "LoginStateRefresh";

    public static void refresh(UserInfo userInfo, Application application) {
        // Without an application there is no context to send through, so nothing is sent.
        if (application != null) {
            LocalBroadcastManager.getInstance(application)
                    .sendBroadcast(new Intent(ACTION).putExtra("isLogin", userInfo.isLogin()));
        }
    }
}
