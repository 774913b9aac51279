package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenralia.app.assembly.util.GlideUtils;

/**
 * An image view that loads a URL, showing its default drawable until then.
 */
public class NetImageViewX extends AppCompatImageView {
    public Drawable defaultDrawable;
    /** Shown behind the image until it has loaded. */
    public int defaultBackGroundColor;

    public NetImageViewX(Context context) {
        super(context);
    }

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
    }

    public void load(String url) {
        GlideUtils.loadUrl(url, this, defaultDrawable, defaultDrawable);
    }
}
