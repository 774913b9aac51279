/*
 * Feeds a ViewPager from two parallel lists; the page count follows fragments, so titles needs at
 * least as many entries.
 */
package com.nortanix

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with their titles, paired by index.
 */
class PagerAdapter(private val fragments: List<Fragment>, private val titles: List<String>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment reaches the resumed
     * state.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
