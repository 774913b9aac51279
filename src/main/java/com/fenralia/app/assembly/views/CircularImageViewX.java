/*
 * Shows an avatar cropped to a circle by Glide, with a fallback image and background that callers
 * set through the two public fields and then apply with setDefaultRes.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A round image (an avatar): the default image on its background colour until the picture loads.
 */
public class CircularImageViewX extends AppCompatImageView {
    public int defaultBackGroundColor;
    public int defaultRes;

    public CircularImageViewX(Context context) {
        this(context, null);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the default image. */
    public void setDefaultRes() {
        // A zero colour clears the background instead of painting a transparent ColorDrawable. The
        // fields are read only here, so they must be set before this call.
        setBackground(defaultBackGroundColor == 0 ? null : new ColorDrawable(defaultBackGroundColor));
        if (defaultRes != 0) setImageResource(defaultRes);
    }

    public void load(String url) {
        if (url == null || url.isEmpty()) return;
        // The drawable on the view at call time, such as the one setDefaultRes put there, is both
        // the placeholder and the error image. A null or empty url leaves the view as it is.
        Glide.with(getContext()).load(url).circleCrop().placeholder(getDrawable()).error(getDrawable()).into(this);
    }
}
