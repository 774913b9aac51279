/*
 * Shows nested replies as plain TextView rows made in code, each reading nickname, a full-width
 * colon and content. A tap calls the listener from setItemClickListener with the view, the
 * position and the reply. setData swaps the list and treats null as empty, but it does not notify,
 * so callers must refresh the view themselves.
 */
package com.dralania.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsReplyContent

/**
 * The nested replies under a reply: "name: text" rows; a tap reaches the item click listener.
 */
class ReplyListItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var data: List<IPoliticsReplyContent> = emptyList()
    private var itemClickListener: ((View, Int, IPoliticsReplyContent) -> Unit)? = null

    fun setData(list: List<IPoliticsReplyContent>?) {
        data = list ?: emptyList()
    }

    fun setItemClickListener(listener: (View, Int, IPoliticsReplyContent) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount() = data.size

    /**
     * Padding is in pixels: 4 above and 4 below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(0, 4, 0, 4) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        (holder.itemView as TextView).text = "${item.nickName}：${item.content}"
        // The listener is read at tap time, so one set after binding still gets the taps; with
        // none set, a tap does nothing.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(it, position, item) }
    }
}
