// Stand-in for DKVideoPlayer's RenderViewFactory (com.dueeeke.videoplayer, a renderer, not rebuilt).
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
