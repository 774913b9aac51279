/*
 * Shows a second row of channel tabs for one Navigate, each tab backed by a page in an XViewPager.
 * The catalog list comes from fragment arguments or the launching intent, or is fetched through
 * NavigateDataInvoker, and both its success and fault callbacks end in building the tabs. The
 * build runs initTableView, then setTabLayoutData, then setCatalogItemContentList, which creates
 * the pager adapter and the MagicIndicator navigator and selects the home page. Channel edits made
 * in EditColumnView come back through onChange and onSelect and rebuild the adapter. Selection,
 * hide/show, refresh and scroll calls from the host are passed on to the page that is current.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.fenralia.app.centerStyle
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.adapter.IAdapterTitle
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditColumnView
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.newsmodule.utils.getTableIndicatorGap
import com.fenralia.app.newsmodule.utils.getTableIndicatorScaleTextSize
import com.fenralia.app.newsmodule.utils.getTableIndicatorTextSize
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.haveSecondNavigate
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IListItemScrollerParent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.view.XSecondContainer
import com.fenralia.app.view.XViewPager
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus

open class SecondNav : HqyNavFragment(), ISecondFragment, DataInvokeCallBack<NavigateListReciver>,
    ViewPager.OnPageChangeListener, EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener,
    View.OnClickListener, ToolBarActionF5OrTop, IListItemScrollerParent, IScrollerRangeChangeListener {

    /**
     * Returns the pixel height of the tab bar only when table_layout exists, is not GONE
     * (INVISIBLE still counts) and sits below the toolbar; in every other case, including a null
     * root view, it returns 0.
     */
    fun getTableLayoutHeight(): Int {
        mRootView?.apply {
            val layout = findViewById<View?>(R.id.table_layout)
            if (layout != null && layout.visibility != View.GONE&&secondTabIsNotOnToolBar) {
                return layout.context.resources.getDimensionPixelOffset(R.dimen.second_tablelayout_height)
            }
        }
        return 0
    }

    var hadChooseZero = false
    protected var isChoosed = false
    /**
     * Indicator line color for the non-rect style; setTableColor overwrites it, and the starting
     * -0x1 is the ARGB int for white.
     */
    var lineColor = -0x1
    var lastColor = 0
    /**
     * Set to true only in gogogo, just before the tab stub is inflated; many branches choose
     * between "bar below toolbar" and "bar inside toolbar" with this flag.
     */
    var secondTabIsNotOnToolBar = false //菜单是否不在toolBar内
        private set

    var isDefaultColor = true
    /**
     * Tints the expand button with the selected title color, only for the non-rect style and only
     * when the bar is off the toolbar. It reads secondTabColors with !!, so setTableColor must
     * have run first.
     */
    fun updateEditColor() {

        val isRect = getNavigate()?.second_navigate?.style == 2
        if (!isRect && secondTabIsNotOnToolBar) {
            expand_Btn?.setImageDrawable(
                Utility.tintDrawable(
                    secondTabColors!!.second!!,
                    ContextCompat.getDrawable(activity!!, R.drawable.taps_add_norm)
                )
            )
        }

    }

    var mEditColumnView // 编辑模块的view
            : EditColumnView? = null
    var mShowEdit // 整个编辑view
            : RelativeLayout? = null
    protected var mShowMenuData // 显示的菜单数据
            : ArrayList<CatalogItem>? = null
    protected var mNavigate // 当前频道
            : Navigate? = null
    var expand_Btn /// 头部展开控件
            : ImageView? = null
    var mCatalogItemContainer // 顶部标题容器
            : MagicIndicator? = null
    /**
     * Titles that the indicator adapters count and label; it must be assigned before initIndicator
     * runs, because getCount reads it and an unassigned lateinit throws.
     */
    lateinit var mDataList: ArrayList<IAdapterTitle> // 适配器需要的数据结构, 顶部导航容器
    var viewPager // 内容容器
            : XViewPager? = null
    var contentFragmentAdapter // 内容容器适配器
            : CatalogContentFragmentAdapter? = null

    /**
     * Swaps one tab's catalog in place, for example after a location choice. If oldFragment is one
     * of this adapter's pages, its title is updated in mDataList, mShowMenuData, the title view
     * and the edit view. When the id changed, a new page fragment replaces the old one. Otherwise
     * the old fragment's parent handles the swap when it implements IHammerNavigate4LBS.
     */
    override fun updateChildItemFragment(catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean) {
        if (contentFragmentAdapter != null && contentFragmentAdapter!!.getList() != null && contentFragmentAdapter!!.getList()!!
                .contains(oldFragment)
        ) {
            // Index of the old page in the adapter list; -1 when it is missing, which skips the
            // title update below.
            val itemIndex = if (contentFragmentAdapter != null) contentFragmentAdapter!!.getList()!!
                .indexOf(oldFragment) else -1
            val mDataList = mDataList
            if (itemIndex > -1 && itemIndex < mDataList.size) {
                mDataList[itemIndex] = catalogItem

                // The name is copied into the existing menu item rather than replacing the item,
                // so the tab keeps its other fields.
                if (mShowMenuData != null && itemIndex < mShowMenuData!!.size && mShowMenuData!![itemIndex] != null) {
                    mShowMenuData!![itemIndex].catname = catalogItem.catname
                    val pagerTitleView =
                        commonNavigator.getPagerTitleView(itemIndex) as SimplePagerTitleView?
                    pagerTitleView?.text = catalogItem.catname
                    mEditColumnView?.updateChannelItem(catalogItem, itemIndex)
                    // A scroll event with zero offset at the same index makes the indicator
                    // measure and place itself again for the renamed title.
                    mCatalogItemContainer?.onPageScrolled(itemIndex, 0f, 0)
                }
            }
            // hadHandle on the shared LBSChooseListener is set before the work, so only the first
            // caller after a reset replaces a fragment. When sameId is true, the title is updated
            // but the page is kept.
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) {
                LBSChooseListener.getInstance().hadHandle = true
                val f = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                if (f != null) {
                    // The new page is marked with its tab index and as already chosen, so it
                    // starts in the selected state that choosedIndexNavigate would otherwise give
                    // it.
                    if (f is HqyNavFragment) {
                        val nav = f
                        nav.navigateIndex = itemIndex
                        nav.hadChoosed = true
                    }
                    // Both the adapter's list and the pager are updated at the same index, so
                    // getItem and the displayed page agree.
                    contentFragmentAdapter?.setItem(itemIndex, f)
                    viewPager?.updateItemFragment(itemIndex, f)
                }
            }
        } else {
            // Used when oldFragment sits deeper than this pager: its direct parent replaces it,
            // under the same one-time hadHandle guard.
            if (oldFragment.parentFragment is IHammerNavigate4LBS) {
                if (!sameId && !LBSChooseListener.getInstance().hadHandle) {
                    LBSChooseListener.getInstance().hadHandle = true
                    val f = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                    if (f != null) {
                        (oldFragment.parentFragment as IHammerNavigate4LBS).replaceLBSFragment(
                            catalogItem,
                            oldFragment,
                            f
                        )
                    }
                }
            }
        }
    }


    var fromNavigateActivity = false // 是否多级导航跳转的
    /**
     * Looked up by page index in onPageSelected and refreshColor: an entry for the new index skips
     * resetDefaultStyle, and a non-empty map lets refreshColor pass a color to a NavigateActivity
     * host.
     */
    var cpt26Map: HashMap<Int, Fragment?> = HashMap()
    var style = 1//样式
    /**
     * Set to 0 on each adapter rebuild and to the picked position by onSelect; onChange reads it
     * to choose the page after an edit.
     */
    var lastSelectIndex = -1 // 上次选择的角标
    /**
     * One slot per shown tab, handed to the pager adapter. setTabLayoutData fills it with nulls of
     * the menu size, while onChange fills it with created fragments.
     */
    internal var list: ArrayList<Fragment?> = ArrayList<Fragment?>()
    /**
     * Full catalog list from arguments, the intent or the server; success puts the navigate's own
     * home item at position 0.
     */
    private var navigateItems: MutableList<CatalogItem>? = null // 栏目列表
    var navigateDatInvoker: NavigateDataInvoker? = null
    override fun onInterceptScroller(): Boolean {
        return false
    }

    /**
     * Because onInterceptScroller returns false here, the scroll request goes first to the current
     * page if it is an IListItemScroller. Only when no page takes it does the base class handle
     * it.
     */
    override fun dispatchScroller(): Boolean {
        if (onInterceptScroller()) {
            return handleScroller()
        } else {
            var got = false
            contentFragmentAdapter?.also { adapter ->
                viewPager?.also { vp ->
                    if (adapter.count > 0 && vp.currentItem < adapter.count) {
                        var fg = adapter.getItem(vp.currentItem)
                        if (fg != null) {
                            if (fg is IListItemScroller) {
                                if ((fg as IListItemScroller?)!!.dispatchScroller()) {
                                    got = true
                                }
                            }
                        }
                    }
                }
            }
            // Returns true when the page consumed the request; otherwise returns the result of the
            // base handler.
            return if (!got) {
                super.dispatchScroller()
            } else got
        }
    }

    /**
     * The data invoker is created with this as its callback before any request, so
     * invokeChildNavigate can report back through success or fault.
     */
    override fun initOther() {
        super.initOther()
        navigateDatInvoker = NavigateDataInvoker(this)
        val item = getNavigate()
        if (item != null) {
            // With second navigation enabled, a list already supplied by arguments is used as is;
            // only an empty or missing list triggers a fetch. Without it, the tabs are built at
            // once from whatever navigateItems holds.
            if (haveSecondNavigate(item)) {
                if (navigateItems != null && navigateItems!!.size > 0) {
                    success(null)
                } else {
                    navigateDatInvoker?.invokeChildNavigate(item.id, activity)
                }
            } else {
                success(null)
            }
        }
    }


    /**
     * Example: the server returns [A, B] and getNavigateArgs gives home item H, so the tabs become
     * [H, A, B], with H labelled by the navigate's sname when that is not empty. On a null result
     * the existing list gets H at the front unless it already contains it.
     */
    override fun success(data: NavigateListReciver?) {
        var item: CatalogItem? = null
        // A null navigate or null args leaves item null, and then no home tab is added.
        val item1 = AppModuleUtils.getNavigateArgs(getNavigate())
        if (item1 != null) {
            item = item1
            item.navigate = getNavigate()
        }
        if (data != null && data.catalogs != null) {
            //第一个加载返回来也加入首页.
            if (item != null) {
                if (!TextUtils.isEmpty(item.getNavigate().sname)) {
                    item.catname = item.getNavigate().sname
                }
                // Inserting into data.catalogs changes the received list, which then becomes
                // navigateItems itself.
                data.catalogs.add(0, item)
            }
            navigateItems = data.catalogs
        } else if (navigateItems != null) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getNavigate().sname)) {
                    item.catname = item.getNavigate().sname
                }
                if (!navigateItems!!.contains(item)) navigateItems!!.add(0, item)
            }
        }
        // Reached on every path through success, including the fault fallback, so the tab UI is
        // always built once data handling ends.
        gogogo()
    }

    /**
     * When the navigate puts tabs on the toolbar, the existing views are used. Otherwise,
     * including a null navigate, the flag is set and the ViewStub is inflated first, so
     * table_layout and the indicator exist before initTableView looks them up.
     */
    private fun gogogo() {
        val navigate = getNavigate()
        if (navigate != null && secondNavOnToolBar(navigate)) {
            initTableView()
        } else {
            secondTabIsNotOnToolBar = true
            tabLayoutStub?.inflate()
            initTableView()
        }
    }

    /**
     * A failed fetch is not shown as an error: the tabs are built from the local list, with the
     * home item added.
     */
    override fun fault(data: Any?) {
        Log.w("APPTAG", "get second navigate error")
        success(null)
    }

    /**
     * Normal (first) and selected (second) title colors from getTabLayoutStateColor; title views,
     * tint code and updateCloseDrawableColor read them with !!, so setTableColor must run before
     * them.
     */
    var secondTabColors: Pair<Int, Int>? = null
    /**
     * Editing is turned off for the rect style (style 2) or when navigate_edit is 0. In that case
     * the edit container is hidden, so setTabLayoutData reads navigateItems directly. Otherwise
     * the edit view gets the data and listeners first, and setTabLayoutData reads its shown list.
     */
    protected fun initTableView() {
        Log.w("APPTAG", "initTabLayout start")
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer)
        mEditColumnView = findViewById(R.id.editcolumnview)
        mShowEdit = findViewById<RelativeLayout>(R.id.expand_container_taps)

        val noEdit = getNavigate()?.second_navigate?.navigate_edit == 0
        val isRect = getNavigate()?.second_navigate?.style == 2
        if (isRect || noEdit) {
            mShowEdit?.visibility = View.GONE
            setTabLayoutData()
        } else {
            if (mNavigate != null) {
                mEditColumnView?.setCataLogId(mNavigate?.id)
            }
            // setData must come before setTabLayoutData, which takes its tab list from getShowData
            // on this view while mShowEdit is visible.
            mEditColumnView?.setData(navigateItems)
            mEditColumnView?.setOnChangeListener(this)
            mEditColumnView?.setOnChannelSelectLisener(this)
            mShowEdit?.visibility = View.VISIBLE
            mShowEdit?.setOnClickListener(this)
            expand_Btn = Utility.findViewById(mRootView, R.id.expand_Btn) as ImageView?
            setTabLayoutData()
        }
    }

    /**
     * Index of the first shown item whose second_is_home is above 0. It is set once, while still
     * -1, and setCatalogItemContentList falls back to 0.
     */
    var secondHomeIndex = -1

    /**
     * The navigator is created from the current style, then the style-specific adapter is
     * attached, then padding is applied. The final bind makes the indicator follow the pager's
     * scroll and page events, so viewPager must already hold the new adapter.
     */
    fun initIndicator() {
        val isRect = getNavigate()?.second_navigate?.style == 2
        style = getNavigate()?.second_navigate?.style!!
        commonNavigator = IndicatorCommonNavigator(isRect, this, activity!!)
        // setSkimOver is MagicIndicator's option for passing over titles during a jump instead of
        // only marking the end title.
        commonNavigator.setSkimOver(true)
        if (isRect) {
            (mCatalogItemContainer as XSecondContainer?)?.setNeedClip(true)
            initRectStyleIndicator()
        } else {
            initOldStyleIndicator()
        }
        mCatalogItemContainer?.setNavigator(commonNavigator)
        resetIndicatorPadding()
        ViewPagerHelper.bind(mCatalogItemContainer, viewPager)
    }

    /**
     * Builds the shown menu, gives each item its own copy of the navigate, and hands one empty
     * slot per item to setCatalogItemContentList. Colors are set first because titles and tint
     * calls later in this method read secondTabColors.
     */
    protected fun setTabLayoutData() {
        setTableColor()
        var items: List<CatalogItem>? = null
        // The visibility set in initTableView picks the source: a hidden edit container means the
        // raw navigateItems, otherwise the edit view's shown list; neither gives an empty list.
        if (mShowEdit != null && mShowEdit!!.visibility == View.GONE) {
            items = navigateItems!!
        } else if (mEditColumnView != null) {
            items = mEditColumnView!!.getShowData()
        }
        if (items == null) {
            items = ArrayList()
        }
        // 矩形样式下按 navigate_num 限制显示的导航个数
        val isRect = getNavigate()?.second_navigate?.style == 2
        mShowMenuData = ArrayList<CatalogItem>()
        // For the rect style, navigate_num limits the count. Example: 6 items and navigate_num 4
        // shows the first 4, while navigate_num 0 or 8 shows all 6.
        if (isRect) {
            val len = if (getNavigate()?.second_navigate == null) 0 else getNavigate()?.second_navigate!!.navigate_num
            if (len > 0 && len <= items.size) {
                mShowMenuData!!.addAll(items.subList(0, len))
                Log.w("APPTAG", "最大显示" + len + " 个导航")
            } else {
                mShowMenuData!!.addAll(items)
            }
        } else {
            mShowMenuData!!.addAll(items)
        }
        var i = 0
        // When not opened from NavigateActivity, each item gets a clone of the parent navigate
        // with the item's own name, style, tags and politics fields copied in, so changes to one
        // page's navigate do not reach the others.
        for (ci in mShowMenuData!!) {
            if (getNavigate() != null && !fromNavigateActivity) {
                val general = getNavigate()!!
                val n = general.clone() as Navigate
                // Only the first home-flagged item counts, because the check requires
                // secondHomeIndex to still be -1.
                if (secondHomeIndex == -1 && ci.second_is_home > 0) {
                    secondHomeIndex = i
                }

                ci.navigate?.let {
                    n.name = it.name
                    n.sname = it.sname
                    n.style = it.style
                    if (!it.getQuanguodangmei_tag().isNullOrEmpty()) {
                        n.setQuanguodangmei_tag(it.getQuanguodangmei_tag())
                    }
                    if (!it.getMap_lng_lat().isNullOrEmpty()) {
                        n.setMap_lng_lat(it.getMap_lng_lat())
                    }
                }
                // The politics fields come from the catalog item, while special_effect comes from
                // the item's old navigate, or 0 when that is null.
                n.politics_type = ci.politics_type
                n.politics_identification = ci.politics_identification
                n.politics_class_show = ci.politics_class_show
                n.special_effect = ci.navigate?.special_effect ?: 0
                ci.navigate?.let { n.three_navigate = it.three_navigate }
                ci.navigate = n
            }
            i++
        }
        // The list is cleared and refilled in place because the adapter receives this same list
        // object.
        val frs = arrayOfNulls<Fragment>(mShowMenuData!!.size)
        list.clear()
        list.addAll(frs.asList())
        // Adapter setup is wrapped so that a failure is only logged and the state view is still
        // closed below.
        try {
            if (list.size > 0) {
                val listTitle = ArrayList<IAdapterTitle>()
                listTitle.addAll(mShowMenuData!!)
                contentFragmentAdapter?.titleList = listTitle
                // Assigned before setCatalogItemContentList, whose initIndicator reads mDataList
                // for the title count.
                mDataList = listTitle
                setCatalogItemContentList(childFragmentManager, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
        }

        closeStateView()
        updateEditColor()
        // Passes the selected title color to the edit view's close icon; it relies on
        // setTableColor at the top of this method.
        mEditColumnView?.updateCloseDrawableColor(secondTabColors!!.second!!)
        Log.w("APPTAG", "initTabLayout end")
    }

    /**
     * 设置数据，主要是栏目内容切换
     */
    protected open fun setCatalogItemContentList(fm: FragmentManager, list: ArrayList<Fragment?>) // 栏目容器切换
    {
        // A single tab hides the bar, and then neither the bar setup, the padding update nor the
        // pre-draw hook below runs.
        if (list.size == 1) {
            val tableView = mRootView.findViewById<View>(R.id.table_layout)
            tableView?.visibility = View.GONE
        } else {
            val tableView = mRootView.findViewById<View>(R.id.table_layout)
            if (tableView != null) {
                tableView.visibility = View.VISIBLE
                // Off the toolbar, the expand button gets the tinted add icon (non-rect only), and
                // then more_navigate_logo is loaded into the same button through GlideUtils.
                if (secondTabIsNotOnToolBar) {
                    tableView.setBackgroundColor(Color.TRANSPARENT)
                    val isRect = getNavigate()?.second_navigate?.style == 2
                    if (!isRect) expand_Btn?.setImageDrawable(
                        Utility.tintDrawable(
                            secondTabColors!!.second!!,
                            ContextCompat.getDrawable(activity!!, R.drawable.taps_add_norm)
                        )
                    )
                    var logoUrl = getNavigate()?.more_navigate_logo
                    GlideUtils.loadUrl(logoUrl, expand_Btn)
                } else {
                    // On the toolbar, the edit view is moved from its parent to the fragment root
                    // and pushed below the status bar, so it covers the content instead of the
                    // toolbar area.
                    val group = mEditColumnView?.parent as ViewGroup
                    group.removeView(mEditColumnView)
                    (mRootView as ViewGroup).addView(mEditColumnView)
                    val lp = mEditColumnView?.layoutParams as? ViewGroup.MarginLayoutParams
                    lp?.topMargin = ViewUtils.getStatusBarHeight(mRootView.context.resources)
                    mEditColumnView?.requestLayout()
                }
            }
            // A height of 0 means the toolbar has not been measured yet, so the padding and
            // background height are set in the toolbar's next pre-draw.
            if (toolbarLayoutHeight == 0) {
                getToolbar()?.let { view ->
                    val observer = view.viewTreeObserver
                    observer?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            setRelayContentViewPadding()
                            resetTopBackGroundHeight()
                            getToolbar()?.also {
                                // The listener removes itself after its first run, so the padding
                                // is applied once per call.
                                it.viewTreeObserver?.removeOnPreDrawListener(this)
                            }
                            return true
                        }
                    })
                }
            } else {
                setRelayContentViewPadding()
                resetTopBackGroundHeight()
            }
        }
        // The adapter is rebuilt on every call, and onChange also calls this method, so each
        // change of the selected channels replaces the adapter and indicator.
        // The pager drops every page view with the old adapter, those it kept out of range too:
        // all its pages are detached and come back by their catalog's id.
        fm.beginTransaction().apply { fm.fragments.filter { it.id == viewPager?.id }.forEach { detach(it) } }.commitNowAllowingStateLoss()
        // needDestory is turned off on the new adapter right after it is made, before the pager is
        // given it.
        contentFragmentAdapter = CatalogPagerAdapter(fm, list, this)
        contentFragmentAdapter?.needDestory = false
        // The pager starts at item 0 with a new adapter, so the stored selection is reset to
        // match.
        lastSelectIndex = 0
        viewPager?.setAdapter(contentFragmentAdapter)
        viewPager?.setOffscreenPageLimit(1)
        // Called after setAdapter because ViewPagerHelper.bind inside initIndicator needs the
        // pager's adapter.
        initIndicator()
        if (secondHomeIndex == -1) {
            secondHomeIndex = 0
        }
        viewPager?.setCurrentItem(secondHomeIndex)
        // ViewPager does not report a page that is already current, such as 0 right after
        // setAdapter, so onPageSelected is called directly to run the styling and selection for
        // the home tab.
        onPageSelected(secondHomeIndex)
        resetDefaultStyle()
    }

    override fun getLayoutResID(): Int {
        return R.layout._newfs2rdnavbk
    }

    /**
     * Only when a toolbar is shown and the bar sits below it: the bar's top margin becomes status
     * bar height plus toolbar height. Example: 24px plus 56px gives 80px.
     */
    override fun setRelayContentViewPadding() {
        if (showToolBar && secondTabIsNotOnToolBar) {
            mRootView?.findViewById<View?>(R.id.table_layout)?.let { v ->
                val lp = v.layoutParams as? ViewGroup.MarginLayoutParams
                val actionBarHeight = toolbarLayoutHeight
                lp?.topMargin = ViewUtils.getStatusBarHeight(v.context.resources) + actionBarHeight
                Log.d(TAG, "actionBarHeight :$actionBarHeight  topMargin： ${lp?.topMargin}")
                v.requestLayout()
            }
        }
        Log.w(TAG, "不重写 交给真实的去设置")
    }

    /**
     * Restores the indicator and title colors and background for the current navigate;
     * onPageSelected calls this for indexes that have no cpt26Map entry.
     */
    fun resetDefaultStyle() {
        setTableBottomDivideVisible(true)
        updateEditColor()
        resetTopBackGroundHeight()
        setTableColor()
        refreshColor()
    }

    fun setTableBottomDivideVisible(bottomLineVisible: Boolean) {
    }

    /**
     * Sets lineColor and secondTabColors, then the bar background. Non-rect off the toolbar uses
     * the app main color, or the navigate_show_backgroud color when its type is 2. Rect off the
     * toolbar uses white (-1). On the toolbar it is transparent either way.
     */
    fun setTableColor() {
        isDefaultColor = true
        lineColor = getIndicatorLineColor(activity!!, getNavigate()?.second_navigate)
        secondTabColors = getTabLayoutStateColor(activity!!, getNavigate()?.second_navigate)
        getNavigate()?.let {
            if (it.second_navigate?.style != 2) {
                if (secondTabIsNotOnToolBar) {
                    it.second_navigate?.run {
                        navigate_show_backgroud?.run {
                            var cl = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor
                            // If parseColor throws on an invalid string, cl keeps the main color.
                            if (type == 2) { //自定义颜色
                                try {
                                    cl = Color.parseColor(color)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // When navigate_show_backgroud is null, this line is skipped and the
                            // bar keeps its current background.
                            mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(cl)
                        }
                    }
                } else {
                    mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
                }
            } else {
                if (secondTabIsNotOnToolBar) {
                    mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(-1)
                } else {
                    mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    lateinit var commonNavigator: CommonNavigator
    /**
     * Adapter for the rect style (style 2). Titles can be image tabs, and the indicator is a
     * rounded block behind the selected title.
     */
    private fun initRectStyleIndicator() {
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Runs when the adapter object is created, so the rect flag and the pager's
            // allowLeftRightTouch are set as soon as this style is chosen.
            init {
                this@SecondNav.isRectTabStyle = true
                this@SecondNav.viewPager?.allowLeftRightTouch = false
            }

            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView: ImageSimplePagerTitleView =
                    ImageSimplePagerTitleView(context)
                val paddingDimen: Int = context.resources.getDimensionPixelOffset(R.dimen.dimen22)
                simplePagerTitleView.setPaddingRelative(paddingDimen, 0, paddingDimen, 0)
                // Style 3 uses the catalog's second_icon_info images for the selected and
                // unselected states with zero padding; any other style gives the view style 0 and
                // keeps the dimen22 side padding.
                when (style) {
                    3 -> {
                        simplePagerTitleView.setPadding(0, 0, 0, 0)
                        val catalogItem = shownCatalogAt(index)
                        simplePagerTitleView.setOnSelectedImg(catalogItem?.second_icon_info?.on)
                        simplePagerTitleView.setUnSelectedImg(catalogItem?.second_icon_info?.un)
                        simplePagerTitleView.style = style
                    }

                    else -> {
                        simplePagerTitleView.style = 0
                    }
                }

                simplePagerTitleView.text = mDataList[index].title.toString()
                simplePagerTitleView.normalColor = secondTabColors?.first!!
                simplePagerTitleView.selectedColor = secondTabColors?.second!!
                // Tapping a title scrolls the pager smoothly to that index; the bound indicator
                // and onPageSelected follow from the pager.
                simplePagerTitleView.setOnClickListener {
                    AutoTrackerAgent.onViewClick(it)
                    viewPager?.setCurrentItem(
                        index,
                        true
                    )
                }
                return simplePagerTitleView
            }

            // The block is the dimen32 height minus one dimen1 padding at top and bottom, with
            // half that as corner radius. Example: 32px and 1px give a 30px block with radius
            // 15px, offset 1px from the bottom.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = RectLineIndicator(context)
                val lineIndicatorHeight = context.resources.getDimension(R.dimen.dimen32)
                val lineOutPadding = context.resources.getDimension(R.dimen.dimen1)
                val roundRadius = lineIndicatorHeight - lineOutPadding * 2
                indicator.lineHeight = roundRadius
                indicator.roundRadius = roundRadius / 2
                indicator.yOffset = lineOutPadding
                indicator.setColors(secondTabColors?.first)
                return indicator
            }
        }
    }

    /**
     * Adapter for the line style: scaling text titles and a short rounded line under the selected
     * one.
     */
    private fun initOldStyleIndicator() {
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                // The first title gets a wider leading padding (dimen10), and the rest dimen1 on
                // each side; the gap between titles comes from the divider set in
                // resetIndicatorPadding.
                if (index == 0) {
                    simplePagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen10)
                            .toInt(),
                        0,
                        resources.getDimension(R.dimen.dimen1).toInt(),
                        0
                    )
                } else {
                    simplePagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen1).toInt(),
                        0,
                        resources.getDimension(R.dimen.dimen1).toInt(),
                        0
                    )
                }
                setTextViewFont(simplePagerTitleView)
                when (style) {
                    3 -> {
                        // After 500ms, when the title has been laid out, every title except the
                        // first gets a negative left margin, 12dp when the tenant check returns
                        // true and 3dp otherwise, so icon tabs overlap slightly. The cast assumes
                        // the parent uses LinearLayout.LayoutParams.
                        simplePagerTitleView.postDelayed(
                            { // 布局完成后调整相邻标题的间距
                                val layoutParams: LinearLayout.LayoutParams =
                                    simplePagerTitleView.layoutParams as LinearLayout.LayoutParams
                                if (index == 0) {
                                    layoutParams.setMargins(0, 0, 0, 0)
                                } else {
                                    if (JiNanTenant.isJiNanQunCheng(activity)) {
                                        layoutParams.setMargins(
                                            -ScreenUtils.dpToPx(activity, 12f)
                                                .toInt(), 0, 0, 0
                                        )
                                    } else {
                                        layoutParams.setMargins(
                                            -ScreenUtils.dpToPx(activity, 3f)
                                                .toInt(), 0, 0, 0
                                        )
                                    }
                                }
                                simplePagerTitleView.layoutParams = layoutParams
                            },
                            500
                        )
                        simplePagerTitleView.setPadding(0, 0, 0, 0)
                        val catalogItem = shownCatalogAt(index)
                        simplePagerTitleView.setOnSelectedImg(catalogItem?.second_icon_info?.on)
                        simplePagerTitleView.setUnSelectedImg(catalogItem?.second_icon_info?.un)
                        simplePagerTitleView.style = style
                    }

                    else -> {
                        simplePagerTitleView.style = 0
                    }
                }

                simplePagerTitleView.normalColor = secondTabColors?.first!!
                simplePagerTitleView.selectedColor = secondTabColors?.second!!
                // Normal and scaled text sizes come from the second_navigate settings, so the
                // selected title can grow as the pager scrolls.
                simplePagerTitleView.text = mDataList[index].title
                simplePagerTitleView.setOriginTextSize(
                    getTableIndicatorTextSize(context, getNavigate()?.second_navigate),
                    getTableIndicatorScaleTextSize(context, getNavigate()?.second_navigate)
                )

                simplePagerTitleView.setOnClickListener {
                    AutoTrackerAgent.onViewClick(it)
                    viewPager?.setCurrentItem(
                        index,
                        true
                    )
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // MODE_EXACTLY keeps the line at the fixed dimen18 width under each title. The
                // interpolators make the front edge move fast late and the back edge slow down,
                // which gives the stretching line motion.
                val indicator = LinePagerIndicatorX(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight =
                    context.resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                indicator.lineWidth =
                    context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
                indicator.roundRadius =
                    context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(lineColor)
                return indicator
            }
        }
    }

    /**
     * The gap between titles is drawn as a middle divider: a transparent 1px-high bitmap whose
     * width is the configured gap less two dimen1. Example: a 20px gap with dimen1 at 1px gives an
     * 18px divider, while a gap of 2px stays 2px.
     */
    fun resetIndicatorPadding() {
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        var lineOutPadding = getTableIndicatorGap(activity!!, getNavigate()?.second_navigate)
        val dimen =
            resources.getDimension(R.dimen.dimen1).toInt() * 2
        if (lineOutPadding > dimen) {
            lineOutPadding -= dimen
        }
        if (getNavigate()?.second_navigate?.style != 2) {
            // The rect style gets no divider, so its titles keep only their own padding.
            commonNavigator.titleContainer.dividerDrawable = BitmapDrawable(
                activity!!.resources,
                Bitmap.createBitmap(lineOutPadding, 1, Bitmap.Config.ALPHA_8)
            )
        }
        // style_align 1 centres the titles through the centerStyle extension.
        if (getNavigate()?.second_navigate?.style_align == 1) {
            commonNavigator.centerStyle()
        }
    }

    var isRectTabStyle = false

    /**
     * Called by the edit view with the new shown channels: the menu and page list are rebuilt, the
     * adapter is replaced through setCatalogItemContentList, and then the titles switch to the new
     * list.
     */
    override fun onChange(data: List<CatalogItem>?) {
        // 选择状态修改
        if (data != null) {
            mShowMenuData?.clear()
            list.clear()
            mShowMenuData?.addAll(data)
            val listTitle = ArrayList<IAdapterTitle>()
            mShowMenuData?.let { menuData ->
                for (ci in menuData) {
                    // Pages are created here at once, and a null result is left out of the page
                    // list.
                    val f = getViewContentFragment(ci)
                    if (f != null) {
                        list.add(f)
                    }
                }
                listTitle.addAll(menuData)
                // mDataList is only assigned here if it was never set, so that initIndicator in
                // the next call has a list to count.
                if (!this::mDataList.isInitialized) {
                    mDataList = listTitle
                }
                setCatalogItemContentList(childFragmentManager, list)
                contentFragmentAdapter?.titleList = listTitle
                // 选中上次显示的栏目
                if (lastSelectIndex >= menuData.size) {
                    // A stored index past the new end falls back to the first page.
                    lastSelectIndex = 0
                    viewPager?.setCurrentItem(0)
                } else {
                    viewPager?.setCurrentItem(lastSelectIndex)
                }
                // Keeps the indicator's selected title in step with the page chosen above.
                mCatalogItemContainer?.onPageSelected(lastSelectIndex)
                // The titles switch to the new list only after the adapter rebuild, so
                // notifyDataSetChanged then redraws the title views from it; shownCatalogAt reads
                // mShowMenuData for the same reason.
                mDataList = listTitle
                commonNavigator.notifyDataSetChanged()

                // Dividers and alignment are set again because the rebuilt title views lose them.
                resetIndicatorPadding()
            }
        }
    }

    /**
     * A channel picked in the edit view: it is stored as the last selection, the pager scrolls
     * there, and an OnPauseBaoliaoViedeoList event is posted on the default EventBus. A failure is
     * only printed.
     */
    override fun onSelect(ps: Int) {
        lastSelectIndex = ps
        SearchNavigateActivity.setCatalogId(ps)
        try {
            if (viewPager != null) {
                viewPager!!.setCurrentItem(lastSelectIndex, true)
            }
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageScrollStateChanged(arg0: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The expand container toggles the edit view. When hidden, it is brought to the front,
     * scrolled to the top, given the current menu and page, and animated in. When shown,
     * closeProcess is called on it.
     */
    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        when (v?.id) {
            R.id.expand_container_taps -> if (mEditColumnView != null) {
                if (!mEditColumnView!!.isShown) {
                    mEditColumnView!!.bringToFront()
                    val sv = mEditColumnView!!.scroll_view
                    sv?.scrollTo(0, 0)
                    mEditColumnView!!.visibility = View.VISIBLE
                    // The edit view receives the current menu list object itself, not a copy.
                    mEditColumnView!!.currShowData = mShowMenuData

                    mEditColumnView!!.currPage(if (viewPager != null) viewPager!!.getCurrentItem() else 0)
                    mEditColumnView!!.startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.edit_nav_show
                        )
                    )
                    mEditColumnView!!.show()
                } else {
                    mEditColumnView!!.closeProcess()
                }
            }
        }
    }

    /**
     * Runs for pager swipes, title taps and the direct call after an adapter rebuild. The page
     * index is recorded on SearchNavigateActivity, and selection handling only runs once an
     * adapter exists.
     */
    override fun onPageSelected(index: Int) {
        SearchNavigateActivity.setCatalogId(index)
        // A cpt26Map entry for this index leaves the current colors alone; otherwise the default
        // style is restored.
        if (cpt26Map.get(index) == null) {
            resetDefaultStyle()
        }
        if (contentFragmentAdapter != null) {
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
            choosedIndexNavigate(index)
        }
    }

    /**
     * Only while this fragment is itself chosen: the page at index gets choosed() and the other
     * INaviateState pages get unChosoed(). This fragment registers as a scroll-range listener on
     * the chosen page, which then calls onScrollRangeChange.
     */
    protected fun choosedIndexNavigate(index: Int) {
        if (isChoosed && contentFragmentAdapter != null) {
            val menuTitle: Fragment =
                contentFragmentAdapter!!.getItem(index)
            if (menuTitle is INaviateState) {
                (menuTitle as INaviateState).choosed()
                for (f in contentFragmentAdapter!!.getList()!!) {
                    if (f != null && f is INaviateState && f !== menuTitle) {
                        f.unChosoed()
                    }
                    if (menuTitle is IScrollerRangeChangeObserver && f !== menuTitle) {
                        (menuTitle as IScrollerRangeChangeObserver?)!!.unregisterScrollerRangeChangeListener(this)
                    }
                }
                if (menuTitle is IScrollerRangeChangeObserver) {
                    (menuTitle as IScrollerRangeChangeObserver?)!!.registerScrollerRangeChangeListener(this)
                }
            }
        }
    }

    /**
     * Marks this fragment chosen, which enables choosedIndexNavigate, and passes choosed() to the
     * current page if it implements INaviateState.
     */
    override fun choosed() {
        isChoosed = true
        if (contentFragmentAdapter != null
            && viewPager != null
            && contentFragmentAdapter!!.count > 0
            && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val fg = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
            if (fg != null) {
                if (fg is INaviateState) {
                    (fg as INaviateState).choosed()
                }
            }
        }
    }

    /**
     * Clears the chosen flag, so later page changes stop passing selection state, and passes
     * unChosoed() to the current page.
     */
    override fun unChosoed() {
        isChoosed = false
        if (contentFragmentAdapter != null
            && viewPager != null
            && contentFragmentAdapter!!.count > 0
            && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val fg = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
            if (fg != null) {
                if (fg is INaviateState) {
                    (fg as INaviateState).unChosoed()
                }
            }
        }
    }

    fun getViewContentFragment(item: CatalogItem): Fragment? {
        return AppModuleUtils.getViewContentFragment(activity!!, item)
    }

    var isContainsShanshiping = false
    /**
     * On hide, an OnVideoPause event is posted when isContainsShanshiping is set, and every page
     * is told it is hidden. On show, only the current page is told it is visible and the others
     * are told they are hidden. Example: showing with page 2 current sends false to page 2 and
     * true to pages 0, 1 and 3.
     */
    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isContainsShanshiping && hidden) {
            EventBus.getDefault().post(OnVideoPause())
        }
        if (contentFragmentAdapter != null) {
            val fragments = contentFragmentAdapter!!.getList()
            if (fragments != null) {
                var i = 0
                var f: Fragment?
                val len = fragments.size
                while (i < len) {
                    f = fragments[i]
                    if (f != null) {
                        if (hidden) {
                            f.onHiddenChanged(hidden)
                        } else {
                            if (viewPager != null && i == viewPager!!.getCurrentItem()) {
                                f.onHiddenChanged(hidden)
                            } else {
                                f.onHiddenChanged(!hidden)
                            }
                        }
                    }
                    i++
                }
            }
        }
    }

    /**
     * Current pager position, or 0 before the pager is found.
     */
    val currentItemIndex: Int
        get() = if (viewPager != null) viewPager!!.currentItem else 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is stored on its own root view under secondNavTag, so code holding the view
        // can reach this SecondNav.
        view.setTag(R.id.secondNavTag, this)
    }

    /**
     * Refresh request from the toolbar, passed on only to the current page and only if that page
     * implements ToolBarActionF5OrTop.
     */
    override fun f5() {
        val ad = contentFragmentAdapter
        ad?.run {
            val vp = viewPager
            vp?.run {
                if (ad.count > 0 && vp.currentItem < ad.count) {
                    var fg = ad.getItem(vp.currentItem)
                    if (fg != null) {
                        if (fg is ToolBarActionF5OrTop) {
                            (fg as ToolBarActionF5OrTop?)!!.f5()
                        }
                    }
                }

            }
        }
    }

    /**
     * Same forwarding as f5, for the gun action.
     */
    override fun gun() {
        val ad = contentFragmentAdapter
        ad?.run {
            val vp = viewPager
            vp?.run {
                if (ad.count > 0 && vp.currentItem < ad.count) {
                    var fg = ad.getItem(vp.currentItem)
                    if (fg != null) {
                        if (fg is ToolBarActionF5OrTop) {
                            (fg as ToolBarActionF5OrTop?)!!.gun()
                        }
                    }
                }

            }
        }
    }

    /**
     * Sets the indicator color (lineColor for non-rect, the normal title color for rect) and the
     * title colors again. The current title is shown in the selected color and the indicator is
     * moved to it with its present offset.
     */
    fun refreshColor() {
        if (commonNavigator == null) {
            return
        }
        // The cast expects the line indicator type that initOldStyleIndicator creates.
        val navigator = commonNavigator.pagerIndicator as LinePagerIndicatorX
        if (getNavigate()?.second_navigate?.style != 2) {
            navigator.setColors(lineColor)
        } else {
            navigator.setColors(secondTabColors?.first)
        }
        val adapter: CommonNavigatorAdapter? = commonNavigator.adapter
        for (i in 0 until adapter!!.count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i) as SimplePagerTitleView?
            if (pagerTitleView != null) {
                val normalColor = secondTabColors?.first!!
                pagerTitleView.normalColor = normalColor
                val selectColor = secondTabColors?.second!!
                pagerTitleView.selectedColor = selectColor
                if (viewPager?.currentItem == i) {
                    pagerTitleView.setTextColor(pagerTitleView.selectedColor)
                    navigator.onPageScrolled(
                        i,
                        navigator.positionOffset,
                        navigator.positionOffsetPixels
                    )
                    val activity = ViewUtils.searchTintContextHostActivity(context)
                } else {
                    pagerTitleView.setTextColor(pagerTitleView.normalColor)
                    val activity = ViewUtils.searchTintContextHostActivity(context)
                    // For titles other than the current one, a NavigateActivity host with a
                    // non-empty cpt26Map is asked to recolor its bar with the selected title
                    // color.
                    if (activity != null && activity is NavigateActivity && cpt26Map.size != 0) {
                        activity.refreshNavBarColor(pagerTitleView.selectedColor)
                    }
                }
            }
        }
    }

    /**
     * After the base sets the background, the loading view is moved below the toolbar and status
     * bar so it does not sit under them.
     */
    override fun setTopBackground(navBarBackground: NavBarBackground) {
        super.setTopBackground(navBarBackground)
        val mlp = loadingView?.layoutParams as? ViewGroup.MarginLayoutParams
        val actionBarHeight = toolbarLayoutHeight
        mlp?.topMargin = actionBarHeight + ViewUtils.getStatusBarHeight(
            mRootView.context.resources
        )
        loadingView?.requestLayout()
    }


    /**
     * The stored catalog list is emptied when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        navigateItems?.clear()
    }

    /**
     * The catalogs are copied into a new list and saved under Catatlogs, the same key getArgs
     * reads from arguments and the intent; nothing is stored when the list is null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var ref = ArrayList<CatalogItem>()
        navigateItems?.also {
            ref.addAll(it)
            outState.putParcelableArrayList(Catatlogs, ref)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Finds the loading view, pager and tab stub before getArgs and setListener, which need
     * navigateItems and viewPager. The tabs themselves are built later, from initOther.
     */
    override fun initView() {
        loadingView = findViewById(R.id.loadingLayout)
        loadingView?.setBackgroundColor(Color.TRANSPARENT)
        initStateView()
        // Tapping the state view starts a new fetch of the child navigation unless a load is
        // already running, then shows the loading state.
        loadingView!!.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            if (currentState != TYPE_LOADING) {
                getNavigate()?.let { navigate ->
                    navigateDatInvoker?.invokeChildNavigate(navigate.id, activity)
                }
                showStateView(TYPE_LOADING, false)
            }
        }
        // Until this lookup runs, viewPager is null and every viewPager call in this class does
        // nothing.
        viewPager = Utility.findViewById(mRootView, R.id.mContentViewPager) as XViewPager?
        tabLayoutStub = mRootView.findViewById<View>(R.id.tabLayoutStub) as ViewStub?
        getArgs()
        setListener()
    }

    /**
     * Inflated only by gogogo, when the tabs are placed below the toolbar.
     */
    private var tabLayoutStub // ViewPager indicator
            : ViewStub? = null

    /**
     * Arguments take priority over the activity intent for both the catalog list and
     * fromNavigateActivity, which is read under Intent.ACTION_INSERT. When no list is given, a
     * single "catalog" item is used.
     */
    protected fun getArgs() {
        try {
            if (getFragmentArguments() != null) {
                navigateItems = getFragmentArguments()!!.getParcelableArrayList(Catatlogs)
                fromNavigateActivity = getFragmentArguments()!!.getBoolean(Intent.ACTION_INSERT, false)
            } else if (getActivity() != null) {
                navigateItems = getActivity()!!.intent.getParcelableArrayListExtra(Catatlogs)
                fromNavigateActivity = getActivity()!!.intent.getBooleanExtra(Intent.ACTION_INSERT, false)
            }
            // Example: arguments with only "catalog" give a one-item list, which later hides the
            // tab bar in setCatalogItemContentList.
            if (navigateItems == null) {
                navigateItems = ArrayList()
                if (getFragmentArguments() != null) navigateItems!!.add(
                    getFragmentArguments()!!
                        .getParcelable<CatalogItem>("catalog")!!
                ) else if (getActivity() != null) navigateItems!!.add(
                    getActivity()!!.intent.getParcelableExtra<CatalogItem>(
                        "catalog"
                    )!!
                )
            }
            // mNavigate is only read from arguments. A missing argument bundle or parcel makes a
            // !! throw, which the catch logs, keeping the values already set.
            if (mNavigate == null) {
                mNavigate = getFragmentArguments()!!.getParcelable<Navigate>("navigate")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
    }

    /**
     * The pager reports to this fragment, which drives onPageSelected for swipes and title taps.
     */
    protected fun setListener() {
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Called by the chosen page after choosedIndexNavigate registered this fragment; the flag is
     * handed to the base scroller state.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    companion object {
        @JvmField
        val Catatlogs = "catalogs"
    }

    /** The catalog of the tab at the position: after an edit the menu is current before the titles are. */
    internal fun shownCatalogAt(position: Int): CatalogItem? = mShowMenuData?.getOrNull(position)
}
