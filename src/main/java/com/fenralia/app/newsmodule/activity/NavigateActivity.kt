package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.R

/**
 * A screen of one nav page: the page (AppModuleUtils) of the "navigate" extra, else of the
 * "catalog" extra, else of the catalog that the data URI names (id, navname).
 */
class NavigateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.nav_page_container })
        // On a restore the fragment manager brings back the page, so adding it again would stack a
        // second copy.
        if (savedInstanceState != null) return
        // Tried in order: navigate, then catalog, then the data URI. From the URI only id and
        // catname are filled.
        val item = intent.getParcelableExtra<CatalogItem>("navigate") ?: intent.getParcelableExtra<CatalogItem>("catalog")
            ?: intent.data?.let { CatalogItem().apply { id = it.getQueryParameter("id"); catname = it.getQueryParameter("navname") } }
        // With no page for the item, the screen stays empty. commitNow attaches the page before
        // choosed() runs on it.
        AppModuleUtils.getViewContentFragment(this, item)?.let { page ->
            supportFragmentManager.beginTransaction().add(R.id.nav_page_container, page).commitNow()
            (page as? INaviateState)?.choosed()
        }
    }

    /** The page's tabs took another colour: the status bar follows. */
    fun refreshNavBarColor(color: Int) {
        window.statusBarColor = color
    }
}
