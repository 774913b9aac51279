package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The live radio player in the background. Extra "Action" 4 stops the live audio, so that an
 * on-demand audio can play.
 */
public class AudioLivePlayService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("Action", 0) == 4) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
