package com.fenralia.app.newsmodule.adaptor.topic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of space px after every cell of a horizontal list but the last. */
class HorizonalRecyclerViewDivider(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter, last is -1 and no cell gets a gap. Example: 4 cells, so positions 0 to
        // 2 get space px on the right and position 3 none.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (parent.getChildAdapterPosition(view) < last) outRect.right = space
    }
}
