// Stand-in for SmartRefreshLayout: marks a view as the header shown above the content when pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
