/*
 * Builds a home screen whose bottom tab bar comes from the server config's navigate list.
 * initDefaultStyle turns each navigate into a ModuleItem, marks the home tab, loads the tabs and
 * fragments, and registers for city-choice callbacks. setRadionBtnListener then wires each tab
 * button: special type codes open their own activity on touch-up, while other tabs switch pages
 * and restyle the bar when checked. changeSelectedNavBg colors or skins the bar from the selected
 * item's bottom_background. Second-floor pull callbacks hide the bar during a two-level pull, and
 * pause and resume post video events on EventBus.
 */
package com.fenralia.app.nav2

import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable

import androidx.fragment.app.Fragment

import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2
import com.fenralia.app.appfactory.view.ICustomRadioButton
import com.fenralia.app.asr.VoiceHelper
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils
import com.fenralia.app.fbnavsk.AppStyle21SecondFloorPullListener
import com.fenralia.app.fbnavsk.floorPullListener
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.activity.PoliticsObjectListActivity
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState

import org.greenrobot.eventbus.EventBus

class AppHome21Style : HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent,
        AppStyle21SecondFloorPullListener {

    /**
     * The hide threshold is the tab button height plus the refresh layout's measured height, so a
     * 50px button and a 1000px layout give 1050.
     */
    override fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout) {
        topLayerRefreshLayout.whenHideNavHeight = resources.getDimensionPixelOffset(com.fenralia.app.appfactory.R.dimen.home_table_btn_height) + topLayerRefreshLayout.measuredHeight
    }

    override fun init() {
        super.init()
    }

    override fun onHeaderMove(topLayerRefreshLayout: XSmartRefreshLayout, header: RefreshHeader?, dragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        val state = topLayerRefreshLayout.state
        // Integer division sets the threshold, so a maxDragHeight of 900 needs an offset above 300
        // before the bar, divider and spacer are hidden. Any state other than these two leaves
        // visibility unchanged.
        if ((state == RefreshState.TwoLevelReleased) && (offset > maxDragHeight / 3)) {
            homeBottomDivider.visibility = View.GONE
            hinderView.visibility = View.GONE
            homeTableContainer.visibility = View.GONE
        } else if (state == RefreshState.TwoLevelFinish) {
            homeBottomDivider.visibility = View.VISIBLE
            hinderView.visibility = View.VISIBLE
            homeTableContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Position of the home tab in the navigates list, shared by chooseHomePage, initDefaultStyle
     * and changeSelectedNavBg; stays 0 when no navigate is marked home.
     */
    var homeIndex = 0
    override fun chooseHomePage() {
        val navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates
        var index = 0
        // The loop never breaks, so when several navigates have is_home == 1 the last one wins;
        // with none the first tab is used.
        for ((idx, nav) in navigates.withIndex()) {
            if (nav.navigate.is_home == 1) {
                index = idx
            }
        }

        homeIndex = index
        changeSelectedNavBg(homeIndex)
        (homeTableGuideGroup.getChildAt(homeIndex) as Checkable).let {
            if (!it.isChecked) {
                it.isChecked = true
            }
        }
    }

    override fun initDefaultStyle() {
        window.decorView.fitsSystemWindows = fitSystemWindow

        val navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates

        navigates.forEach { nav ->
            var inc: String? = null
            var dec: String? = null
            if (nav.icon.size > 0) inc = nav.icon[0]
            if (nav.icon.size > 1) dec = nav.icon[1]

            ModuleItem(nav.name, inc, dec, inc, dec, nav.category, nav.isBigIco)
                    .apply {
                        navigate = nav
                        if (navigate.is_home == 1) {
                            // Only the home tab writes these extras onto the activity's intent.
                            // indexOf returns the first equal entry, and a later home navigate
                            // overwrites homeIndex.
                            intent.putExtra("HOME_ARGS_2RD", true)
                            homeIndex = AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).navigates.indexOf(nav)
                            intent.putExtra("HOME_ARGS_BENXI_NAV_INDEX", homeIndex)
                        }
                    }
                    .let { moduleItems.add(it) }
        }

        // Runs after moduleItems is filled, because the tabs and fragments are built from that
        // list and the navigates.
        loadTabels()

        initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates)
        LBSChooseListener.getInstance()
                .addLBSChoosedListener(this)

        // Skips restyling when no navigates were configured; changeSelectedNavBg also rejects an
        // index past the list.
        if (moduleItems.size > 0)
            changeSelectedNavBg(homeIndex)
    }

    /**
     * A null button skips all tab wiring, but floorPullListener is still set at the end.
     */
    override fun setRadionBtnListener(radioButtonX: View?, index: Int) {
        if (radioButtonX != null) {
            // An out-of-range tab index skips the whole setup, including the floor pull listener
            if (index >= AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates.size) return
            val navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates[index]
            // The type tag must be a String, or this cast throws.
            val type = radioButtonX.getTag(R.id.tag_radio_ModuleItem_type) as String

            // Special tab types open their own screens on touch instead of switching pages
            when (type) {
                "31" -> {
                    // Returning true consumes every touch event, so the button never checks or
                    // switches pages. Selection is cleared on each event, and the report screen
                    // opens only on ACTION_UP.
                    radioButtonX.setOnTouchListener { v, event ->
                        radioButtonX.isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                val intent = Intent(this@AppHome21Style, BaoLiaoActivity::class.java)
                                try {
                                    var moduleItem: ModuleItem? = null
                                    // A bad index is caught here, so the title extra is left off,
                                    // while catalogId is still read from the navigate at the same
                                    // index.
                                    if (moduleItems != null) moduleItem = moduleItems[index]
                                    intent.putExtra("title", moduleItem?.name)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                intent.putExtra("catalogId", AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).navigates[index].id)
                                startActivity(intent)
                            }
                        }
                        true
                    }
                }

                "44" -> {
                    radioButtonX.setOnTouchListener { v, event ->
                        radioButtonX.isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                val intent = Intent(this@AppHome21Style, VoiceHelper::class.java).apply {
                                    // Passes the item's normal icon URL under the
                                    // ACTION_ATTACH_DATA key.
                                    putExtra(Intent.ACTION_ATTACH_DATA, moduleItems[index].imgNormalUrl)
                                }
                                startActivity(intent)
                            }
                        }
                        true
                    }
                }

                "40" -> {
                    radioButtonX.setOnTouchListener { v, event ->
                        radioButtonX.isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                NeedToAskingPoliticsActivity.startActivity(
                                        this@AppHome21Style,
                                        navigate.name,
                                        navigate.name,
                                        navigate.id,
                                        true,
                                        AppModuleUtils.getNavigateArgs(navigate)
                                )
                            }
                        }
                        true
                    }
                }
                "43" -> {
                    radioButtonX.setOnTouchListener { v, event ->
                        radioButtonX.isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                // When is_select_politics_spider is 1 the user picks a target from
                                // a list first. Otherwise the asking screen opens with no target.
                                if (navigate.is_select_politics_spider == 1) {
                                    PoliticsObjectListActivity.startChoosePoliticsObject(
                                            this@AppHome21Style,
                                            AppModuleUtils.getNavigateArgs(navigate),
                                            true
                                    )
                                } else {
                                    NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(
                                            this@AppHome21Style,
                                            null,
                                            AppModuleUtils.getNavigateArgs(navigate)
                                    )
                                }
                            }
                        }
                        true
                    }
                }
                else -> {
                    // One listener per button is shared by the immediate scroll setup and the
                    // setups made on later checks.
                    val listener = ScrollRangeChangeListener(radioButtonX)
                    if (radioButtonX is ICustomRadioButton) {
                        // A button already checked when it is wired, with back-to-top enabled,
                        // gets its scroll setup posted so it runs after the current layout pass.
                        if (radioButtonX.isChecked && moduleItems.get(index).navigate.is_back_top) {
                            radioButtonX.post {
                                initBottomNavScroll(radioButtonX, index, listener)
                            }
                        }
                        (radioButtonX as ICustomRadioButton).setOnCheckedChangeListener { _, checked ->
                            if (checked) {
                                // The order is: close any playing video, switch the page, then
                                // recolor the bar for the new index.
                                MultiUtils.sendClosePlayerBrode(this@AppHome21Style)
                                onPageSelected(index)
                                changeSelectedNavBg(index)

                                // The scroll setup is reposted on every check, not only the first.
                                if (moduleItems.get(index).navigate.is_back_top) {
                                    radioButtonX.post {
                                        initBottomNavScroll(radioButtonX, index, listener)
                                    }
                                }
                            } else {

                                // Unchecking clears whatever click listener the button holds.
                                radioButtonX.setOnClickListener(null)
                            }
                        }
                    }
                }
            }
        }
        // Registers this activity as the second-floor pull listener through the floorPullListener
        // property.
        floorPullListener = this
    }

    private fun changeSelectedNavBg(index: Int) {
        // An index past moduleItems or a navigate without bottom_background leaves the bar's
        // current look unchanged.
        if (index >= moduleItems.size) return
        val bg = moduleItems[index].navigate.bottom_background ?: return

        // Type "1" is a solid color. The skin image is hidden and the parsed color fills the
        // spacer and each HomeNavigateLinearV2 title circle.
        if(bg.type == "1") {
            skinFooterImage.visibility = View.GONE
            try {
                // A color string that Color.parseColor cannot read throws, and the catch skips the
                // remaining updates. The skin image has already been hidden at that point.
                val color = Color.parseColor(bg.color)
                hinderView.setBackgroundColor(color)
                for (i in 0..homeTableGuideGroup.childCount) {
                    val view = homeTableGuideGroup.getChildAt(i)
                    if (view is HomeNavigateLinearV2) {
                        view.setCircleTitleBgColor(color, false)
                    }
                }
            }catch (ignored:Exception){

            }
        }else{
            // Any other type, including null, shows the bottom_background image, clears the spacer
            // to transparent and draws white title circles with the flag set to true.
            skinFooterImage.visibility = View.VISIBLE
            skinFooterImage.load(bg.img)
            hinderView.setBackgroundColor(Color.TRANSPARENT)
            for (i in 0..homeTableGuideGroup.childCount) {
                val view = homeTableGuideGroup.getChildAt(i)
                if (view is HomeNavigateLinearV2) {
                    view.setCircleTitleBgColor(Color.WHITE, true)
                }
            }
        }
    }

    /**
     * City choices from LBSChooseListener are passed to the base class to refresh the matching tab
     * fragment.
     */
    override fun lbsCityChoosed(catalogItem: CatalogItem, old: Fragment, sameId: Boolean) {
        updateTableFrameStyleLBSItem(catalogItem, old, sameId)
    }


    override fun onDestroy() {
        // Unregisters before the base teardown, matching the addLBSChoosedListener call in
        // initDefaultStyle.
        LBSChooseListener.getInstance()
                .removeLBSChoosedListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        // Video pause is announced before the base class pauses. On resume, the resume event is
        // also posted before the base class runs.
        EventBus.getDefault().post(OnVideoPause())
        super.onPause()
    }

    override fun onResume() {
        EventBus.getDefault().post(OnVideoResume())
        super.onResume()
    }
}
