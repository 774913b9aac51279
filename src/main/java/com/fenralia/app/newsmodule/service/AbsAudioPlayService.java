/*
 * Gives a subclass service one MediaPlayer. play() discards any earlier player and prepares the
 * new url asynchronously, and the player starts only if no toggle arrived meanwhile. Toggles come
 * from the local broadcast receiver or from direct calls. Before preparation finishes they only
 * flip the paused flag, which the prepared callback then honours. The receiver is registered in
 * onCreate and unregistered in onDestroy, and onDestroy also releases the player.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Base of the audio players in the background: one MediaPlayer, a local "ToggleAction" broadcast
 * pauses or resumes it, and a bound screen asks through AudioPlayBinder whether it plays.
 */
public abstract class AbsAudioPlayService extends Service {
    public static final String TOGGLE_ACTION = "ToggleAction";
    protected MediaPlayer mediaPlayer;
    private boolean paused;
    private boolean prepared;

    /**
     * Any local broadcast with TOGGLE_ACTION lands here; its extras are ignored.
     */
    private final BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggle();
        }
    };

    public class AudioPlayBinder extends Binder {
        public boolean isPlay() {
            return AbsAudioPlayService.this.isPlay();
        }

        public AbsAudioPlayService getService() {
            return AbsAudioPlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(toggleReceiver, new IntentFilter(TOGGLE_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayBinder();
    }

    /** Plays the url (a stream or its playback) from its start, once it is prepared. */
    public void play(String url) {
        // Frees the previous player first, so the old stream stops before the new one is created.
        release();
        paused = false;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // paused may have been flipped by toggle() while preparing. For example, one toggle
            // before preparation ends leaves the audio silent once it is ready.
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (!paused) mp.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // After a failed setDataSource, mediaPlayer is null, so isPlay() returns false and
            // toggle() does nothing.
            release();
        }
    }

    public boolean isPlay() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Pauses what plays, or plays on what was paused. */
    public void toggle() {
        if (mediaPlayer == null) return;
        // start() or pause() on an unprepared MediaPlayer throws IllegalStateException, so only
        // the wanted state is recorded here.
        if (!prepared) {
            paused = !paused;
            return;
        }
        if (mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
        } else {
            paused = false;
            mediaPlayer.start();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toggleReceiver);
        release();
        super.onDestroy();
    }
}
