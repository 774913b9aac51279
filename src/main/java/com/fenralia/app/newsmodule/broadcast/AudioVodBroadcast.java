package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The audio player's state broadcasts: "AudioVod_UpdateTime" (extras "time" and "total" in ms),
 * "AudioVodComplete" at the end, "toggle_vod_audio" for pause or play.
 */
public class AudioVodBroadcast extends BroadcastReceiver {
    public AudioVodBroad audioLiveBroadHanlder;
    /** True while the receiver is registered. */
    public boolean isRegits;

    public interface AudioVodBroad {
        void togglePauseAudio(Intent intent);

        void seekComplete();

        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While no handler is set, every broadcast is dropped; actions other than the three below
        // are ignored as well.
        if (audioLiveBroadHanlder == null) return;
        if ("AudioVodComplete".equals(intent.getAction())) {
            audioLiveBroadHanlder.audioComplete(intent);
        } else if ("AudioVod_UpdateTime".equals(intent.getAction())) {
            // The handler reads the "time" and "total" extras from the intent itself.
            audioLiveBroadHanlder.updateCurrentTime(intent);
        } else if ("toggle_vod_audio".equals(intent.getAction())) {
            audioLiveBroadHanlder.togglePauseAudio(intent);
        }
    }
}
