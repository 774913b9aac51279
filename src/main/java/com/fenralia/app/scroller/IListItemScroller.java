package com.fenralia.app.scroller;

/**
 * A page whose list goes back to its top (the bottom tab's back-to-top).
 */
public interface IListItemScroller {
    /** Takes the list back to its top; false when there was nothing to do. */
    boolean dispatchScroller();
}
