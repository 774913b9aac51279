/*
 * Wraps the picGrid list in a three-column grid with a quick adapter. Each row loads its image URL
 * through GlideUtils, passing AppFactoryGlobalConfig's default image drawable. updateData replaces
 * the grid's contents with the media's URLs.
 */
package com.dralania.holder.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.model.PoliticsMedia
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * The picture grid (picGrid) of a politics question or reply, three a row.
 */
class PoliticsMediaTypeHolder(itemView: View, val isReply: Boolean) {
    var picGrid: RecyclerView = itemView.findViewById(R.id.picGrid)
    val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.politics_media_item) {
        override fun convert(helper: BaseViewHolder, item: String) {
            GlideUtils.loadUrl(item, helper.getView<ImageView>(R.id.image), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }
    }

    init {
        picGrid.layoutManager = GridLayoutManager(itemView.context, 3)
        picGrid.adapter = adapter
    }

    fun updateData(media: PoliticsMedia) {
        // toMutableList makes a copy, so later changes to media.images don't reach the adapter
        // until the next updateData.
        adapter.setNewData(media.images.toMutableList())
    }
}
