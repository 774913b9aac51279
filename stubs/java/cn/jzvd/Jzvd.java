// Stand-in for JiaoZiVideoPlayer's Jzvd (a video renderer, not rebuilt): keeps the url and the play
// state it is given; one player plays at a time (CURRENT_JZVD).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * startVideo only marks the state as playing here and nothing is decoded or drawn, while the real
 * Jzvd first enters the preparing state and starts a media engine on a surface.
 */
public class Jzvd extends FrameLayout {
    public static final int SCREEN_NORMAL = 0, SCREEN_FULLSCREEN = 1, SCREEN_TINY = 2;
    public static final int STATE_IDLE = -1, STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PREPARING_CHANGING_URL = 2,
            STATE_PREPARING_PLAYING = 3, STATE_PREPARED = 4, STATE_PLAYING = 5, STATE_PAUSE = 6,
            STATE_AUTO_COMPLETE = 7, STATE_ERROR = 8;

    public static Jzvd CURRENT_JZVD;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title) {
        if (CURRENT_JZVD == this) CURRENT_JZVD = null;
        jzDataSource = new JZDataSource(url, title);
        state = STATE_NORMAL;
    }

    /** Plays the url set up: the player that played before stops. */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        state = STATE_PLAYING;
    }

    public void reset() {
        state = STATE_NORMAL;
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null && (CURRENT_JZVD.state == STATE_PLAYING || CURRENT_JZVD.state == STATE_PREPARING
                || CURRENT_JZVD.state == STATE_PREPARING_PLAYING || CURRENT_JZVD.state == STATE_AUTO_COMPLETE)) {
            CURRENT_JZVD.state = STATE_PAUSE;
        }
    }

    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PAUSE) CURRENT_JZVD.state = STATE_PLAYING;
    }
}
