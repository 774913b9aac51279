package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

/**
 * An image button with a drawable for each state (normal, pressed, disabled) and a tint for each.
 */
public class ImageButtonX extends AppCompatImageView {
    public Drawable normalImg;
    public Drawable pressImg;
    public Drawable unenableImg;

    public ImageButtonX(Context context) {
        super(context);
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML image serves as both normal and pressed until set otherwise; the one-argument
        // constructor leaves both null.
        normalImg = pressImg = getDrawable();
    }

    /** Shows the state drawables that are set. */
    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        // The first matching state wins: disabled before pressed, and the empty set last as the
        // fallback.
        if (unenableImg != null) states.addState(new int[]{-android.R.attr.state_enabled}, unenableImg);
        if (pressImg != null) states.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        if (normalImg != null) states.addState(new int[0], normalImg);
        setImageDrawable(states);
    }

    /** Tints the image: normal colour, pressed colour. */
    public void setTint(int normalColor, int pressColor) {
        // Same order rule: the pressed colour must come before the empty set, which matches every
        // state.
        ImageViewCompat.setImageTintList(this, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressColor, normalColor}));
    }
}
