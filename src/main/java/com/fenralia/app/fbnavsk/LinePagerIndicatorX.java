// App line indicator: a LinePagerIndicator that also exposes its last scroll state so callers can redraw it in place.
package com.fenralia.app.fbnavsk;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The parent keeps these as protected fields. The getters return what the last onPageScrolled
 * left, or the parent's initial values before any scroll.
 */
public class LinePagerIndicatorX extends LinePagerIndicator {

    public LinePagerIndicatorX(Context context) {
        super(context);
    }

    /** Page index from the last onPageScrolled call. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** Offset (0..1) from the last onPageScrolled call. */
    public float getPositionOffset() {
        return mPositionOffset;
    }

    /** Offset in pixels from the last onPageScrolled call. */
    public int getPositionOffsetPixels() {
        return mPositionOffsetPixels;
    }
}
