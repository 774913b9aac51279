package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the last charger action (connected / disconnected) until it is cleared. */
public class PowerStateReciver extends BroadcastReceiver {
    private String state;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The last action received wins and stays until setState replaces it, for example with
        // null.
        state = intent.getAction();
    }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }
}
