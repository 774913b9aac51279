/*
 * Binds each question in data to a politics_list_item row: title, nickname and formatted time go
 * into text views. The question's reply is shown through a PoliticsReplyItemHolder built once per
 * row. data is a public list that callers replace or fill. The adapter never notifies itself, so
 * callers must call notifyDataSetChanged or a similar method after changing it.
 */
package com.dralania.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.holder.detail.PoliticsReplyItemHolder
import com.dralania.model.list.PoliticListListResult
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav

/**
 * Politics questions: title, asker and time, and the latest reply (PoliticsReplyItemHolder) when
 * there is one. type 1: the list of a search.
 */
class PoliticsListAdapter(private val context: Context, private val navigate: ICatalogNav, val type: Int) :
    RecyclerView.Adapter<PoliticsListAdapter.Holder>() {
    var data: MutableList<PoliticListListResult.Politics> = ArrayList()

    /**
     * Each holder builds its reply holder once over reply_layout; later binds only pass it new
     * data.
     */
    class Holder(itemView: View, navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.text_title)
        val name: TextView = itemView.findViewById(R.id.text_name)
        val time: TextView = itemView.findViewById(R.id.text_time)
        val replyView: View = itemView.findViewById(R.id.reply_layout)
        val reply = PoliticsReplyItemHolder(replyView, true, navigate)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.politics_list_item, parent, false), navigate)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        holder.name.text = item.nickName
        holder.time.text = item.createTime_format
        val reply = item.reply
        // GONE hides the reply block for unanswered questions, which matters because a recycled
        // row may still show an older reply.
        holder.replyView.visibility = if (reply == null) View.GONE else View.VISIBLE
        // The reply, or null, is tagged on the view under recyclerItemData, so a row without a
        // reply also clears a stale tag left by recycling.
        holder.replyView.setTag(R.id.recyclerItemData, reply)
        if (reply != null) {
            // Set before updateData so the reply holder has this question's publisher id when it
            // binds.
            holder.reply.currentPoliticsPublishUserId = item.userId
            holder.reply.updateData(reply)
        }
    }
}
