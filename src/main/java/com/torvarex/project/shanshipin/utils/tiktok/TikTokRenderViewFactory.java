/*
 * Gives the video player a plain TextureView as its surface; create is the static entry point used
 * when the player is configured.
 */
package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

/** The short videos' render surface: a TextureView that fills the page. */
public class TikTokRenderViewFactory extends RenderViewFactory {
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        TextureView view = new TextureView(context);
        // Each call makes a new TextureView, and the lambda hands back that same view every time
        // it is asked.
        return () -> view;
    }
}
