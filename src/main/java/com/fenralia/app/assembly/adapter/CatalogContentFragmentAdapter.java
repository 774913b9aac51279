package com.fenralia.app.assembly.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenralia.app.model.news.CatalogItem;

import java.util.List;

/**
 * The pages of a tab pager, one a catalog: an empty slot of the list gets its page from createItem
 * when it is first shown. A page is known by its catalog's id, so a page stays with its catalog when
 * the tabs are reordered.
 */
public class CatalogContentFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Shared with the caller, not copied. It may hold nulls, which getItem fills on first show.
     */
    protected final List<Fragment> list;
    private List<IAdapterTitle> titleList;
    /** false: pages that leave the pager's range stay attached (they keep their views). */
    public boolean needDestory = true;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        // Only the page on show is resumed. The others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    public List<Fragment> getList() {
        return list;
    }

    public List<IAdapterTitle> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<IAdapterTitle> titleList) {
        this.titleList = titleList;
    }

    public void setItem(int index, Fragment fragment) {
        list.set(index, fragment);
    }

    /** The title of the page at the position. */
    protected IAdapterTitle getTitle(int position) {
        // With no titles, or a position past them, the result is null. The page id then falls back
        // to the position and the page has no title.
        return titleList != null && position < titleList.size() ? titleList.get(position) : null;
    }

    /** Makes the page of an empty slot; none by default. */
    protected Fragment createItem(int position) {
        return null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = list.get(position);
        if (fragment == null) {
            fragment = createItem(position);
            // Kept in the slot, so the next call returns the same page.
            list.set(position, fragment);
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Super first looks for a page it kept under getItemId's id, and calls getItem only when
        // there is none.
        Object page = super.instantiateItem(container, position);
        list.set(position, (Fragment) page); // the page that the pager kept, when it had one
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A page that was swapped out of the list (setItem) goes in any case.
        if (needDestory || !list.contains(object)) super.destroyItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        IAdapterTitle title = getTitle(position);
        if (title instanceof CatalogItem && ((CatalogItem) title).id != null) {
            // Pages are found by this number, so the catalog ids must hash to different values.
            return ((CatalogItem) title).id.hashCode();
        }
        return position;
    }

    @Override
    public int getCount() {
        // Empty slots count as pages.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IAdapterTitle title = getTitle(position);
        return title != null ? title.getTitle() : null;
    }
}
