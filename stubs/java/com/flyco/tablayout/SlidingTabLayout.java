// Stand-in for FlycoTabLayout's SlidingTabLayout (not served): a working row of tab titles bound to
// a ViewPager; a tap selects the page, the selected title takes the select colour and an underline.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private int textSelectColor = Color.BLACK;
    private int indicatorColor = Color.BLACK;
    private float indicatorWidth, indicatorCornerRadius, indicatorHeight = 2, textsize = 14;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setTextSelectColor(int color) { textSelectColor = color; updateTabs(); }
    public void setIndicatorColor(int color) { indicatorColor = color; updateTabs(); }
    /**
     * Width and corner radius are only stored and never drawn, so the underline spans the whole
     * tab, unlike FlycoTabLayout, which applies both.
     */
    public void setIndicatorWidth(float width) { indicatorWidth = width; }
    public void setIndicatorCornerRadius(float radius) { indicatorCornerRadius = radius; }
    public void setIndicatorHeight(float height) { indicatorHeight = height; }
    public void setTextsize(float size) { textsize = size; updateTabs(); }
    public int getTextSelectColor() { return textSelectColor; }
    public int getIndicatorColor() { return indicatorColor; }
    public float getIndicatorWidth() { return indicatorWidth; }
    public float getIndicatorCornerRadius() { return indicatorCornerRadius; }
    public float getIndicatorHeight() { return indicatorHeight; }
    public float getTextsize() { return textsize; }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public TextView getTitleView(int position) {
        return (TextView) tabs.getChildAt(position);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs restyle only when a page is selected. The row neither scrolls to the
                // selected tab nor slides the underline during a swipe, as FlycoTabLayout does.
                updateTabs();
            }
        });
        // A null adapter gives no tabs here, whereas FlycoTabLayout throws IllegalStateException
        // for a null pager or adapter.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab);
        }
        updateTabs();
    }

    private void updateTabs() {
        if (viewPager == null) return;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextSize(textsize);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            android.graphics.drawable.GradientDrawable line = new android.graphics.drawable.GradientDrawable();
            line.setColor(selected ? indicatorColor : Color.TRANSPARENT);
            line.setSize(1, (int) indicatorHeight);
            tab.setBackground(new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{line}) {{
                setLayerGravity(0, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            }});
        }
    }

    private int textUnselectColor = Color.DKGRAY;

    public void setTextUnselectColor(int color) { textUnselectColor = color; updateTabs(); }

    public int getCurrentTab() { return viewPager == null ? 0 : viewPager.getCurrentItem(); }

    public void setCurrentTab(int tab) { if (viewPager != null) viewPager.setCurrentItem(tab); }
}
