/*
 * Adds a single ImageView to the activity's decor view as a floating cover, shows an image in it,
 * and removes it again. Call showFloatWin before showImg, because showImg ignores calls while no
 * view exists. closeDesk clears the reference, so the next showFloatWin builds a fresh view.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * The floating round cover of the audio that plays in the background, over the activity.
 */
public class AudioFloatWinUtils {
    private final Activity activity;
    private ImageView floatView;
    public ArticleItem articleItem;
    public CatalogItem catalogItem;
    public boolean isAlbum;
    /** The status bar's height, where the window starts. */
    public int top;

    public AudioFloatWinUtils(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWin() {
        // Stops repeated calls from adding a second view.
        if (floatView == null) {
            // Converts 56dp to pixels. At density 3.0 this gives 168 px, and the bottom margin of
            // twice that, 336 px, lifts the view above the bottom edge.
            int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
            floatView = new ImageView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
            lp.bottomMargin = size * 2;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
        }
    }

    public void showImg(String url) {
        if (floatView != null) {
            GlideUtils.loadUrl(url, floatView);
        }
    }

    public void closeDesk() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }
}
