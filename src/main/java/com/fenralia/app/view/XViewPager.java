// The app's ViewPager: horizontal swiping can be switched off, and one page's fragment can be replaced in place.
package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Touch goes through the overrides below; with allowLeftRightTouch false the pager neither
 * intercepts nor handles touch, so child views still get taps.
 */
public class XViewPager extends ViewPager {
    private boolean allowLeftRightTouch = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When false, the pager ignores touch (pages change only through setCurrentItem). */
    public boolean getAllowLeftRightTouch() {
        return allowLeftRightTouch;
    }

    public void setAllowLeftRightTouch(boolean allowLeftRightTouch) {
        this.allowLeftRightTouch = allowLeftRightTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture to the children instead of starting a swipe.
        if (!allowLeftRightTouch) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false; // pointer index out of range on multi-touch
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowLeftRightTouch) return false;
        // Same guard as onInterceptTouchEvent; a failing event is dropped, not thrown.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Shows the adapter's new fragment at index, after the adapter already returns it from getItem.
     * A FragmentPagerAdapter keeps its old fragment under a tag, so that one is removed first; then
     * the adapter is set again so every page is instantiated anew, and the current page is kept.
     */
    public void updateItemFragment(int index, Fragment fragment) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) return;
        int current = getCurrentItem();
        // Looked up before setAdapter(null), while the pages' views are still children of the
        // pager.
        FragmentManager fm = findFragmentManager();
        // Detaching all pages first makes the adapter forget its primary page, which may be the old one.
        setAdapter(null);
        if (adapter instanceof FragmentPagerAdapter) {
            // The tag FragmentPagerAdapter gives its pages; with the default getItemId, index 2 on
            // a pager of id 5 gives "android:switcher:5:2".
            String tag = "android:switcher:" + getId() + ":" + ((FragmentPagerAdapter) adapter).getItemId(index);
            Fragment old = fm == null ? null : fm.findFragmentByTag(tag);
            if (old != null && old != fragment) {
                try {
                    // The removal must land before setAdapter, or the adapter finds the old
                    // fragment by its tag and shows it again; the async commit is the fallback.
                    fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
                } catch (IllegalStateException e) {
                    fm.beginTransaction().remove(old).commitAllowingStateLoss();
                }
            }
        }
        setAdapter(adapter);
        // No animation: the kept page is shown at once.
        setCurrentItem(current, false);
    }

    /** The FragmentManager that holds the pages: the one of any page fragment shown here. */
    private FragmentManager findFragmentManager() {
        for (int i = 0; i < getChildCount(); i++) {
            try {
                Fragment page = FragmentManager.findFragment(getChildAt(i));
                // Only an added fragment has a parent FragmentManager.
                if (page.isAdded()) return page.getParentFragmentManager();
            } catch (IllegalStateException ignored) {
                // not a fragment's view
            }
        }
        // Null when no page view is shown; then no old fragment is removed.
        return null;
    }
}
