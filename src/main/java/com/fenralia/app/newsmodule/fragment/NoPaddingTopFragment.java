package com.fenralia.app.newsmodule.fragment;

/**
 * A page that lays out the pages inside it itself: they add no top padding for the toolbar and tabs.
 */
public interface NoPaddingTopFragment {
}
