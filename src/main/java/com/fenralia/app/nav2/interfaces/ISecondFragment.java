package com.fenralia.app.nav2.interfaces;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A page of child tabs whose tab can be swapped for another catalog (a city picked for a local channel).
 */
public interface ISecondFragment {
    /** The tab of oldFragment now shows catalogItem; sameId: it is the catalog the tab had. */
    void updateChildItemFragment(CatalogItem catalogItem, Fragment oldFragment, boolean sameId);
}
