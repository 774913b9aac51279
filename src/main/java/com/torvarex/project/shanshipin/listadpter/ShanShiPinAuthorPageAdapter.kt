/*
 * Adapter for the author page list, built on BaseRecyclerAdapterX. Every row is a
 * ShanShiPinAuthorItemHolder that receives the adapter's playerListener. A row click converts the
 * item at that position into an ArticleItem and hands it to NewsItemClickUtils to open.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class ShanShiPinAuthorPageAdapter(context: Context, var playerListener: PlayClickListener? = null) : BaseRecyclerAdapterX<IMenuItemList>(context) {

    /**
     * The item parameter is not used; fields are read again through getItem(position). The summary
     * is the title, and an empty CatalogItem is passed along.
     */
    override fun onItemClick(position: Int, item: IMenuItemList?) {
        super.onItemClick(position, item)
        ///跳转
        var item = ArticleItem()
        item.type = getItem(position).type
        item.id = getItem(position).id
        item.url = getItem(position).url
        item.title = getItem(position).title
        item.logo = getItem(position).logo
        item.summary = getItem(position).title

        NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item, CatalogItem())
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
                inflate(R.layout.shanshipin_authorpage_listitem, parent)
        // The listener is captured when the holder is created, so reassigning playerListener later
        // only reaches holders created after that.
        return ShanShiPinAuthorItemHolder(
                view,playerListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders of any other class get only the base class binding.
        if (holder is ShanShiPinAuthorItemHolder)
            holder.setData(data[position])
    }
}
