/*
 * Gives the ConvenientBanner its pages, each inflated from cpt34_banner_item. createHolder wraps a
 * page view in a Holder. On each bind, the Holder's updateUI writes the article's title and loads
 * its logo through GlideUtils, using the app's default image drawable.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** The pages of component 34's banner: an article's image with its title over it. */
class BannerViewHolderCreator : CBViewHolderCreator {
    override fun createHolder(itemView: View): Holder<ArticleItem> = object : Holder<ArticleItem>(itemView) {
        // Nothing is cached here; updateUI looks the views up again each time a page is bound.
        override fun initView(itemView: View) {}
        override fun updateUI(data: ArticleItem) {
            itemView.findViewById<TextView>(R.id.tv_banner_title).text = data.title
            // Passes null for the third argument and the global default drawable for the last one.
            GlideUtils.loadUrl(data.logo, itemView.findViewById<ImageView>(R.id.image_banner), null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }
    }

    override fun getLayoutId() = R.layout.cpt34_banner_item
}
