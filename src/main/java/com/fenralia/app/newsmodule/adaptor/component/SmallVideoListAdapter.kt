/*
 * Feeds a RecyclerView of short videos whose rows use three layouts, chosen by each
 * SmallVideoMod.type. setData replaces the whole list and rebinds every row. On each bind the
 * row's poster and texts are filled, and only the row whose position equals playIndex gets the
 * shared SimpleVideoUtil attached to its video container. Each row stores its position as its view
 * tag, and the adapter, which listens for clicks on all rows, reads the tag back and forwards it
 * to the OnItemClickListener in click.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.ixnevex.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SimpleVideoUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class SmallVideoListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    val list = mutableListOf<SmallVideoMod>()
    var itemView: View? = null
    /**
     * On type 0 rows, only the value 1 shows title and source; any other value shows the author
     * name and play count instead.
     */
    var is_title_read: Int = 0
    /**
     * All rows share this one player helper, which the init block at the end of the class creates.
     */
    private var simpleVideoUtil: SimpleVideoUtil
    var click: OnItemClickListener? =null
    /**
     * 当前播放位置
     */
    var playIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is mod.type from getItemViewType: 0 and 1 get their own layouts, and any other
        // value gets the "more" layout.
        return when (viewType) {
            0 -> {
                var itemView: View = LayoutInflater.from(context).inflate(R.layout.component32_item, parent, false);
                VideoHolder(itemView);
            }
            1 -> {
                var itemView: View = LayoutInflater.from(context).inflate(R.layout.component32_item_, parent, false);
                VideoHolder2(itemView);
            }
            else -> {
                var itemView: View = LayoutInflater.from(context).inflate(R.layout.component32_item_more, parent, false);
                VideoHolderMore(itemView)
            }
        }
    }

    fun setData(list: List<SmallVideoMod>) {
        // Copying into the adapter's own list keeps later changes to the caller's list from
        // reaching the adapter. notifyDataSetChanged then rebinds every row.
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mod = list[position]
        when (mod.type) {
            0 -> {
                holder as VideoHolder
                // A recycled holder may still contain the player view from an earlier position, so
                // the container is emptied before the player is possibly attached again.
                holder.videoContainer.removeAllViews()
                // Both visible texts carry the same hit count; for example, a hitCount of 120 is
                // shown as "120次播放" in source or in playCount.
                if (is_title_read == 1) {
                    holder.title.visibility = View.VISIBLE
                    holder.source.visibility = View.VISIBLE
                    holder.name.visibility = View.GONE
                    holder.playCount.visibility = View.GONE
                } else {
                    holder.title.visibility = View.GONE
                    holder.source.visibility = View.GONE
                    holder.name.visibility = View.VISIBLE
                    holder.playCount.visibility = View.VISIBLE
                }
                holder.title.setText(mod.title)
                holder.source.setText(mod.hitCount.toString() + "次播放")
                holder.name.setText(mod.author)
                holder.playCount.setText(mod.hitCount.toString() + "次播放")
                Glide.with(context).load(mod.poster).into(holder.videoPoster)
                // Only the row at playIndex gets a player, fed the url of the first entry in
                // videoAddress; a null videoAddress passes a null url.
                if (playIndex == position) simpleVideoUtil.setData(holder.videoContainer, mod.videoAddress?.get(0)?.url,holder.mLoadingView)
            }
            1 -> {
                holder as VideoHolder2
                holder.videoContainer.removeAllViews()
                holder.title.setText(mod.title)
                holder.source.setText(mod.source)
                Glide.with(context).load(mod.poster).into(holder.videoPoster)
                if (playIndex == position) simpleVideoUtil.setData(holder.videoContainer, mod.videoAddress?.get(0)?.url,holder.mLoadingView)
            }
            2 -> {
                holder as VideoHolderMore
                // Type 2 rows only load a poster, using the app's default image-load drawable as
                // the fallback.
                GlideUtils.loadUrl(mod.poster, holder.videoPoster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            }
        }
        // The tag keeps the bound position for onClick. Rows of a type other than 0, 1 or 2 get
        // only this tag and the click listener.
        holder.itemView.tag = position;
        holder.itemView.setOnClickListener(this);
        // This is overwritten on every bind, so it holds the view of the most recently bound row,
        // not the row at any particular position.
        itemView = holder.itemView
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout
        val videoPoster: ImageView
        val title: TextView
        val source: TextView
        val name: TextView
        val playCount: TextView
        val mLoadingView:View

        init {
            videoContainer = itemView.findViewById(R.id.videoContainer)
            videoPoster = itemView.findViewById(R.id.videoPoster)
            title = itemView.findViewById(R.id.title)
            source = itemView.findViewById(R.id.source)
            name = itemView.findViewById(R.id.name)
            playCount = itemView.findViewById(R.id.playCount)
            mLoadingView=itemView.findViewById(R.id.mLoadingView)
        }
    }

    inner class VideoHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout
        val videoPoster: ImageView
        val title: TextView
        val source: TextView
        val mLoadingView:View
        init {
            videoContainer = itemView.findViewById(R.id.videoContainer)
            videoPoster = itemView.findViewById(R.id.videoPoster)
            title = itemView.findViewById(R.id.title)
            source = itemView.findViewById(R.id.source)
            mLoadingView=itemView.findViewById(R.id.mLoadingView)
        }

    }

    inner class VideoHolderMore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoPoster: ImageView

        init {
            videoPoster = itemView.findViewById(R.id.videoPoster)
        }

    }

    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        if (click != null) {
            // The position comes from the tag set in onBindViewHolder. With no listener set, the
            // click is only tracked.
            click!!.onItemClick(v?.tag as Int)
        }
    }

    init {
        // This runs after the property initializers above and gives the shared player helper the
        // adapter's context.
        simpleVideoUtil= SimpleVideoUtil(context);
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
