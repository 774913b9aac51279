// Stand-in for the in-house ijkplayer SDK's VideoPlayer (a native player, not rebuilt): a view that
// keeps the media it is given, its poster and its play state.
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenralia.app.newsmodule.model.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout {
    private final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    private String poster;
    private boolean playing;
    private int errorViewVisibility = View.GONE;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideButtonBack() {
    }

    public void toggleFullScreenEnable(boolean enable) {
    }

    public void setFullScreenBtnVisible(int visibility) {
    }

    public void setErrorViewVisible(int visibility) {
        errorViewVisibility = visibility;
    }

    public int getErrorViewVisible() {
        return errorViewVisibility;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }

    public List<VideoPlayObj> getMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void play() {
        playing = !mediaObjs.isEmpty();
    }

    public void resume() {
        play();
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
