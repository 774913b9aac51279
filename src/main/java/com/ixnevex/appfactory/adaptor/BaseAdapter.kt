/*
 * Generic RecyclerView adapter base that keeps an optional ArrayList of items and hands each bound
 * holder its position, item and owning adapter. Holders route item-view taps back through that
 * adapter to its itemClickListener, so subclasses only create holders and fill views in their
 * onBindViewHolder override.
 */
package com.ixnevex.appfactory.adaptor

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

abstract class BaseAdapter<T>(context: Context,
                              list: ArrayList<T>?) : RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>>() {


    protected var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Assigning a list refreshes every row, but in-place changes to it need their own notify call.
     */
    var listData: ArrayList<T>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        listData = list
    }

    constructor(context: Context) : this(context, null)

    var itemClickListener: OnItemClickListener<T>? = null

    abstract class BaseViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag = javaClass.simpleName
        var mPosition: Int = -1
        var mData: D? = null
        var mAdapter: BaseAdapter<D>? = null

        init {
            itemView.setOnClickListener {
                // Before the first bind, mPosition is -1 (NO_POSITION) and mAdapter is null, so
                // early taps are ignored.
                if (mPosition != RecyclerView.NO_POSITION && mAdapter != null)
                    mAdapter?.itemClickListener?.onItemClick(itemView, mPosition, mData, mAdapter!!)
            }
        }

        open fun onBindViewHolder(position: Int, data: D, adapter: BaseAdapter<D>) {
            mData = data
            mAdapter = adapter
            mPosition = position
        }
    }

    fun addListData(list: ArrayList<T>) {
        if (listData == null) {
            // The passed list itself is adopted, so later appends also grow the caller's list.
            listData = list
        } else {
            listData?.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.onBindViewHolder(position, listData!![position], this)

    }

    interface OnItemClickListener<D> {
        fun onItemClick(clickView: View, position: Int, data: D?, adapter: BaseAdapter<D>)
    }


}
