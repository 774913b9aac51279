/*
 * Closes the upper layer's open two-level header when the user pulls up the lower layer's footer
 * and lets go into a load-more. The footer offset and the header-direction flag live in Ref
 * holders shared with the upper layer's listener, so this class writes them and other code reads
 * them.
 */
package com.fenralia.app.fbnavsk

import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

/**
 * The lower layer's footer of the "Sohu" style: pulling it up and letting go closes the open header.
 */
class SouHuStyleFooterListener(
    private val secondFloorRefresh: XSmartRefreshLayout,
    private val footerOffset: IntRef,
    private val headerOrientationChanged: BooleanRef,
    topLayer: XSmartRefreshLayout,
    private val twoLevelHeader: TwoLevelHeader
) : SimpleMultiPurposeListener() {

    override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
        footerOffset.element = offset
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Ends the load first, then clears both shared values so the next header pull starts
        // fresh; finishTwoLevel then closes the second floor.
        secondFloorRefresh.finishLoadMore()
        footerOffset.element = 0
        headerOrientationChanged.element = false
        twoLevelHeader.finishTwoLevel()
    }
}
