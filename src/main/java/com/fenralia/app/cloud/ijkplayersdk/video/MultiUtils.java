package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The video players' shared state and broadcasts.
 */
public class MultiUtils {
    /** Whether a player is in full screen. */
    public static boolean isFull;
    /** Asks the full-screen player to leave full screen. */
    public static final String outFullbord = "com.fenralia.app.video.OUT_FULL";
    /** Asks every player to close. */
    public static final String closePlayerbord = "com.fenralia.app.video.CLOSE_PLAYER";

    public static void sendClosePlayerBrode(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(closePlayerbord));
        }
    }
}
