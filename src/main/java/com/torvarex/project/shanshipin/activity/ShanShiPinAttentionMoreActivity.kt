/*
 * The tabbed pager is built only once the tag list arrives: the screen first inflates its layout
 * into PlainActivity's content area, then one request fills both the tabs and the pages. Tag ids
 * and names are read by the same index from one array, so tab i and page i belong to the same tag.
 * A failed request or an unexpected reply leaves the screen without tabs.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.android.material.tabs.TabLayout
import com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionAccountList

/**
 * "See all" of the recommended accounts: a tab for each account tag (api/spider/tags), each tab
 * the accounts of its tag (ShanShiPinAttentionAccountList).
 */
class ShanShiPinAttentionMoreActivity : PlainActivity("全部账号") {

    /**
     * Static so Java callers can use it; the screen needs no extras.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, ShanShiPinAttentionMoreActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(com.fenralia.app.reslib.R.id.simple_page_icon).visibility = View.GONE
        val content = findViewById<ViewGroup>(com.fenralia.app.reslib.R.id.simple_page_content)
        // attachToRoot is true, so the pager and tabs join the base page's content container.
        layoutInflater.inflate(R.layout.shanshipin_attention_more, content, true)
        DataInvokeUtil.get("api/spider/tags", object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                // A reply without a data array stops here and leaves the screen empty.
                val tags = result.orginData?.optJSONArray("data") ?: return
                // Skips the set-up when the reply arrives after the screen has started finishing.
                if (isFinishing) return
                // Example: data [{authorTagId: "7", authorTagName: "News"}] gives ids ["7"] and
                // names ["News"]; optString turns a missing key into an empty string.
                val ids = (0 until tags.length()).map { tags.optJSONObject(it).optString("authorTagId") }
                val names = (0 until tags.length()).map { tags.optJSONObject(it).optString("authorTagName") }
                val pager = findViewById<ViewPager>(R.id.attention_more_pager)
                // With this behaviour only the visible tag's list is resumed, and the other pages
                // stay started.
                pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getCount() = ids.size
                    override fun getPageTitle(position: Int) = names[position]
                    // Each page is a new list fragment that gets its tag id; FragmentPagerAdapter
                    // reuses the fragment once it exists.
                    override fun getItem(position: Int): Fragment = ShanShiPinAttentionAccountList().apply { setTagId(ids[position]) }
                }
                // Tabs take their titles from getPageTitle, so this call must come after the
                // adapter is set.
                findViewById<TabLayout>(R.id.attention_more_tabs).setupWithViewPager(pager)
            }

            override fun Failure(obj: Any?) {}
            override fun otherData(msg: String?) {}
        }, BaseMessageReciver())
    }
}
