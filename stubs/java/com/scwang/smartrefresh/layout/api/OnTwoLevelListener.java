// Stand-in for SmartRefreshLayout: called when a two-level header is released into the second floor.
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    /** Return true to let the second floor open, false to slide back. */
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
