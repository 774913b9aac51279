/*
 * Shows ScoreItem rows in MoneyItemHolder views and keeps one row marked as chosen: a click stores
 * the position read from the view's jh_recyclerItemTag, and each rebind marks the money view
 * selected only on that row.
 */
package com.example.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.circleandburst.R
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class GiveScoreItemAdapter(context: Context) : BaseRecyclerAdapterX<ScoreItem>(context) {
    /**
     * Starts at -1, which matches no position, so no row is marked until the first click.
     */
    var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = inflate(R.layout.give_score_item, parent)
        return MoneyItemHolder(inflate)
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        super.onClick(v)
        selectIndex = v.getTag(R.id.jh_recyclerItemTag) as Int
        // Rebinds every row so the row chosen before loses its selected state and the new one
        // gains it.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MoneyItemHolder) {
            holder.update(getItem(position))
            holder.getMoneyNum().setSelected(selectIndex == position)
        }

    }

    override fun onItemClick(position: Int, item: ScoreItem) {
    }

}
