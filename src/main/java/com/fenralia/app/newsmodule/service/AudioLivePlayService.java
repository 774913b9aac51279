package com.fenralia.app.newsmodule.service;

import android.content.Intent;

/**
 * The live radio player in the background. Extra "Action" 4 stops the live audio, so that an
 * on-demand audio can play.
 */
public class AudioLivePlayService extends AbsAudioPlayService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any Action other than 4 leaves the player as it is.
        if (intent != null && intent.getIntExtra("Action", 0) == 4) {
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
