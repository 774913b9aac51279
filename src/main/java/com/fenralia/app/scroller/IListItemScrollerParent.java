package com.fenralia.app.scroller;

/**
 * A page of pages: back-to-top goes to its current page unless it intercepts it.
 */
public interface IListItemScrollerParent extends IListItemScroller {
    /**
     * True when this page handles back-to-top itself instead of its current page.
     */
    boolean onInterceptScroller();
}
