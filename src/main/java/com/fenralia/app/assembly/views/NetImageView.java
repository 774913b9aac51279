/*
 * Loads a URL into the view with Glide, with no placeholder, transformation or error image of its
 * own.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片控件，图片由 Glide 加载
 */
public class NetImageView extends AppCompatImageView {

    /**
     * 图片加载结果回调
     */
    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty url loads nothing and leaves the current image.
     */
    public void load(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts a new request for this view; Glide cancels the view's earlier request
        // first, so the last url wins.
        Glide.with(getContext()).load(url).into(this);
    }
}
