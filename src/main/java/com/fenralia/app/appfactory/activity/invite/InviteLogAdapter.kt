/*
 * Holds an in-memory list of invite records and binds each to a row showing nickname, time and
 * avatar; setData replaces the list, addData appends to it, and both end with a full redraw.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils

/**
 * Rows of the invited users: avatar, nickname, time.
 */
class InviteLogAdapter(val context: Context) : RecyclerView.Adapter<InviteLogAdapter.Holder>() {
    val datas = ArrayList<InviteHisMeta>()

    fun setData(list: ArrayList<InviteHisMeta>) {
        datas.clear()
        addData(list)
    }

    fun addData(list: ArrayList<InviteHisMeta>) {
        datas.addAll(list)
        // notifyDataSetChanged redraws every row, even when items were only appended, so no
        // per-item insert animation runs.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_invite_log, parent, false))

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val meta = datas[position]
        holder.name.text = meta.nickname
        holder.time.text = meta.create_time
        // The avatar loads asynchronously through GlideUtils, after the text fields are already
        // set, so a recycled row can briefly keep its previous image.
        GlideUtils.loadUrl(meta.avatar, holder.avatar)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val name: TextView = view.findViewById(R.id.tv_title)
        val time: TextView = view.findViewById(R.id.tv_time)
    }
}
