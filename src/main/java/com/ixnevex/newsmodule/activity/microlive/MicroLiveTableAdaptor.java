/*
 * Serves the micro-live screen's tab pages from the caller's fragment list, with titles looked up
 * by index in the titile map. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page
 * reaches the resumed state.
 */
package com.ixnevex.newsmodule.activity.microlive;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The micro-live's tab pages with their titles (titile: page index to title). */
public class MicroLiveTableAdaptor extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * A page index with no entry gets a null title.
     */
    public final Map<Integer, String> titile = new HashMap<>();

    public MicroLiveTableAdaptor(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titile.get(position);
    }

    /** Drops the pages (the screen is going). */
    public void removeAllItem() {
        // This clears the caller's own list, since the constructor keeps it without copying.
        fragments.clear();
        titile.clear();
        notifyDataSetChanged();
    }
}
