package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

/**
 * The short videos' preloading: it may run while the pager rests and pauses while it moves. With no
 * video cache in the app nothing is fetched ahead, and a video plays from its own address.
 */
public class PreloadManager {
    private static PreloadManager instance;
    private boolean paused;

    private PreloadManager() {
    }

    /**
     * One instance for the whole app; the context is not kept.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) instance = new PreloadManager();
        return instance;
    }

    public void pausePreload(int position, boolean isReverseScroll) {
        // Only the flag changes; position and direction are not used.
        paused = true;
    }

    public void resumePreload(int position, boolean isReverseScroll) {
        paused = false;
    }

    public String getPlayUrl(String rawUrl) {
        // Returned unchanged, since nothing is cached.
        return rawUrl;
    }
}
