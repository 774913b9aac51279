/*
 * Shows a MagicIndicator with two tab titles taken from string resources and builds its navigator
 * once inflation finishes. Tapping a title switches viewPager2 to the matching page. The caller
 * has to assign viewPager2, or taps do nothing. The line indicator is transparent, so the selected
 * tab is marked only by the title view's color and size.
 */
package com.torvarex.project.yunfu.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.viewpager2.widget.ViewPager2

import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.newsmodule.R
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class YunFuMineIndicator(context: Context, attributeSet: AttributeSet?) :
    MagicIndicator(context, attributeSet) {

    /**
     * Nullable and set from outside; while it is null, the safe call makes title clicks do
     * nothing.
     */
    var viewPager2: ViewPager2? = null
    /**
     * The array order defines the tab order, and each index is also the page index passed to
     * viewPager2.
     */
    var tableName = arrayOf(context.resources.getString(R.string.yunfu_mymsg), context.resources.getString(R.string.yunfu_myorg))

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Building the navigator in onFinishInflate needs the view to come from XML layout
        // inflation, since that callback only runs then.
        val navigator = object : CommonNavigator(context) {}
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tableName.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val mpt = ScaleTransitionPagerTitleView(context)
                // Horizontal padding from dimen15 on both sides; vertical padding is zero.
                mpt.setPadding(resources.getDimension(R.dimen.dimen15).toInt(), 0 ,resources.getDimension(R.dimen.dimen15).toInt(), 0)
                // The selected color is a fixed packed int, and the normal color is black.
                mpt.setSelectedColor(-1226166)
                mpt.setNormalColor(Color.BLACK)
                mpt.text = tableName[index]
                mpt.setOriginTextSize(
                    context.resources.getDimension(R.dimen.dimen16),
                    context.resources.getDimension(R.dimen.dimen18)
                )
                mpt.setOnClickListener {
                    AutoTrackerAgent.onViewClick(it)
                    // The title index maps one-to-one onto a ViewPager2 page.
                    viewPager2?.setCurrentItem(index)
                }
                return mpt
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A transparent color keeps the indicator line invisible while the indicator
                // itself is still supplied.
                indicator.setColors(Color.TRANSPARENT)
                return indicator
            }
        })
        setNavigator(navigator)
    }
}
