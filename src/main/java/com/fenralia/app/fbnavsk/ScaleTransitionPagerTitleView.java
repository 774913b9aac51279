// App tab title: an ImageSimplePagerTitleView that grows from its normal to its selected text size as it becomes selected.
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Scales the whole view instead of changing the text size, so the text is laid out once at the
 * normal size. onMeasure widens the view to fit the larger scale.
 */
public class ScaleTransitionPagerTitleView extends ImageSimplePagerTitleView {
    private float mNormalTextSize;
    private float mSelectedTextSize;
    /** selected size / normal size; 1 means no scaling. */
    private float mRatio = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        mNormalTextSize = getTextSize();
        mSelectedTextSize = mNormalTextSize;
    }

    /** Sizes in pixels: the text is laid out at normalSize and scaled up to selectedSize when selected. */
    public void setOriginTextSize(float normalSize, float selectedSize) {
        // A non-positive normalSize keeps the current text size. A non-positive selectedSize means
        // the title is not scaled.
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
        mNormalTextSize = getTextSize();
        mSelectedTextSize = selectedSize > 0 ? selectedSize : mNormalTextSize;
        // Example: normal 14px and selected 18px give a ratio of about 1.29. A zero normal size
        // falls back to 1, which keeps the ratio finite.
        mRatio = mNormalTextSize > 0 ? mSelectedTextSize / mNormalTextSize : 1f;
        // The scale is applied at once, so a title that is already selected picks up the new ratio
        // without waiting for the next selection.
        applyScale(mSelectedState ? mRatio : 1f);
        requestLayout();
    }

    /** Pixel sizes given as ints. */
    public void setOriginTextSize(int normalSize, int selectedSize) {
        setOriginTextSize((float) normalSize, (float) selectedSize);
    }

    public float getNormalTextSize() {
        return mNormalTextSize;
    }

    public float getSelectedTextSize() {
        return mSelectedTextSize;
    }

    private void applyScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        applyScale(mRatio);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        applyScale(1f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows linearly from 1 to mRatio as enterPercent goes from 0 to 1. The clamp stops
        // percents outside that range from scaling past either end.
        applyScale(1f + (mRatio - 1f) * clamp(enterPercent));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: shrinks from mRatio back to 1 as leavePercent goes from 0 to 1.
        applyScale(mRatio + (1f - mRatio) * clamp(leavePercent));
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // reserve room so the scaled-up title does not overlap its neighbours
        if (mRatio > 1f && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            // The default pivot is the centre, so the extra width is split between both sides.
            // Example: 100px of content at ratio 1.3 adds 30px. Under AT_MOST the width is capped
            // at the offered size.
            int content = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int width = getMeasuredWidth() + (int) Math.ceil(content * (mRatio - 1f));
            if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
            }
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
