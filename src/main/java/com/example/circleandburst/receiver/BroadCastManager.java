/*
 * One shared instance that sends intents through LocalBroadcastManager, so they reach only
 * receivers registered with LocalBroadcastManager in this app process, never system-wide ones.
 */
package com.example.circleandburst.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The circle module's local broadcasts.
 */
public class BroadCastManager {
    private static final BroadCastManager instance = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return instance;
    }

    public void sendBroadCast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
