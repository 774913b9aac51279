// Stand-in for DKVideoPlayer's render view (com.dueeeke.videoplayer, a renderer, not rebuilt).
package com.dueeeke.videoplayer.render;

import android.view.View;

/**
 * The library's render view also sizes, scales and releases itself.
 */
public interface IRenderView {
    View getView();
}
