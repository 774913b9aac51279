// Stand-in for DKVideoPlayer's BaseVideoController (com.dueeeke.videoplayer, not rebuilt): the view over
// the video that holds the player and hands its play state on to the control components added to it.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    protected VideoView<?> mPlayer;
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView<?> player) { mPlayer = player; }

    /** A private component is not added to this view: it stays where it is (e.g. in a list row). */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.put(component, isPrivate);
        if (!isPrivate) addView(component.getView());
        if (mPlayer != null) component.onPlayStateChanged(mPlayer.getCurrentPlayState());
    }

    public void setPlayState(int playState) {
        for (IControlComponent c : components.keySet()) c.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
    }
}
