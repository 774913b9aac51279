package com.fenralia.app.fbnavsk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * The upper layer's listener of the "second floor" style: while it is pulled the lower layer shows
 * and the toolbar, tabs and top background fade out; open, the floor loads its list; closed, all
 * comes back.
 */
class SecondFloorMultiPurposeListener(
    private val topLayer: XSmartRefreshLayout,
    private val toolbar: HqySbToolBar?,
    private val topBackGround: View?,
    private val secondFloorRefresh: XSmartRefreshLayout?,
    private val secondFloorRoot: View?,
    private val dataUtils: SpecialEffectDataUtils,
    private val fragment: HqyNavFragment,
    private val recyclerView: RecyclerView?
) : SimpleMultiPurposeListener() {

    override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        // The lower layer is only visible while the upper one is pulled down. At rest it is GONE.
        secondFloorRefresh?.visibility = if (offset > 0) View.VISIBLE else View.GONE
        // Linear fade that reaches 0 at twice the header height. Example: headerHeight 100 and
        // offset 50 give 0.75; an offset of 200 or more gives 0. A zero header height leaves
        // everything opaque.
        val alpha = if (headerHeight > 0) 1 - Math.min(1f, offset / (2f * headerHeight)) else 1f
        fadeChrome(alpha)
        floorPullListener?.onHeaderMove(topLayer, header, isDragging, percent, offset, headerHeight, maxDragHeight)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.TwoLevel -> {
                // Each opening jumps the list back to its first item and reloads it.
                recyclerView?.scrollToPosition(0)
                dataUtils.load()
            }
            RefreshState.TwoLevelFinish -> {
                // On close, the lower layer stops taking touches. The pager's sideways swipe comes
                // back except with the rect tab style, and the float window shows again if there
                // is one.
                secondFloorRefresh?.touchEnable = false
                (fragment.rootFragment as? SecondNav)?.viewPager?.allowLeftRightTouch = !((fragment.rootFragment as SecondNav).isRectTabStyle)
                if (fragment.haveFloat()) fragment.setFloatWinVisible(View.VISIBLE)
            }
            // Alpha is restored only when returning from a close. Other returns to None keep
            // whatever alpha onHeaderMoving last set.
            RefreshState.None -> if (oldState == RefreshState.TwoLevelFinish) fadeChrome(1f)
            else -> {}
        }
    }

    private fun fadeChrome(alpha: Float) {
        toolbar?.alpha = alpha
        topBackGround?.alpha = alpha
        secondFloorRoot?.findViewById<View>(R.id.table_layout)?.alpha = alpha
    }
}
