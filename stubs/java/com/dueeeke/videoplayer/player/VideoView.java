// Stand-in for DKVideoPlayer's VideoView (com.dueeeke.videoplayer; a player/renderer, not rebuilt): a view
// that keeps the url, the looping flag, the position and the play state it is given, tells its state
// listeners and its controller, and reports the media prepared, then playing, on the next turn of the
// main loop. It decodes nothing, so its duration stays 0.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.RenderViewFactory;

import java.util.ArrayList;
import java.util.List;

public class VideoView<P extends AbstractPlayer> extends FrameLayout {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5, STATE_BUFFERING = 6, STATE_BUFFERED = 7;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private RenderViewFactory renderViewFactory;
    private String url;
    private boolean looping;
    private long position;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public boolean isLooping() { return looping; }
    public void setRenderViewFactory(RenderViewFactory factory) { renderViewFactory = factory; }
    public void addOnStateChangeListener(OnStateChangeListener l) { listeners.add(l); }

    public void setVideoController(BaseVideoController c) {
        if (controller != null) removeView(controller);
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        // The render view is added under the controller only while none is in. Release keeps it
        // here, unlike DKVideoPlayer, whose release removes the render view.
        if (renderViewFactory != null && getChildCount() == (controller == null ? 0 : 1)) {
            addView(renderViewFactory.createRenderView(getContext()).getView(), 0);
        }
        position = 0;
        setPlayState(STATE_PREPARING);
        post(() -> {
            if (state != STATE_PREPARING) return;
            setPlayState(STATE_PREPARED);
            setPlayState(STATE_PLAYING);
        });
    }

    public void pause() {
        if (state == STATE_PLAYING || state == STATE_BUFFERED) setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) setPlayState(STATE_PLAYING);
    }

    public void release() {
        position = 0;
        if (state != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    /**
     * Only stores the position and seeks no media, unlike DKVideoPlayer, which seeks its player.
     */
    public void seekTo(int pos) { position = pos; }
    public long getCurrentPosition() { return position; }
    public long getDuration() { return 0; }
    public boolean isPlaying() { return state == STATE_PLAYING || state == STATE_BUFFERED; }
    public int getCurrentPlayState() { return state; }

    private void setPlayState(int playState) {
        state = playState;
        if (controller != null) controller.setPlayState(playState);
        for (OnStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(playState);
    }
}
