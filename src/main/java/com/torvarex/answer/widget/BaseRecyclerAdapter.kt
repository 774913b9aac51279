/*
 * Keeps the rows in one mutable list that the adapter owns; a subclass creates the holders,
 * reading items through getItem and building views through inflate.
 */
package com.torvarex.answer.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over its data; subclasses make the holders. */
abstract class BaseRecyclerAdapter<T>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data: MutableList<T> = ArrayList()

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, then
     * redraws every row; an empty list clears the view.
     */
    fun setData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = data[position]

    fun inflate(layoutId: Int, parent: ViewGroup): View = LayoutInflater.from(context).inflate(layoutId, parent, false)

    override fun getItemCount() = data.size

    /**
     * Does nothing here; a subclass overrides it to fill its holders.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {}
}
