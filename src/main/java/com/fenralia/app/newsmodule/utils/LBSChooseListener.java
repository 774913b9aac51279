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

    private final List<LBSCityChoosed> listeners = new ArrayList<>();

    /** A screen whose page of a local channel is replaced by the chosen city's page. */
    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }

    public static LBSChooseListener getInstance() {
        return INSTANCE;
    }

    public void addLBSChoosedListener(LBSCityChoosed listener) {
        listeners.add(listener);
    }

    public void removeLBSChoosedListener(LBSCityChoosed listener) {
        listeners.remove(listener);
    }
}
