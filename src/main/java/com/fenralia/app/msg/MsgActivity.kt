/*
 * Builds the message centre. It inflates its layout into the plain page's content area, fills a
 * ViewPager with one page per title from the msg_titles array, and drives a MagicIndicator tab
 * strip from the same array. Binding the indicator to the pager keeps the selected tab and page in
 * step.
 */
package com.fenralia.app.msg

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** The message centre: a tab for each kind of message (MsgTitleAdapter) over their pages. */
class MsgActivity : PlainActivity("消息中心") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.simple_page_icon).visibility = View.GONE
        layoutInflater.inflate(R.layout.activity_msg, findViewById(R.id.simple_page_content))
        val titles = resources.getStringArray(R.array.msg_titles)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = titles.size
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough here, and destroyItem can cast the key back to a View.
            override fun isViewFromObject(view: View, page: Any) = view == page
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(container.context).apply {
                    gravity = Gravity.CENTER
                    setText(R.string.msg_empty)
                    container.addView(this)
                }

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
        }
        val indicator = findViewById<MagicIndicator>(R.id.msg_indicator)
        indicator.navigator = CommonNavigator(this).apply { adapter = MsgTitleAdapter(titles, this@MsgActivity) }
        // Binding comes last, once both pager and indicator are set up. The helper forwards the
        // pager's page changes to the indicator, and since both read the same titles array, the
        // tab count equals the page count.
        ViewPagerHelper.bind(indicator, viewPager)
    }
}
