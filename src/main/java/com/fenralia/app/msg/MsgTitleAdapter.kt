/*
 * Supplies a MagicIndicator navigator with one colour-transition title per entry in `titles` and a
 * line indicator under the selected title. Tapping a title reports the click to
 * `AutoTrackerAgent`, then smooth-scrolls the activity's `R.id.viewpager` to the same index, so
 * the order of `titles` must match the page order. The selected title colour and the indicator
 * colour both use the server config's main colour. When that colour is -1, each falls back to a
 * different configured colour.
 */
package com.fenralia.app.msg

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.setTextViewFont
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * `titles` and `msgActivity` are fixed at construction, and every title view and click handler
 * built later reads them.
 */
class MsgTitleAdapter : CommonNavigatorAdapter {
    private var titles: Array<String>
    private var msgActivity: MsgActivity

    constructor(titles: Array<String>, msgActivity: MsgActivity) : super() {
        this.titles = titles
        this.msgActivity = msgActivity
    }

    /**
     * The navigator creates one title for each string, so an empty array shows no titles.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.setTextViewFont()
        simplePagerTitleView.setPadding(
            context.getResources().getDimensionPixelOffset(R.dimen.dimen3),
            0,
            msgActivity.getResources().getDimensionPixelOffset(R.dimen.dimen3),
            0
        )
        // -1 means no main colour is configured. In that case the top colour string is parsed
        // instead, and `Color.parseColor` throws if that string is not a valid colour.
        var b = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor()
        if (b == -1) {
            //如果没有主题色则使用顶部颜色
            b =
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_show_top_color())
        }
        // The unselected colour is a fixed value, and only the selected colour follows the
        // configuration. `ColorTransitionPagerTitleView` blends between the two while the page
        // scrolls.
        simplePagerTitleView.setNormalColor(-0x666667)
        simplePagerTitleView.setSelectedColor(b)
        simplePagerTitleView.setText(titles[index])
        // `getDimension` already returns pixels, so the unit is PX to avoid scaling the size a
        // second time.
        simplePagerTitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimension(R.dimen.dimen16)
        )
        // The click handler captures `index`, so each title scrolls to its own page.
        simplePagerTitleView.setOnClickListener { v -> onTitleClick(msgActivity, index, v) }
        return simplePagerTitleView
    }

    /**
     * The page is looked up on every tap rather than cached. This relies on the activity layout
     * containing `R.id.viewpager` with at least `index + 1` pages.
     */
    private fun scrollToTitle(msgActivity: MsgActivity, index: Int, view: View) {
        val viewPager = msgActivity.findViewById<ViewPager>(R.id.viewpager)
        viewPager.setCurrentItem(index, true)
    }

    /**
     * `MODE_NORMAL` makes the line a fixed `dimen44` wide instead of following the title width.
     * The accelerate/decelerate pair makes the line's ends move at different rates during a page
     * change.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_NORMAL
        indicator.lineHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen1).toFloat()
        indicator.lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen44).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        // When the main colour is -1, this falls back to the configured navigation selected
        // colour, not the top colour used for the titles.
        var b = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor()
        if (b == -1) {
            //如果没有主题色，则使用后台配置的锚点颜色
            b =
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_color())
        }
        indicator.setColors(b)
        return indicator
    }

    /**
     * The click is tracked before the page changes, so it is recorded even if the scroll does
     * nothing.
     */
    fun onTitleClick(msgActivity: MsgActivity, index: Int, view: View) {
        AutoTrackerAgent.onViewClick(view)
        scrollToTitle(msgActivity, index, view)
    }

}
