/*
 * Drives the two-layer pull of the upper list. As its header moves, the lower layer's image is
 * sized to follow the pull, and the toolbar and tab strip hide once the pull passes the action
 * bar's height. When the two-level header finishes, the lower layer stops taking touches, the
 * page's horizontal swipes return and any float window shows again. headerOrientationChanged is
 * shared with the footer listener: it is set here and cleared there.
 */
package com.fenralia.app.fbnavsk

import android.view.View
import android.widget.ImageView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The upper layer's listener of the "Sohu" style: the header image grows with the pull; open, the
 * lower layer takes the touches until its footer closes it again.
 */
class SouHuStyleMultiPurposeListener(
    private val topLayer: XSmartRefreshLayout,
    private val defaultImageHeight: IntRef,
    private val outTopActionBarHeight: Int,
    private val toolbar: ObjectRef<HqySbToolBar?>,
    private val root: ObjectRef<View?>,
    private val fragment: HqyNavFragment,
    private val image: ImageView?,
    utils: SoHuSpecialDataUtils,
    private val headerOrientationChanged: BooleanRef,
    private val secondFloorRefresh: XSmartRefreshLayout?
) : SimpleMultiPurposeListener() {

    override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        // True while the header is pulled down at all; it stays true until the footer listener
        // clears it or the header returns to offset 0.
        headerOrientationChanged.element = offset > 0
        // Example: a default image of 600 px, an action bar of 150 and a pull of 200 ask for a
        // height of 950.
        setSecondFloorImageHeight(fragment, ObjectRef<ImageView?>().apply { element = image }, defaultImageHeight.element + outTopActionBarHeight + offset)
        // All or nothing: with a 100 px action bar, an offset of 100 keeps alpha 1 and 101 hides
        // both views.
        val alpha = if (offset > outTopActionBarHeight) 0f else 1f
        toolbar.element?.alpha = alpha
        root.element?.findViewById<View>(R.id.table_layout)?.alpha = alpha
        floorPullListener?.onHeaderMove(topLayer, header, isDragging, percent, offset, headerHeight, maxDragHeight)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (newState == RefreshState.TwoLevelFinish) {
            secondFloorRefresh?.touchEnable = false
            (fragment.rootFragment as? SecondNav)?.viewPager?.allowLeftRightTouch = !((fragment.rootFragment as SecondNav).isRectTabStyle)
            if (fragment.haveFloat()) fragment.setFloatWinVisible(View.VISIBLE)
        }
    }
}
