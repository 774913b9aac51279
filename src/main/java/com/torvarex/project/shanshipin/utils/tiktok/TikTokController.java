package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The short-video player's controller: its pages' views get the play state; while progress runs
 * it tells the listener the player's length and position each second.
 */
public class TikTokController extends BaseVideoController {
    private TimeProgressListener timeProgressListener;
    private boolean progressRunning;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // stopProgress clears this flag as well as the callback, so a run that is already
            // queued ends here without posting again.
            if (!progressRunning) return;
            if (mPlayer != null && timeProgressListener != null) {
                // The long values are cut to int for the listener.
                timeProgressListener.onTimeProgress((int) mPlayer.getDuration(), (int) mPlayer.getCurrentPosition());
            }
            // Reposts itself every second until it is stopped.
            postDelayed(this, 1000);
        }
    };

    public TikTokController(Context context) {
        super(context);
    }

    public TimeProgressListener getTimeProgressListener() { return timeProgressListener; }
    public void setTimeProgressListener(TimeProgressListener l) { timeProgressListener = l; }

    public void startProgress() {
        // A second start would post a second chain and double the reports.
        if (progressRunning) return;
        progressRunning = true;
        post(progress);
    }

    public void stopProgress() {
        progressRunning = false;
        removeCallbacks(progress);
    }
}
