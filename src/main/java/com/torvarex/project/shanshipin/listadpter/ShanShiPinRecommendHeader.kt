/*
 * Wraps a list header row that holds a nested list of followed public accounts and a link that
 * opens the subscriptions screen. The nested adapter starts empty in init and gets its content
 * only through updateData, which replaces the whole list and redraws it.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.nav2.startActivity
import com.ixnevex.newsmodule.R
import com.lanmelor.activity.MySubscribeActivity
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinRecommendHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var recyclerview: RecyclerView
    var myAttention: View
    var adapter: ShanShiPinFollowAdapter;
    init {
        recyclerview = itemView.findViewById(R.id.recyclerview);
        myAttention = itemView.findViewById(R.id.myAttention);
        adapter = ShanShiPinFollowAdapter(itemView.context, mutableListOf())
        myAttention.setOnClickListener {
            it.context.startActivity(MySubscribeActivity::class.java.name)
        }
        recyclerview.adapter = adapter;
    }

    fun updateData(publicNumbers: List<PublicNumber>) {
        adapter.data = publicNumbers;
        adapter.notifyDataSetChanged()
    }
}
