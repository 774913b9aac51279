// Stand-in for SmartRefreshLayout: the states a refresh layout moves through while pulling, refreshing, loading and opening the second floor.
package com.scwang.smartrefresh.layout.constant;

/**
 * Unlike the library, this stub has no PullDownCanceled or PullUpCanceled state.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel,
    TwoLevelReleased, RefreshReleased, LoadReleased,
    Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish
}
