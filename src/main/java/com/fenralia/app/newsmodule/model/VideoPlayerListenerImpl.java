/*
 * Each of the eight player callbacks here has an empty body. A subclass overrides only the events
 * it handles, and the rest are ignored without error.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/** A player listener that does nothing: a screen overrides what it needs. */
public class VideoPlayerListenerImpl implements VideoPlayer.OnPlayerListener {
    public void onpause(int currentPlayPosition) {}
    /**
     * oldOrientation and isFullScreen go unused here; override this to react when the player
     * enters or leaves full screen.
     */
    public void ontoggleFullScreen(int oldOrientation, boolean isFullScreen) {}
    public void oncomplete(int currentPlayPosition) {}
    public void onstop(int currentPlayPosition) {}
    public void onPrepared(int currentPlayPosition) {}
    public void onSeekComplete(int seekPosition) {}
    public void onVideoComletionAd() {}
    public void onResume(int currentPlayPosition) {}
}
