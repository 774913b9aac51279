package com.fenralia.app.newsmodule.fragment.navigate;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A page that hosts an inner page of a local (LBS) channel and swaps it when another city is picked.
 */
public interface IHammerNavigate4LBS {
    /**
     * Puts newFragment where oldFragment was, as the inner page for catalogItem.
     */
    void replaceLBSFragment(CatalogItem catalogItem, Fragment oldFragment, Fragment newFragment);
}
