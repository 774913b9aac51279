// Stand-in for SmartRefreshLayout: gives access to the content view that a refresh layout scrolls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshContent {
    View getView();
}
