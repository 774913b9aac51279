/*
 * Shows the first two articles of a component as a big and a small title, and opens the matching
 * article when either title is tapped. Binding refills dataList with articles parsed from the
 * component's "element" array. The click handlers read the same list by index, so each tap acts on
 * whatever was bound last. Every tap is recorded with the tracker before the article opens.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class Component31Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private fun traceClick1(holder: Component31Holder, itemView: View, dataObject: View) {
        AutoTrackerAgent.onViewClick(dataObject);
        openBigTitle(holder, itemView, dataObject)
    }

    private fun traceClick2(holder: Component31Holder, itemView: View, dataObject: View) {
        AutoTrackerAgent.onViewClick(dataObject);
        openSmallTitle(holder, itemView, dataObject)
    }

    var bigTitleTv: TextView = itemView.findViewById(R.id.text_big_title)
    var smallTitleTv: TextView = itemView.findViewById(R.id.text_small_title)

    /**
     * The articles of the bound component; positions 0 and 1 are the two titles.
     */
    var dataList = arrayListOf<ArticleItem>()

    init {
        bigTitleTv.setOnClickListener {
            traceClick1(this@Component31Holder, itemView, it)
        }
        smallTitleTv.setOnClickListener {
            traceClick2(this@Component31Holder, itemView, it)
        }
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        // Cleared first so a rebind never keeps articles from a previous component.
        dataList.clear()
        try {
            var data = componentItem.orginDataObject.optJSONArray("element")
            // A missing "element" array gives zero iterations, leaving both titles as they were.
            for (i in 0 until (data?.length() ?: 0)) {
                data?.optJSONObject(i)?.also {
                    var articleItem = ArticleItem.parse(it)
                    dataList.add(articleItem)
                }
                if (i == 0) {
                    bigTitleTv.text = dataList[0].title
                }
                if (i == 1) {
                    smallTitleTv.text = dataList[1].title
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private fun openBigTitle(holder: Component31Holder, itemView: View, view: View) {
            // Nothing opens until at least one article is bound.
            if (holder.dataList.size == 0) return
            // Big-image style is set on the article itself and is true only when the server
            // config's content_list_images equals "4"; an empty CatalogItem is passed as the
            // catalog.
            holder.dataList[0].isBigImageStyle =
                AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).content_list_images == "4"
            NewsItemClickUtils.OpenItemNewsHandle(
                itemView.context,
                holder.dataList[0].type,
                holder.dataList[0],
                CatalogItem()
            )
        }

        private fun openSmallTitle(holder: Component31Holder, itemView: View, view: View) {
            // The small title needs a second article, so with a one-element list this tap does
            // nothing.
            if (holder.dataList.size > 1) {
                holder.dataList[1].isBigImageStyle =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).content_list_images == "4"
                NewsItemClickUtils.OpenItemNewsHandle(
                    itemView.context,
                    holder.dataList[1].type,
                    holder.dataList[1],
                    CatalogItem()
                )
            }
        }
    }

}
