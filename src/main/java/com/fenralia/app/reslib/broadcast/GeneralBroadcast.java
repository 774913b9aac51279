/*
 * onReceive hands each intent unchanged to the public handle. While no handle is set, broadcasts
 * are dropped.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's general local broadcasts (menu open/close ...), handed to its handle.
 */
public class GeneralBroadcast extends BroadcastReceiver {
    public BroadcastReciveHandle handle;

    public interface BroadcastReciveHandle {
        void broadcastRecivehandle(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handle != null) {
            handle.broadcastRecivehandle(intent);
        }
    }
}
