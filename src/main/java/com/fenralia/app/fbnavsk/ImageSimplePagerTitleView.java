// App tab title: a SimplePagerTitleView that, in style 3, shows a selected/unselected image (loaded from a URL) instead of its text.
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ImageSimplePagerTitleView extends SimplePagerTitleView {
    /** The style in which images replace the text. */
    public static final int STYLE_IMAGE = 3;

    private int mStyle;
    private String mSelectedUrl;
    private String mUnSelectedUrl;
    private Drawable mSelectedImg;
    private Drawable mUnSelectedImg;
    private ImageTarget mSelectedTarget;
    private ImageTarget mUnSelectedTarget;

    public ImageSimplePagerTitleView(Context context) {
        super(context);
    }

    public int getStyle() {
        return mStyle;
    }

    /** Style 3 shows the images (once loaded) instead of the text; any other style shows the text. */
    public void setStyle(int style) {
        if (mStyle != style) {
            mStyle = style;
            requestLayout();
            invalidate();
        }
    }

    /** Image URL shown while selected; null or empty clears it. */
    public void setOnSelectedImg(String url) {
        if (TextUtils.equals(url, mSelectedUrl)) {
            return;
        }
        mSelectedUrl = url;
        clearTarget(mSelectedTarget);
        mSelectedTarget = null;
        setImage(true, null);
        if (!TextUtils.isEmpty(url)) {
            mSelectedTarget = new ImageTarget(true);
            load(url, mSelectedTarget);
        }
    }

    /** Image URL shown while not selected; null or empty clears it. */
    public void setUnSelectedImg(String url) {
        if (TextUtils.equals(url, mUnSelectedUrl)) {
            return;
        }
        mUnSelectedUrl = url;
        clearTarget(mUnSelectedTarget);
        mUnSelectedTarget = null;
        setImage(false, null);
        if (!TextUtils.isEmpty(url)) {
            mUnSelectedTarget = new ImageTarget(false);
            load(url, mUnSelectedTarget);
        }
    }

    /** True when an image is drawn instead of the text. */
    public boolean isShowingImage() {
        return mStyle == STYLE_IMAGE && (mSelectedImg != null || mUnSelectedImg != null);
    }

    private Drawable currentImage() {
        if (mSelectedState) {
            return mSelectedImg != null ? mSelectedImg : mUnSelectedImg;
        }
        return mUnSelectedImg != null ? mUnSelectedImg : mSelectedImg;
    }

    private void setImage(boolean selected, Drawable drawable) {
        Drawable old = selected ? mSelectedImg : mUnSelectedImg;
        if (old == drawable) {
            return;
        }
        if (old != null) {
            old.setCallback(null);
            if (old instanceof Animatable) {
                ((Animatable) old).stop();
            }
        }
        if (selected) {
            mSelectedImg = drawable;
        } else {
            mUnSelectedImg = drawable;
        }
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        requestLayout();
        invalidate();
    }

    private RequestManager requestManager() {
        try {
            return Glide.with(this);
        } catch (RuntimeException e) {
            // e.g. the hosting activity is already destroyed
            return Glide.with(getContext().getApplicationContext());
        }
    }

    private void load(String url, ImageTarget target) {
        try {
            requestManager().load(url).into(target);
        } catch (RuntimeException e) {
            // no image: the text stays visible
        }
    }

    private void clearTarget(ImageTarget target) {
        if (target == null) {
            return;
        }
        target.mActive = false;
        try {
            requestManager().clear(target);
        } catch (RuntimeException ignored) {
            // nothing to clear
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (isShowingImage()) {
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (isShowingImage()) {
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelectedImg || who == mUnSelectedImg || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isShowingImage()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int intrinsicHeight = Math.max(heightOf(mSelectedImg), heightOf(mUnSelectedImg));
        int height = View.resolveSize(intrinsicHeight + padV, heightMeasureSpec);
        int innerHeight = Math.max(0, height - padV);
        int innerWidth = Math.max(fittedWidth(mSelectedImg, innerHeight), fittedWidth(mUnSelectedImg, innerHeight));
        int width = View.resolveSize(innerWidth + padH, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private static int heightOf(Drawable d) {
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    /** Width of d when scaled (keeping its aspect ratio) to the given height. */
    private static int fittedWidth(Drawable d, int height) {
        if (d == null) {
            return 0;
        }
        int iw = d.getIntrinsicWidth();
        int ih = d.getIntrinsicHeight();
        if (iw <= 0) {
            return 0;
        }
        if (ih <= 0 || height <= 0) {
            return iw;
        }
        return Math.round(iw * (height / (float) ih));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable image = isShowingImage() ? currentImage() : null;
        if (image == null) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerW = getWidth() - left - getPaddingRight();
        int innerH = getHeight() - top - getPaddingBottom();
        if (innerW <= 0 || innerH <= 0) {
            return;
        }
        int iw = image.getIntrinsicWidth();
        int ih = image.getIntrinsicHeight();
        int w = innerW;
        int h = innerH;
        if (iw > 0 && ih > 0) {
            float scale = Math.min(innerW / (float) iw, innerH / (float) ih);
            w = Math.round(iw * scale);
            h = Math.round(ih * scale);
        }
        int l = left + (innerW - w) / 2;
        int t = top + (innerH - h) / 2;
        image.setBounds(l, t, l + w, t + h);
        image.draw(canvas);
    }

    private final class ImageTarget extends CustomTarget<Drawable> {
        final boolean mForSelected;
        boolean mActive = true;

        ImageTarget(boolean forSelected) {
            mForSelected = forSelected;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            if (mActive) {
                setImage(mForSelected, resource);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (mActive) {
                setImage(mForSelected, null);
            }
        }
    }
}
