/*
 * Loads a URL with Glide, cropped to a circle. The given drawable stands in before the load, on
 * failure, and when there is no URL.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A round image that Glide loads.
 */
public class GlideRoundImage extends AppCompatImageView {
    public GlideRoundImage(Context context) {
        this(context, null);
    }

    public GlideRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url, Drawable placeholder) {
        // Set before the url check, so a null or empty url still replaces whatever image was
        // shown.
        setImageDrawable(placeholder);
        if (url == null || url.isEmpty()) return;
        Glide.with(getContext()).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(this);
    }
}
