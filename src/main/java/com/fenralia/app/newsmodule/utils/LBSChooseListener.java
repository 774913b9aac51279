package com.fenralia.app.newsmodule.utils;

/**
 * The app's city choice of a local (LBS) channel: one choice is handled by one page only.
 */
public class LBSChooseListener {
    private static final LBSChooseListener INSTANCE = new LBSChooseListener();

    /** Set by the page that handled the current choice, so that no other page handles it again. */
    public boolean hadHandle;

    public static LBSChooseListener getInstance() {
        return INSTANCE;
    }
}
