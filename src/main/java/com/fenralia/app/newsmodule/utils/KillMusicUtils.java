package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.lzf.easyfloat.EasyFloat;

/**
 * Stops the app's background audio when a video or another audio starts.
 */
public class KillMusicUtils {
    /** The float window of the live radio player. */
    public static final String AUDIO_LIVE_FLOAT_TAG = "AUDIO_LIVE_FLOAT";

    public static void stopAudioPlay(Context context) {
        // Both the on-demand and the live services are stopped. Stopping one that is not running
        // does nothing.
        context.stopService(new Intent(context, AudioVodPlayService.class));
        context.stopService(new Intent(context, AudioLivePlayService.class));
    }

    /** Closes the live radio's float window, which would stand over the reading player. */
    public static void hideFloatWin(Context context) {
        // Only the float shown under this tag is dismissed.
        EasyFloat.dismissAppFloat(AUDIO_LIVE_FLOAT_TAG);
    }
}
