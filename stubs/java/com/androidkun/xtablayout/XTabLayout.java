// Stand-in for XTabLayout (not served): material's TabLayout with XTabLayout's text-style fields;
// the selected tab's text is bold and larger when they are set.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public static final int MODE_FIXED = TabLayout.MODE_FIXED;
    private boolean xTabTextSelectedBold;
    private boolean xTabTextBold;
    private float mTabSelectedTextSize;
    private float mTabTextSize;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // The xTab text attributes in attrs are not read here, so the bold flags stay false and
        // the sizes stay 0, and tabs keep normal weight and their default size; the real
        // XTabLayout takes these from the layout.
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                style(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                style(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    private void style(Tab tab, boolean selected) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) tab.view.getChildAt(i);
                text.setTypeface(null, (selected ? xTabTextSelectedBold : xTabTextBold) ? Typeface.BOLD : Typeface.NORMAL);
                float size = selected ? mTabSelectedTextSize : mTabTextSize;
                if (size > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}
