package com.fenralia.app.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.fenralia.app.newsmodule.service.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 MediaPlayer 的简单音频列表播放器
 */
public class MusicPlayer {

    private static final String TAG = "MusicPlayer";

    public enum PlayCode {
        /**
         * 顺序播放，播完最后一首停止
         */
        ORDER_PLAY,
        /**
         * 列表循环
         */
        LOOP_PLAY
    }

    private final List<AudioItem> mediaObjs = new ArrayList<>();
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    private MediaPlayer mediaPlayer;
    private int index;
    private boolean prepared;
    private boolean paused;

    /**
     * The context is not kept; items are played from their url.
     */
    public MusicPlayer(Context context) {
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void addMediaObjs(AudioItem item) {
        if (item != null) {
            mediaObjs.add(item);
        }
    }

    /**
     * Plays the list from its first item.
     */
    public void play() {
        paused = false;
        playAt(0);
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (Exception e) {
            Log.e(TAG, "isPlaying error", e);
            return false;
        }
    }

    /**
     * Stops and releases the player; play() starts again from the first item.
     */
    public void stop() {
        paused = false;
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop error", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A pause before the item is prepared keeps it from starting until resume.
     */
    public void pause() {
        paused = true;
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            Log.e(TAG, "pause error", e);
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        try {
            if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "resume error", e);
        }
    }

    private void playAt(int position) {
        if (position < 0 || position >= mediaObjs.size()) {
            stop();
            return;
        }
        index = position;
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = createPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(mediaObjs.get(position).url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play error: " + mediaObjs.get(position).url, e);
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (!paused) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playCode == PlayCode.LOOP_PLAY) {
                    playAt((index + 1) % mediaObjs.size());
                } else {
                    playAt(index + 1);
                }
            }
        });
        // Handled here, so an error does not also report completion and restart a loop.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "media error what=" + what + " extra=" + extra);
                return true;
            }
        });
        return player;
    }
}
