package com.fenralia.app.fbnavsk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.adapter.IAdapterTitle
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment

/**
 * SecondNav's pages: the page of a tab is made when it is first shown, from the tab's catalog.
 */
class CatalogPagerAdapter(fm: FragmentManager, list: ArrayList<Fragment?>, private val secondNav: SecondNav) :
    CatalogContentFragmentAdapter(fm, list) {

    override fun getTitle(position: Int): IAdapterTitle? =
        super.getTitle(position) ?: secondNav.shownCatalogAt(position)

    override fun createItem(position: Int): Fragment? {
        val item = getTitle(position) as? CatalogItem ?: return null
        return secondNav.getViewContentFragment(item)?.also { (it as? HqyNavFragment)?.navigateIndex = position }
    }
}
