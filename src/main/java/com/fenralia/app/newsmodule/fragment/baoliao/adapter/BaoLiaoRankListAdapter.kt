/*
 * Shows ranked tip-offs as cards and fills place, nickname and title on each bind. The width and
 * height settings are read only in onCreateViewHolder, so a change reaches only cards created
 * after it.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem

/**
 * The ranked tip-offs: place, author and title of each; a card is widthRatio of the screen wide
 * (0: as its content), with one height for all when regularHeight is on.
 */
class BaoLiaoRankListAdapter(context: Context) : BaseRecyclerAdapter<BaoNiaoListItem>(context) {
    private var widthRatio = 0f
    private var regularHeight = false

    fun setWidth(ratio: Float) {
        widthRatio = ratio
    }

    fun setRegularHeight(regular: Boolean) {
        regularHeight = regular
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.baoliao_rank_item, parent, false)
        // The ratio times the screen's pixel width, cut to an Int: 0.8 on a screen 1080 px wide
        // gives 864 px.
        if (widthRatio > 0) view.layoutParams.width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        // Every title takes two lines, short or long, so all cards get the same title height.
        if (regularHeight) view.findViewById<TextView>(R.id.rank_title).setLines(2)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The place is the 1-based position, so the list has to be in rank order already.
        holder.itemView.findViewById<TextView>(R.id.rank_no).text = (position + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.rank_name).text = item.nickname
        holder.itemView.findViewById<TextView>(R.id.rank_title).text = item.title
    }
}
