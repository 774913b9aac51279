/*
 * Binds ArticleItem entries into grid cells, inflating each one from the grid item layout into a
 * ShanShiPinProLibHolder and filling it with the item that getItem returns for that position.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class ShanShiPinVideoGridAdapter(context: Context?) : BaseRecyclerAdapterX<ArticleItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.shanshipin_videolibpro_griditem, parent);
        return ShanShiPinProLibHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders of any other type are left unbound beyond the base class call.
        when(holder) {
            is ShanShiPinProLibHolder ->{
                val item = getItem(position);
                holder.setBaseNewsItemData(item);
            }
            else -> {

            }
        }
    }
}
