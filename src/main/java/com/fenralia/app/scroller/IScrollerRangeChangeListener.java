package com.fenralia.app.scroller;

/**
 * Told when a page's list moves in or out of its top range (e.g. to show a back-to-top button).
 */
public interface IScrollerRangeChangeListener {
    /**
     * scrollFlag tells which range the list is now in; its values come from the observer.
     */
    void onScrollRangeChange(int scrollFlag);
}
