// Stand-in for MagicIndicator: connects a ViewPager's page-change events to a MagicIndicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** Forwards every page event of viewPager to indicator and syncs it to the current page. Nulls are ignored. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        if (indicator == null || viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // Unlike the library, this stub ignores nulls and syncs the page.
        int current = viewPager.getCurrentItem();
        indicator.onPageSelected(current);
        indicator.onPageScrolled(current, 0f, 0);
    }
}
