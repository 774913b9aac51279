package com.fenralia.app.assembly.adapter;

/**
 * An item that a tab shows by its title.
 */
public interface IAdapterTitle {
    /**
     * The tab's text. The pager adapter shows it as the page title.
     */
    CharSequence getTitle();
}
