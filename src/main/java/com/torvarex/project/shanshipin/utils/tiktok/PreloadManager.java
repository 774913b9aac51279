package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

/**
 * The short videos' preloading: it runs while the pager rests and pauses while it moves. With no
 * video cache in the app, a video plays from its own address.
 */
public class PreloadManager {
    private static PreloadManager instance;
    private boolean paused;
    private int position;
    private boolean reverse;

    private PreloadManager() {
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) instance = new PreloadManager();
        return instance;
    }

    public void pausePreload(int position, boolean isReverseScroll) {
        paused = true;
        this.position = position;
        reverse = isReverseScroll;
    }

    public void resumePreload(int position, boolean isReverseScroll) {
        paused = false;
        this.position = position;
        reverse = isReverseScroll;
    }

    public boolean isPaused() { return paused; }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
