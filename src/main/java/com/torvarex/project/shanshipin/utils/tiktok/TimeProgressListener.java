package com.torvarex.project.shanshipin.utils.tiktok;

/** The playing video's length and position, as the player counts them, while it plays. */
public interface TimeProgressListener {
    /**
     * Both values use the units of the player's getDuration and getCurrentPosition.
     */
    void onTimeProgress(int duration, int position);
}
