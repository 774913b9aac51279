// Stand-in for DKVideoPlayer's control component (com.dueeeke.videoplayer, not rebuilt): a view that a
// controller tells of the play state.
package com.dueeeke.videoplayer.controller;

import android.view.View;

/**
 * The library's interface also has attach, progress and lock callbacks.
 */
public interface IControlComponent {
    View getView();

    void onPlayStateChanged(int playState);
}
