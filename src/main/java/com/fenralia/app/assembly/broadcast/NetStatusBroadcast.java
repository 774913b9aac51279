/*
 * On each received broadcast, reads the active network from ConnectivityManager and tells the
 * handle whether it is connected.
 */
package com.fenralia.app.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its handle whether the network can be used whenever connectivity changes.
 */
public class NetStatusBroadcast extends BroadcastReceiver {
    /**
     * While this is null, each broadcast is ignored.
     */
    public NetStatusHandle handle;

    public interface NetStatusHandle {
        void netstatusChange(boolean canUseNet);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as no network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (handle != null) {
            handle.netstatusChange(info != null && info.isConnected());
        }
    }
}
