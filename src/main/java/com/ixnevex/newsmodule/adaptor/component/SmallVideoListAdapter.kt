/*
 * Binds a list of short-video items to RecyclerView rows, showing the author, a play-count label
 * and a poster frame loaded through Glide. setData replaces the whole list and redraws every row.
 * While binding, the row whose position equals playIndex gets the one shared SimpleVideoUtil along
 * with its container, first address URL and loading view. Each row stores its position as its view
 * tag, so the single onClick can pass it to the optional listener.
 */
package com.ixnevex.newsmodule.adaptor.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.model.SmallVideoMod
import com.ixnevex.newsmodule.utils.SimpleVideoUtil

class SmallVideoListAdapter(val context: Context) : RecyclerView.Adapter<SmallVideoListAdapter.VideoHolder>(), View.OnClickListener {
    val list = mutableListOf<SmallVideoMod>()
    var simpleVideoUtil: SimpleVideoUtil = SimpleVideoUtil(context)
    /**
     * Starts at 0, so the first row plays by default. Changing it has no effect until rows are
     * bound again, because the player is only attached in onBindViewHolder.
     */
    var playIndex = 0
    var click: OnItemClickListener? = null
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
        val name = itemView.findViewById<TextView>(R.id.name)
        val playCount = itemView.findViewById<TextView>(R.id.playCount)
        val mLoadingView = itemView.findViewById<View>(R.id.mLoadingView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.component32_item, parent, false)
        return VideoHolder(v)
    }

    fun setData(list: List<SmallVideoMod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val data = list[position]
        // Holders are recycled, so this clears a player view left from an earlier binding that
        // would otherwise stay in this row.
        holder.videoContainer.removeAllViews()
        holder.name.text = data.author
        holder.playCount.text = "${data.hitCount}次播放"
        Glide.with(context)
            .load(data.poster)
            .apply(RequestOptions().frame(1))
            .into(holder.videoPoster)
        if (playIndex == position) {
            // only the item at playIndex gets the player attached
            simpleVideoUtil.setData(holder.videoContainer, data.videoAddress?.get(0)?.url, holder.mLoadingView)
        }
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    override fun onClick(v: View?) {
        // The tag is the position from the last bind. With no listener set, a click does nothing.
        click?.onItemClick(v?.tag as Int)
    }
}
