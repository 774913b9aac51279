package com.fenralia.app.fbnavsk

import android.view.View
import android.widget.ImageView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * The "Sohu" style's header image (the navigate's special_effect_icon), behind the page's list
 * (header) in the lower layer.
 */
class SoHuSpecialDataUtils(secondFloorRefresh: XSmartRefreshLayout?, val header: View?, icon: String?, val nid: String?) {
    /**
     * Anyone can read it, but it is only set through setCatalog.
     */
    var catalog: CatalogItem? = null
        private set

    init {
        // The image is loaded once, here. With no icon or no secondFloorImage view, it keeps
        // whatever it already shows.
        secondFloorRefresh?.findViewById<ImageView>(R.id.secondFloorImage)?.let { image ->
            if (!icon.isNullOrEmpty()) GlideUtils.loadUrl(icon, image)
        }
    }

    fun setCatalog(catalog: CatalogItem?) {
        this.catalog = catalog
    }
}
