/*
 * Binds an article row to a logo image with rounded corners and a title.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class ShanShiPinProLibHolder (itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * One rounded-corner transform, sized from the dimen2 resource, is built per holder and reused
     * on every bind.
     */
    var trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))

    var logo: ImageView = itemView.findViewById(R.id.logo)

    var title: TextView = itemView.findViewById(R.id.title)

    fun setBaseNewsItemData(articleItem: ArticleItem) {
        // Marks the passed item itself, so the flag stays set on the shared ArticleItem after this
        // row is bound.
        articleItem.shanShiPinVideoStyle = true
        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),true,false,trans)
        title.text = articleItem.title
    }

}
