package com.fenralia.app.nav2.fragment

import android.widget.TextView
import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.model.news.CatalogItem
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
        findViewById<TextView>(R.id.catalog_page_title).text = catalog?.catname ?: navigate?.name
        refresh = findViewById(R.id.refreshLayout)
        refresh?.setOnRefreshListener { it.finishRefresh() }
        initFStyle(refresh, null)
    }

    override fun f5() {
        refresh?.autoRefresh()
    }

    override fun gun() {
        handleScroller()
    }

    override fun handleScroller(): Boolean {
        val content = refresh?.refreshContent?.view ?: return false
        content.scrollTo(0, 0)
        return true
    }
}
