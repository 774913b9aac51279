package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system's close-dialogs broadcast, sent when the home key is pressed; "homekey" reasons are
 * passed on as the local "HomeKeyPressed" broadcast.
 */
public class HomeBtnReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Constant first, so an intent without a reason compares false instead of throwing; other
        // reasons are ignored.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("HomeKeyPressed"));
        }
    }
}
