package com.fenralia.app.reslib.enums;

/**
 * A page that the toolbar's "refresh" and "top" items act on.
 */
public interface ToolBarActionF5OrTop {
    /** Refreshes the page. */
    void f5();

    /** Scrolls the page back to its top. */
    void gun();
}
