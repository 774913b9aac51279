package com.torvarex.project.shanshipin.listadpter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The gap of a grid: half the space on each side of a cell, so neighbouring cells are a space apart. */
class SpaceItem(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With space 10 each side gets 5, so two neighbouring cells sit 10 apart. With an odd
        // space, integer division loses a pixel: 11 gives 5 and 5.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
