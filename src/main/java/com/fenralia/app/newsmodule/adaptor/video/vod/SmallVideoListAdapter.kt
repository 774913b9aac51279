/*
 * Adapter for the small-video grid. Each cell is inflated from small_video_grid_item into a bare
 * ViewHolder. On bind it gets the title and the poster from the article's logo, and a tap is
 * passed to the base adapter's itemClickListener together with the cell's position.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** The cells of the small-video grid: poster and title; a tap goes to the item click listener. */
class SmallVideoListAdapter(context: Context?) : BaseRecyclerAdapter<ArticleItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.small_video_grid_item, parent, false)
        // An anonymous holder with no fields; bind looks the views up on itemView each time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem comes from BaseRecyclerAdapter.
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        GlideUtils.loadUrl(item.logo, holder.itemView.findViewById<ImageView>(R.id.videoPoster), null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // The position is read when the tap happens, not at bind time, so a cell that has moved
        // reports where it is now. RecyclerView gives NO_POSITION (-1) if the cell is no longer in
        // the adapter.
        holder.itemView.setOnClickListener { _: View ->
            itemClickListener?.onItemClick(holder.adapterPosition, true, this)
        }
    }
}
