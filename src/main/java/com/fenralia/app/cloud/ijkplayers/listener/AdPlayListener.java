package com.fenralia.app.cloud.ijkplayers.listener;

/** Told when a video ad ends (played to its end or skipped). */
public interface AdPlayListener {
    enum ADType {START_AD, PAUSE_AD, END_AD}

    void adComplete(boolean isplayCompletion, ADType mADType);
}
