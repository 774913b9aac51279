package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the screen's parts whether its paid content is open to the user ("AppfacBuyEnable",
 * extra "paid"): false while the payment is checked, true once the paid content shows.
 */
public class AppfacBuyEnableUtils {
    public static final String ACTION = "AppfacBuyEnable";

    public static void refresh(Activity activity, boolean paid) {
        // Only receivers registered through LocalBroadcastManager in this app hear it; the
        // broadcast never leaves the process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION).putExtra("paid", paid));
    }
}
