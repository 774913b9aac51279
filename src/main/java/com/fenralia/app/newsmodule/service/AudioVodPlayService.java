package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Plays an on-demand audio (an article read aloud) in the background. Extra "Action": 7 plays
 * "url" from the start, 2 pauses, 3 goes on, 5 stops. While it plays it broadcasts
 * "AudioVod_UpdateTime" each second ("time" and "total" in ms), and "AudioVodComplete" at the end.
 */
public class AudioVodPlayService extends Service {
    /**
     * On the main looper, so tick and the player callbacks run on the same thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    /** The url that plays now; the data ("data") and kind ("audioType") of what it reads. */
    String url;
    int audioType;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick stops itself once paused, finished or released. Action 3 posts it again.
            if (player != null && prepared && player.isPlaying()) {
                send(new Intent("AudioVod_UpdateTime").putExtra("time", (long) player.getCurrentPosition())
                        .putExtra("total", (long) player.getDuration()));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = intent == null ? 0 : intent.getIntExtra("Action", 0);
        // Any earlier player is released and the new url starts from its beginning.
        if (action == 7) {
            play(intent.getStringExtra("url"));
            audioType = intent.getIntExtra("audioType", 0);
        } else if (action == 2 && player != null && prepared) {
            player.pause();
        } else if (action == 3 && player != null && prepared) {
            player.start();
            handler.post(tick);
        } else if (action == 5) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        release();
        this.url = url;
        player = new MediaPlayer();
        // prepared becomes true only here, and release() resets it. Pause and resume depend on it.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            handler.post(tick);
        });
        // At the end isPlaying turns false, so the tick stops by itself.
        player.setOnCompletionListener(mp -> send(new Intent("AudioVodComplete")));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            // A url that cannot be set is reported as complete, so listeners do not wait for it.
            send(new Intent("AudioVodComplete"));
        }
    }

    private void send(Intent intent) {
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void release() {
        // The tick is removed before the player is released, so it never reads a released player.
        handler.removeCallbacks(tick);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
