/*
 * Hosts SmallVideoNewsListFragment under the plain bar, with the bar's icon hidden. The catalog
 * comes from the "catalog" extra, or is an empty one when that extra is absent, and its catid
 * falls back to the "catid" extra.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment
import com.fenralia.app.reslib.R

/** The small videos of a catalog as a grid (SmallVideoNewsListFragment) under a plain bar with the title. */
class SmallVideoGridActivity : PlainActivity("小视频") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.simple_page_icon).visibility = View.GONE
        val catalog = intent.getParcelableExtra<CatalogItem>("catalog") ?: CatalogItem()
        // A passed catalog's own catid is kept; the extra fills it only when it is missing.
        if (catalog.catid == null) catalog.setCatid(intent.getStringExtra("catid"))
        // After recreation the fragment manager restores the page, so the page is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            val page = SmallVideoNewsListFragment()
            page.arguments = Bundle().apply { putParcelable("catalog", catalog) }
            // commitNow puts the page in place before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.simple_page_content, page).commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String?, catid: String?, catalogItem: CatalogItem?) {
            context.startActivity(Intent(context, SmallVideoGridActivity::class.java)
                .putExtra("title", title).putExtra("catid", catid).putExtra("catalog", catalogItem))
        }
    }
}
