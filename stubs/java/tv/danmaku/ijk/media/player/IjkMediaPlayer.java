// Stand-in for ijkplayer's IjkMediaPlayer (native, not rebuilt): keeps the URL, volume, looping
// and play state it is given; prepareAsync reports prepared on the main thread. It decodes nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    private String dataSource;
    private boolean looping;
    private boolean playing;
    private float volume = 1f;
    private OnPreparedListener onPrepared;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public void setDataSource(String path) throws java.io.IOException { dataSource = path; }
    public String getDataSource() { return dataSource; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public boolean isLooping() { return looping; }
    /**
     * Only the left volume is kept; ijkplayer sets each channel.
     */
    public void setVolume(float left, float right) { volume = left; }
    public float getVolume() { return volume; }
    public void setDisplay(SurfaceHolder holder) { }
    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() { playing = true; }
    public void pause() { playing = false; }
    public void stop() { playing = false; }
    public boolean isPlaying() { return playing; }

    private OnErrorListener onError;
    private boolean released;
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    /** Lets the player go: it plays no more. */
    public void release() { playing = false; released = true; }
    public boolean isReleased() { return released; }
}
