package com.fenralia.app.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open video and audio screens: a new one closes the earlier ones. */
public class VideoAudioActivityRunningTask {
    public static final List<Activity> VideoActivity = new ArrayList<>();
    public static final List<Activity> AudioActivity = new ArrayList<>();

    public static void clearAllVideoTask() {
        // A copy is walked, and the list is cleared only after every finish() call.
        for (Activity a : new ArrayList<>(VideoActivity)) a.finish();
        VideoActivity.clear();
    }

    public static void clearAllAudioTask() {
        // Same order as the video list: finish a copy, then clear.
        for (Activity a : new ArrayList<>(AudioActivity)) a.finish();
        AudioActivity.clear();
    }
}
