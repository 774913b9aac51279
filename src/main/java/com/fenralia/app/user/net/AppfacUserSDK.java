package com.fenralia.app.user.net;

import android.app.Application;

/**
 * The user module's application, set at start-up (AppInit.initMust).
 */
public class AppfacUserSDK {
    /**
     * Null until set at start-up.
     */
    public static Application application;
}
