package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * A picked file of a form.
 */
public class LocalMediaWithState {
    public final LocalMedia localMedia;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    /** The upload's progress in percent; 0 while it has not started. */
    private int progress;

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given, with no clamp to 0..100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
