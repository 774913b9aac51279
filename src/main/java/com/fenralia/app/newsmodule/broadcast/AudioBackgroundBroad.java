/*
 * Hands every broadcast it receives to the handle that the owner assigned. Telling the actions
 * apart is left to handleAudioAction.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The audio player's "ShowAction" / "HideAction" broadcasts for its floating window.
 */
public class AudioBackgroundBroad extends BroadcastReceiver {
    public AudioBackgroudHandle handle;

    public interface AudioBackgroudHandle {
        void handleAudioAction(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a handle is set, or after it is cleared, are dropped.
        if (handle != null) {
            handle.handleAudioAction(intent);
        }
    }
}
