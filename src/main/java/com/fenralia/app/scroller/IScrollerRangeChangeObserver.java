package com.fenralia.app.scroller;

/**
 * A page that reports its list's scroll range to listeners.
 */
public interface IScrollerRangeChangeObserver {
    void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener);

    /**
     * Pairs with register; a listener still registered keeps being told.
     */
    void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener);
}
