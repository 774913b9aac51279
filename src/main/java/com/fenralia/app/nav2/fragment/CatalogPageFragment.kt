package com.fenralia.app.nav2.fragment

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.LBSCityListChooseActivity
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * The plainest nav page, for the page types whose pages are not in the build yet (see
 * AppModuleUtils.PAGES): the catalog's name under the navigate's toolbar, in a pull-to-refresh
 * layout with the navigate's pull effect (header image or second floor).
 */
class CatalogPageFragment : HqyNavFragment(), ToolBarActionF5OrTop {
    private var refresh: XSmartRefreshLayout? = null

    override fun getLayoutResID() = R.layout._catalog_page

    override fun initOther() {
        val catalog = fragmentArguments.getParcelable<CatalogItem>("catalog")
        val title = findViewById<TextView>(R.id.catalog_page_title)
        // Without a catalog, or without its name, the navigate's name is shown.
        title.text = catalog?.catname ?: navigate?.name
        // A local (LBS) channel: its name opens the city picker.
        if (catalog?.lbsItem != null && !catalog.lbsItemList.isNullOrEmpty()) {
            title.setOnClickListener {
                // The picked city comes back in onActivityResult under LBS_CHOOSE.
                startActivityForResult(Intent(activity, LBSCityListChooseActivity::class.java).putExtra("data", catalog), LBS_CHOOSE)
            }
        }
        refresh = findViewById(R.id.refreshLayout)
        // There is nothing to reload, so a pull just ends at once.
        refresh?.setOnRefreshListener { it.finishRefresh() }
        initFStyle(refresh, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LBS_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a catalog changes nothing.
            val catalog = data.getParcelableExtra<CatalogItem>("catalog") ?: return
            // sameId is false when the picker didn't set it.
            LBSChooseListener.getInstance().choosed(catalog, this, data.getBooleanExtra("sameId", false))
        }
    }

    override fun f5() {
        // The listener set in initOther ends this refresh at once.
        refresh?.autoRefresh()
    }

    override fun gun() {
        handleScroller()
    }

    companion object {
        /**
         * A fragment's request code must fit in the lower 16 bits; 12361 does.
         */
        const val LBS_CHOOSE = 12361
    }

    override fun handleScroller(): Boolean {
        // Returns false before initOther has run, or when the layout has no content view.
        val content = refresh?.refreshContent?.view ?: return false
        content.scrollTo(0, 0)
        return true
    }
}
