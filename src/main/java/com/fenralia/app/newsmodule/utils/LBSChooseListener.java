package com.fenralia.app.newsmodule.utils;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's city choice of a local (LBS) channel: one choice is handled by one page only.
 */
public class LBSChooseListener {
    private static final LBSChooseListener INSTANCE = new LBSChooseListener();

    /** Set by the page that handled the current choice, so that no other page handles it again. */
    public boolean hadHandle;

    /**
     * Listeners stay until they are removed. A screen must remove itself, or the singleton keeps
     * holding it.
     */
    private final List<LBSCityChoosed> listeners = new ArrayList<>();

    /** A screen whose page of a local channel is replaced by the chosen city's page. */
    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }

    public static LBSChooseListener getInstance() {
        return INSTANCE;
    }

    public void addLBSChoosedListener(LBSCityChoosed listener) {
        // Duplicates are allowed: a listener added twice is told twice.
        listeners.add(listener);
    }

    public void removeLBSChoosedListener(LBSCityChoosed listener) {
        listeners.remove(listener);
    }

    /**
     * Hands a city choice (the picker's result for the page old) to the child tabs that hold the
     * page, then to the screens that listen.
     */
    public void choosed(CatalogItem catalogItem, Fragment old, boolean sameId) {
        // A parent that is an ISecondFragment swaps its child page first, before any listener
        // hears the choice.
        if (old.getParentFragment() instanceof com.fenralia.app.nav2.interfaces.ISecondFragment) {
            ((com.fenralia.app.nav2.interfaces.ISecondFragment) old.getParentFragment()).updateChildItemFragment(catalogItem, old, sameId);
        }
        // A copy is walked, so a listener may add or remove listeners while it is being told.
        for (LBSCityChoosed listener : new ArrayList<>(listeners)) {
            listener.lbsCityChoosed(catalogItem, old, sameId);
        }
    }
}
