package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The audio player's state broadcasts; "AudioVodComplete" ends the playback.
 */
public class AudioVodBroadcast extends BroadcastReceiver {
    public AudioVodBroad audioLiveBroadHanlder;

    public interface AudioVodBroad {
        void togglePauseAudio(Intent intent);

        void seekComplete();

        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioLiveBroadHanlder != null && "AudioVodComplete".equals(intent.getAction())) {
            audioLiveBroadHanlder.audioComplete(intent);
        }
    }
}
