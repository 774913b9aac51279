/*
 * Sets up a pull-down "second floor" on a navigation fragment. A lower layer is inflated from a
 * ViewStub underneath the upper refresh layout and revealed by a two-level header. initFStyle
 * always matches the content's top padding first. Then, only for an outer fragment whose
 * special_effect is 1 or 2, it hands off to initSouHuStyle (1) or initSecondFloor (2). In both
 * setups, entering the floor blocks the root pager's sideways swipes and lets the lower layout
 * take touches; dragging the lower footer moves the upper layer back. Sizes that need measured
 * views are computed later, in 2000 ms posted tasks or one-shot pre-draw listeners.
 */
package com.fenralia.app.fbnavsk

import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.AbsListView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.NoPaddingTopFragment
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.view.basicstyle.BasicStyleHeader
import com.fenralia.app.view.twolevel.XTrans2Footer
import com.fenralia.app.view.twolevel.XTwoLevelFooter
import com.fenralia.app.view.twolevel.XTwoLevelHeader
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Log tag used by the two-level and footer callbacks below.
 */
const val SecondTag = "SecondTag"
/**
 * Top-level mutable slot shared by every fragment. When set, it is told each time an effect-2
 * header enters the second floor; nothing in this file assigns it.
 */
var floorPullListener: AppStyle21SecondFloorPullListener? = null
/**
 * Padding is matched before any effect check, so fragments without a special effect still get
 * their top padding.
 */
fun HqyNavFragment.initFStyle(
    topLayerRefreshLayout: XSmartRefreshLayout?,
    header: View?
) {
    //先设置顶部padding
    navPaddingTopMatch()

    // Inner fragments stop here, after padding, so only the outer fragment builds a floor.
    if (parentFragment is IHammerNavigate4LBS) return//是否在内层，是则不处理
    // A null navigate counts as 0 and returns, like any value other than 1 or 2.
    when (navigate?.special_effect ?: 0) {
        1, 2 -> {
        }
        else -> return
    }
    val rootSFragment = rootFragment
    // Only a SecondNav root has its table bottom divider hidden; other roots are left alone.
    rootSFragment.takeIf { it is SecondNav }?.apply {
        (this as SecondNav).setTableBottomDivideVisible(false)
    }

    //上层刷新内容 白色背景
    topLayerRefreshLayout?.refreshContent?.view?.setBackgroundColor(Color.WHITE)
    topLayerRefreshLayout?.name = "上层刷新"

    // A null topLayerRefreshLayout skips both branches, so no floor is built.
    if (navigate?.special_effect == 2) {
        topLayerRefreshLayout?.let {
            initSecondFloor(topLayerRefreshLayout)
        }
    } else {
        topLayerRefreshLayout?.let {
            initSouHuStyle(it, header)
        }
    }
}

/**
 * Builds the effect-2 floor. The stub's layout is chosen before inflate, then the lower refresh
 * layout and list are looked up inside what was inflated.
 */
fun HqyNavFragment.initSecondFloor(topLayerRefreshLayout: XSmartRefreshLayout) {
    //将下一层布局填充进来
    val secondFloorStub = mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.let {
        secondFloorStub.layoutResource = R.layout._fhssecondfloorlevel
    }
    secondFloorStub?.inflate()

    //下层刷新对象
    val secondFloorRefresh = mRootView.findViewById<XSmartRefreshLayout>(R.id.secondFloorRefresh)
    secondFloorRefresh?.run {
        // The lower layer starts hidden; this function never shows it again.
        visibility = View.GONE
        name = "下层刷新"
    }

    //下层list  显示上层推过来的频道内容


    val secondFloorRecyclerView = mRootView.findViewById<RecyclerView>(R.id.secondFloorRecyclerView)
    // Top padding equals the status bar height, so the lower list's first item starts below the
    // status bar.
    secondFloorRecyclerView?.run {
        setPaddingRelative(
            paddingStart,
            ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources),
            paddingEnd,
            paddingBottom
        )
    }


    //上层toolbar 背景
    var secondFloorToolbar = this.toolbar
    //下层rootView背景
    var secondFloorRoot = this.mRootView

    //上层rootView背景
    var secondFloorTopBackGround = top_back_ground
    // Under a SecondNav root, the toolbar, root view and top background given to the listener come
    // from the root instead of this fragment.
    rootFragment.takeIf { it is SecondNav }?.apply {
        secondFloorToolbar = (this as SecondNav).toolbar
        secondFloorRoot = this.mRootView
        secondFloorTopBackGround = this.top_back_ground
    }
    // The data helper fills the lower list for this nid; a missing "catalog" argument passes null.
    var specialEffectDataUtils = SpecialEffectDataUtils(secondFloorRecyclerView, nid)
    specialEffectDataUtils.setCatalog(fragmentArguments?.getParcelable<CatalogItem>("catalog"))

    //上层刷新的header  设置二楼的header
    val twoLevelHeader = XTwoLevelHeader(topLayerRefreshLayout.context)
    twoLevelHeader.setFloorRate(1.25f)
    //添加二楼监听
    twoLevelHeader.setOnTwoLevelListener {
        Log.w(SecondTag, "onTwoLevel")//对下层刷新做了touch 控制，所以需要在滑入二楼的时候将其可以滑动
        // The icon's click listener is set again on every entry, replacing the previous one. A
        // click closes the floor and moves the lower spinner back to 0.
        twoLevelHeader.view.findViewById<View>(R.id.secondFloorIconLayer).setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            twoLevelHeader.finishTwoLevel()
            secondFloorRefresh?.moveSpinnerInfinitely(0f);
        }
        // While on the second floor, the root's pager can't be swiped sideways.
        rootFragment.takeIf { it is SecondNav }?.apply {
            (this as SecondNav).viewPager?.apply {
                this.allowLeftRightTouch = false
            }
        }
        secondFloorRefresh?.touchEnable = true //允许滑动
        floorPullListener?.startTwoLevel(topLayerRefreshLayout)
        if (haveFloat()) {//有悬浮按钮，则隐藏之
            setFloatWinVisible(View.GONE)
        }
        true
    }
    // The plain refresh header shown inside the two-level header before the floor opens.
    val importNow = XTwoLevelHeader.SecondFloorHeader(topLayerRefreshLayout.context)
    //headerView
    twoLevelHeader.setRefreshHeader(importNow)
    //绑定header
    topLayerRefreshLayout.setRefreshHeader(twoLevelHeader)
    //添加监听，主要是改变背景，以及判断滑入二楼的状态
    topLayerRefreshLayout.setOnMultiPurposeListener(
        SecondFloorMultiPurposeListener(
            topLayerRefreshLayout,
            secondFloorToolbar,
            secondFloorTopBackGround,
            secondFloorRefresh,
            secondFloorRoot,
            specialEffectDataUtils, this, secondFloorRecyclerView
        )
    )
    //下层刷新对象
    secondFloorRefresh?.run {
        // The lower layout only allows load-more pulls. Its footer drag is the gesture handled
        // below to move the upper layer back.
        setEnableRefresh(false)
        setEnableOverScrollBounce(false)
        setEnableAutoLoadMore(false)
        setEnableOverScrollDrag(false)//取消过度拖动
        setEnableLoadMore(true)
        val xTwoLevelFooter = XTwoLevelFooter(topLayerRefreshLayout.context)

        // Full-width footer, as tall as the dimen80 resource.
        setRefreshFooter(
            xTwoLevelFooter,
            ViewGroup.LayoutParams.MATCH_PARENT,
            topLayerRefreshLayout.context.resources.getDimensionPixelOffset(R.dimen.dimen80)
        )
        //layout加载到ui上，才能获取真实高度
        postDelayed({
            //取消更多
            finishLoadMoreWithNoMoreData()
            // The division is integer division before toFloat, so the fraction is dropped. For
            // example, 1900 / 160 = 11, giving 11f rather than 11.875f.
            topLayerRefreshLayout.setHeaderMaxDragRate((topLayerRefreshLayout.measuredHeight / topLayerRefreshLayout.headerHeight).toFloat())
            // Skipped while the footer is unmeasured, which also avoids dividing by zero. For
            // example, 1800 / 240 gives a rate of 7f.
            if (xTwoLevelFooter.measuredHeight > 0) {
                secondFloorRefresh.setFooterMaxDragRate((secondFloorRefresh.measuredHeight / xTwoLevelFooter.measuredHeight).toFloat())
            }
        }, 2000)
        setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onFooterMoving(
                footer: RefreshFooter,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                super.onFooterMoving(
                    footer,
                    isDragging,
                    percent,
                    offset,
                    footerHeight,
                    maxDragHeight
                )
                Log.w(
                    SecondTag,
                    "footer moving  isDragging:" + isDragging + "  percent:" + percent + " offset:" + offset + " footerHeight:" + footerHeight + " maxDragHeight:" + maxDragHeight
                )
                // Only a live drag updates percent. Once the offset passes the footer height, the
                // upper spinner is set to measuredHeight + footerHeight − offset. For example,
                // 1800 + 240 − 300 = 1740, so the upper layer follows the 60 px of overshoot.
                if (isDragging) {
                    this.percent = percent //记录拖动过程中的拖动百分比
                    if (offset > footerHeight) {//如果超过预设高度，上层跟着滑
                        topLayerRefreshLayout.moveSpinnerInfinitely((topLayerRefreshLayout.measuredHeight + footerHeight) - offset.toFloat())
                    }
                }
            }

            // A load-more is closed at once with no more data, so the footer never shows loading.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                secondFloorRefresh.finishLoadMoreWithNoMoreData()
            }

            // Called on release and on the PullUpToLoad→None change. A drag above 150% of the
            // footer height (for example, 400 / 240 ≈ 1.67) closes the floor. A smaller drag sets
            // the upper spinner back to its full measured height. percent is reset to 0
            // afterwards.
            fun finish() {
                secondFloorRefresh.finishLoadMoreWithNoMoreData()
                if (percent > 1.5f) {//拖动百分比大于1.5
                    twoLevelHeader.finishTwoLevel()
                    secondFloorRefresh.moveSpinnerInfinitely(0f)
                } else {
                    //不拖动到正常位置
                    topLayerRefreshLayout.moveSpinnerInfinitely(
                        topLayerRefreshLayout.measuredHeight.toFloat()
                    )
                }
                percent = 0f
            }

            override fun onFooterReleased(
                footer: RefreshFooter,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                super.onFooterReleased(footer, footerHeight, maxDragHeight)
                finish()
            }

            // loadmore 状态从 上拉 -> None 确保finish()执行一次
            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
                super.onStateChanged(refreshLayout, oldState, newState)
                if (oldState == RefreshState.PullUpToLoad && newState == RefreshState.None) {
                    finish()
                }
            }

            // Set to 0 when the anonymous object is built, so it reads 0 before the first drag
            // even though it is declared after the methods.
            var percent = 0f //记录拖动的百分比
        })
    }
}

/**
 * Builds the effect-1 floor. It inflates a different layout, makes the toolbar and table layout
 * transparent, and fades the lower layer as the upper list scrolls. It sizes the lower image
 * before its first draw, then wires a plain two-level header and a footer listener.
 */
fun HqyNavFragment.initSouHuStyle(
    topLayerRefreshLayout: XSmartRefreshLayout,
    header: View?
) {
    topLayerRefreshLayout.appfac = true
    val secondFloorStub = mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.let {
        secondFloorStub.layoutResource = R.layout._fhnaveffect_souhu
    }
    secondFloorStub?.inflate()
    val secondFloorRefresh = mRootView.findViewById<XSmartRefreshLayout>(R.id.secondFloorRefresh)
    secondFloorRefresh?.apply {
        name = "下层刷新"
    }
    // The helper gets the lower refresh layout, the given header view, the navigate icon (null
    // when navigate is null) and nid.
    val utils = SoHuSpecialDataUtils(
        secondFloorRefresh,
        header,
        this.navigate?.special_effect_icon,
        nid
    )
    utils.setCatalog(fragmentArguments?.getParcelable<CatalogItem>("catalog"))
    val secondFloorImage = mRootView?.findViewById<ImageView>(R.id.secondFloorImage)
    // The Ref cells are shared mutable boxes. The header listener and the footer listener receive
    // the same headerOritationChanged instance, so each sees the other's writes.
    val headerOritationChanged = BooleanRef()

    val footerOffset = IntRef() //记录footer margintop
    val defautlSecondFloorImageHeight = IntRef()
    // Starts as the top action bar height (0 without an activity).
    // setSecondFloorImageDefaultHeight overwrites it before first draw, and the header listener
    // reads it.
    defautlSecondFloorImageHeight.element =
        this.activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0
    var secondFloorToolbar = this.toolbar
    var secondFloorRoot = this.mRootView
    var secondFloorTopBackGround: Any? = top_back_ground
    rootFragment.takeIf { it is SecondNav }?.apply {
        secondFloorToolbar = (this as SecondNav).toolbar
        secondFloorRoot = this.mRootView
        secondFloorTopBackGround = this.top_back_ground
        when (this.currentItemIndex) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }
    secondFloorToolbar?.setBackgroundColor(Color.TRANSPARENT)
    secondFloorRoot?.apply {
        findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
    }
    // The lower layer starts fully opaque. Only the scroll listeners below lower it.
    secondFloorRefresh?.alpha = 1f
    val refreshContent: View = topLayerRefreshLayout.refreshContent.view
    refreshContent.setBackgroundResource(R.drawable.listview_gradient)
    // Content that is neither an AbsListView nor a RecyclerView gets no fading, and alpha stays 1.
    if (refreshContent is AbsListView) {
        refreshContent.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Each scrolled pixel removes 0.01 alpha, floored at 0. For example, 50 px gives
                // 0.5.
                val alpha: Float = 1 - Math.min(scrollY * 0.01f, 1f)
                secondFloorRefresh?.alpha = alpha
            }

            // Estimates scroll from the first child, assuming every row has its height. With 200
            // px rows, first visible position 2 and child top −40, it gives 40 + 400 = 440.
            val scrollY: Int
                get() {
                    // An empty list counts as unscrolled.
                    if (refreshContent.childCount == 0) return 0
                    val c: View = refreshContent.getChildAt(0) ?: return 0
                    val firstVisiblePosition: Int = refreshContent.firstVisiblePosition
                    return -c.top + firstVisiblePosition * c.height
                }
        })
    } else if (refreshContent is RecyclerView) {
        refreshContent.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This uses the total vertical scroll offset of the list. At 30 px from the top
                // alpha is 0.7, and from 100 px on it is 0.
                val alpha: Float = 1 - Math.min(recyclerView.computeVerticalScrollOffset() * 0.01f, 1f)
                secondFloorRefresh?.alpha = alpha
            }
        })
    }
    // Runs once, when the image is about to draw and its parents are measured. The listener
    // removes itself first, so later frames don't resize the image again.
    secondFloorImage?.
        viewTreeObserver?.
        addOnPreDrawListener(object : OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            secondFloorImage.viewTreeObserver.removeOnPreDrawListener(this)
            setSecondFloorImageDefaultHeight(
                this@initSouHuStyle,
                secondFloorRoot,
                defautlSecondFloorImageHeight,
                topLayerRefreshLayout,
                ObjectRef<ImageView?>().apply { element = secondFloorImage }
            )
            // Returning true lets the current draw go ahead.
            return true
        }
    })
    // Unlike effect 2, this header has no icon click handler and doesn't notify floorPullListener.
    val twoLevelHeader = TwoLevelHeader(topLayerRefreshLayout.context)
    twoLevelHeader.setFloorRate(1.25f)
    //添加二楼监听
    twoLevelHeader.setOnTwoLevelListener {
        Log.w(SecondTag, "onTwoLevel") //对下层刷新做了touch 控制，所以需要在滑入二楼的时候将其可以滑动
        rootFragment.takeIf { it is SecondNav }?.apply {
            (this as SecondNav).viewPager?.run { allowLeftRightTouch = false }
        }
        if (this.haveFloat()) {//有悬浮按钮，则隐藏之
            this.setFloatWinVisible(View.GONE)
        }
        secondFloorRefresh?.touchEnable = true //允许滑动,下层刷新
        true
    }
    val importNow = BasicStyleHeader(topLayerRefreshLayout.context)
    importNow.setBackgroundColor(Color.TRANSPARENT)
    //headerView
    twoLevelHeader.setRefreshHeader(importNow)
    //绑定header
    topLayerRefreshLayout.setRefreshHeader(twoLevelHeader)
    // 0 when the fragment has no activity; passed to the header listener together with the shared
    // height cell.
    val out_top_action_bar_height =
        this.activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height) ?: 0
    //添加监听，主要是改变背景，以及判断滑入二楼的状态
    topLayerRefreshLayout.setOnMultiPurposeListener(
        SouHuStyleMultiPurposeListener(
            topLayerRefreshLayout,
            defautlSecondFloorImageHeight,
            out_top_action_bar_height, ObjectRef<HqySbToolBar?>().apply {
                element = secondFloorToolbar
            },
            ObjectRef<View?>().apply { element = secondFloorRoot },
            this,
            secondFloorImage,
            utils,
            headerOritationChanged,
            secondFloorRefresh
        )
    )
    secondFloorRefresh?.run {
        setEnableRefresh(false)
        setEnableOverScrollBounce(false)
        setEnableAutoLoadMore(false)
        setEnableOverScrollDrag(false)
        setEnableLoadMore(true)
        // The footer moves without shifting the lower content.
        setEnableFooterTranslationContent(false)
        val source = XTrans2Footer(topLayerRefreshLayout.context)
        setRefreshFooter(source)
        postDelayed({
            // Same integer division as effect 2. This path then calls plain finishLoadMore instead
            // of finishing with no more data.
            topLayerRefreshLayout.setHeaderMaxDragRate((topLayerRefreshLayout.measuredHeight / topLayerRefreshLayout.headerHeight).toFloat())
            secondFloorRefresh.finishLoadMore()
        }, 2000)
        // One-shot, before the first draw. It sets the footer drag rate to the measured height
        // over the footer height, for example 1600 / 160 = 10f.
        secondFloorRefresh.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                secondFloorRefresh.viewTreeObserver.removeOnPreDrawListener(this)
                topLayerRefreshLayout.apply {
                    secondFloorRefresh.setFooterMaxDragRate((secondFloorRefresh.measuredHeight / secondFloorRefresh.footerHeight).toFloat())
                }
                return true
            }
        })
        // The footer listener shares footerOffset, the orientation flag and the two-level header
        // with the code above.
        setOnMultiPurposeListener(
            SouHuStyleFooterListener(
                secondFloorRefresh,
                footerOffset,
                headerOritationChanged,
                topLayerRefreshLayout, twoLevelHeader
            )
        )
    }
}

/**
 * 设置搜房网样式的头图的高度
 *
 * @param fragment
 * @param secondFloorImage
 * @param offset
 */
fun setSecondFloorImageHeight(
    fragment: HqyNavFragment,
    secondFloorImage: ObjectRef<ImageView?>,
    offset: Int
) {
    // The image height becomes offset plus this dimen (0 without an activity). For example, 340 +
    // 40 = 380. A null image or null layout params leaves it unchanged.
    val out_top_action_bar_ =
        fragment.activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_)
            ?: 0
    val lp: ViewGroup.LayoutParams? = secondFloorImage.element?.layoutParams
    lp?.height = offset + out_top_action_bar_
    secondFloorImage.element?.requestLayout()
}

/**
 * Computes the image's default height as status bar + title bar + table layout, stores it in the
 * shared cell, then sets the image height from it.
 */
private fun setSecondFloorImageDefaultHeight(
    fragment: HqyNavFragment,
    fgRootView: View?,
    defautlSecondFloorImageHeight: IntRef,
    topLayerRefreshLayout: XSmartRefreshLayout,
    secondFloorImage: ObjectRef<ImageView?>
) {
    var titleBarHeight =
        fragment.activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height)
            ?: 0
    // A missing table layout falls back to the title bar height.
    var tableLayoutHeight =
        fgRootView?.findViewById<View>(R.id.table_layout)?.measuredHeight ?: titleBarHeight
    // Outside a SecondNav root the table layout never counts.
    if (fragment.rootFragment !is SecondNav) {
        tableLayoutHeight = 0
    }
    if (fragment.rootFragment is SecondNav) {
        // Under a SecondNav root with a nav-fragment parent, a parent without a toolbar drops the
        // title bar height. A parent whose nav sits on the toolbar drops the table height.
        if (fragment.parentFragment is HqyNavFragment) {
            val parent = fragment.parentFragment as HqyNavFragment
            if (!parent.showToolBar) {
                titleBarHeight = 0
            }
            val navigate = parent.navigate
            if (navigate != null && navigate.secondNavOnToolBar()) {
                tableLayoutHeight = 0
            }
        }
    }
    // For example, status 60 + title 120 + table 100 = 280. The image then gets 280 +
    // out_top_action_bar_height + out_top_action_bar_.
    defautlSecondFloorImageHeight.element = tableLayoutHeight + titleBarHeight +
            ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources)
    val out_top_action_bar_ =
        fragment.activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height) ?: 0
    // The content is made transparent so the image behind it shows.
    fragment.realyContentView?.setBackgroundColor(Color.TRANSPARENT)
    setSecondFloorImageHeight(
        fragment, secondFloorImage,
        defautlSecondFloorImageHeight.element + out_top_action_bar_
    )
}

/**
 * Under a SecondNav root, sets the content's top padding to status bar + table layout + toolbar
 * height. Effect 1 also adds out_top_action_bar_height. For any other root, padding is left
 * unchanged.
 */
fun HqyNavFragment.navPaddingTopMatch() {

    if (this.parentFragment is IHammerNavigate4LBS) return
    // Any NoPaddingTopFragment ancestor keeps this fragment's padding untouched.
    if(hasNoPaddingParent())return
    val rootSFragment = this.rootFragment
    var tableLayoutHeight = 0
    if (rootSFragment is SecondNav) {
        tableLayoutHeight = rootSFragment.getTableLayoutHeight()
        this.realyContentView?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            val toolbare = rootSFragment.toolbarLayoutHeight
            // A shown toolbar has not been measured yet. The listener retries once before the next
            // draw, then removes itself, and this call stops here so a 0 height is never applied.
            if (toolbare == 0 && rootSFragment.showToolBar) {
                //toolbar尚未测量，绘制前再重新计算
                val observer = rootSFragment.toolbar?.viewTreeObserver
                observer?.addOnPreDrawListener(object : OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Recomputes with the now-measured toolbar. If it is still 0, the
                        // recomputation registers another listener.
                        navPaddingTopMatch()
                        rootSFragment.toolbar?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                })
                return
            }
            tableLayoutHeight += toolbare
            val special_effect = this.navigate?.special_effect ?: 0
            val out_top_action_bar_height =
                this.activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height) ?: 0
            val di =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ViewUtils.getStatusBarHeight(mRootView.context.resources) else 0
            // For example, status 60 + table 100 + toolbar 120 = 280 px, plus the dimen (say 40,
            // giving 320) only for effect 1.
            if (special_effect == 1) {
                it.setPaddingRelative(
                    it.paddingStart,
                    di + tableLayoutHeight + out_top_action_bar_height,
                    it.paddingEnd,
                    it.paddingBottom
                )
            } else {
                it.setPaddingRelative(
                    it.paddingStart,
                    di + tableLayoutHeight,
                    it.paddingEnd,
                    it.paddingBottom
                )
            }
        }
    } else {
        // Outside SecondNav only the background is changed, and only when when_toolbar_noshow is
        // false.
        if (!this.when_toolbar_noshow) {
            this.realyContentView?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}

/**
 * Walks up from the direct parent, so the fragment itself isn't checked. It returns true at the
 * first NoPaddingTopFragment ancestor and false after passing the top fragment.
 */
fun HqyNavFragment.hasNoPaddingParent(): Boolean {
    var parentFragment_1=parentFragment ;
    while (parentFragment_1!=null){
        if(parentFragment_1  is NoPaddingTopFragment)
            return true
          parentFragment_1= parentFragment_1.parentFragment ;
    }
    return  false
}
