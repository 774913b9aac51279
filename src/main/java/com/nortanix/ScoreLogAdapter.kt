/*
 * Adapts a list of ScoreLogMeta records to a RecyclerView, with one row per record showing its
 * icon, consumption text, date and limit. The adapter owns the list: setData replaces it and
 * addData appends to it, and both end with a full notifyDataSetChanged rebind.
 */
package com.nortanix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.nortanix.mod.ScoreLogMeta

class ScoreLogAdapter(val context: Context) : RecyclerView.Adapter<ScoreLogAdapter.ScoreLogHolder>() {
    private var datas: MutableList<ScoreLogMeta> = ArrayList();
    /**
     * Clears the list and then delegates to addData, so one notify call covers the whole
     * replacement.
     */
    fun setData(datas: ArrayList<ScoreLogMeta>) {
        this.datas.clear()
        addData(datas)
    }

    fun addData(datas: ArrayList<ScoreLogMeta>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreLogHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_study_score_log, parent, false);
        return ScoreLogHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ScoreLogHolder, position: Int) {
        val get = datas[position]
        // Title, time and score come from consumption, date and limit respectively.
        holder.scoreTitle.text = get.consumption
        holder.scoreTime.text = get.date;
        holder.mScore.text = get.limit
        GlideUtils.loadUrl(get.icon, holder.scoreTypeImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }

    /**
     * Looks up each child view once per holder, so binding only assigns text and images.
     */
    inner class ScoreLogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val scoreTypeImage: ImageView = itemView.findViewById(R.id.scoreTypeImage);
        val scoreTitle: TextView = itemView.findViewById(R.id.scoreTitle);
        val scoreTime: TextView = itemView.findViewById(R.id.scoreTime);
        val mScore: TextView = itemView.findViewById(R.id.mScore);
    }
}
