/*
 * Holds one card of a horizontal topic strip. setData writes the article title and loads its logo
 * through GlideUtils, with the global default drawable as the placeholder.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** One topic card of a horizontal topic strip: its image and title. */
class HorionalTopicItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * A public flag that callers set; setData does not read it.
     */
    @JvmField
    var isSmall = false
    /**
     * Looked up once per holder, so the layout must contain R.id.image and R.id.title.
     */
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)

    fun setData(item: ArticleItem) {
        title.text = item.title
        GlideUtils.loadUrl(item.logo, image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }
}
