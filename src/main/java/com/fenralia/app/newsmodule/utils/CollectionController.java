package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/** The collect entry of a video detail: it follows the player (into full screen and back). */
public class CollectionController {
    private VideoPlayer videoPlayer;

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }
}
