package com.fenralia.app.fbnavsk

import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The home screen's part in the "second floor" pull (floorPullListener): it hides its bottom bar
 * while the floor is open.
 */
interface AppStyle21SecondFloorPullListener {
    /** The second floor opens. */
    fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout)

    /** The upper layer moves (pulled, released, opening or closing). */
    fun onHeaderMove(
        topLayerRefreshLayout: XSmartRefreshLayout, header: RefreshHeader?, dragging: Boolean, percent: Float,
        offset: Int, headerHeight: Int, maxDragHeight: Int
    )
}
