// App tab navigator: the CommonNavigator used by SecondNav, remembering whether it shows the rect (pill) style and which fragment owns it.
package com.fenralia.app.fbnavsk;

import android.content.Context;

import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Keeps the tab style and the creating fragment with the navigator, so code holding only the
 * navigator can read both.
 */
public class IndicatorCommonNavigator extends CommonNavigator {
    private final boolean mRect;
    private final Fragment mOwner;

    public IndicatorCommonNavigator(boolean isRect, Fragment owner, Context context) {
        super(context);
        mRect = isRect;
        mOwner = owner;
    }

    /** True for the rect (pill) tab style. */
    public boolean isRect() {
        return mRect;
    }

    /** The fragment that created this navigator. */
    public Fragment getOwner() {
        return mOwner;
    }
}
