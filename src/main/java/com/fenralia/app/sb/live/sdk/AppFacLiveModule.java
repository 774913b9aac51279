package com.fenralia.app.sb.live.sdk;

import android.app.Application;

import com.fenralia.im.sdk.TXImManager;

/**
 * The live module's entry: its IM is started for the logged-in app.
 */
public class AppFacLiveModule {

    public static void initIM(Application application) {
        // Logs in only while the IM is not yet initialised, so repeated calls don't log in twice.
        if (!TXImManager.getInstance().init) {
            TXImManager.getInstance().login(application);
        }
    }
}
