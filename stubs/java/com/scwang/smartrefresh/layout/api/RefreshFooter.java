// Stand-in for SmartRefreshLayout: marks a view as the footer shown below the content when pulling up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or hides the "no more data" look; returns true if the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
