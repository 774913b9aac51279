/*
 * Holds a drawable that shows unSelected normally and a tinted copy of selected, or of unSelected
 * when selected is null, while its view is selected.
 */
package com.google.android.graphics

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.fenralia.app.assembly.util.Utility

class SelectStateDrawable(unSelected: Drawable, selected: Drawable? = null, selectColor:Int = 0): StateListDrawable() {
    val STATE_UNSELECTED = intArrayOf(-android.R.attr.state_selected)
    val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)

    init {
        if (null != selected) {
            addState(STATE_SELECTED, Utility.tintDrawable(selectColor, selected.constantState?.newDrawable()))
        } else {
            // Tinting a fresh copy from constantState leaves unSelected itself untinted for the
            // unselected state.
            addState(STATE_SELECTED, Utility.tintDrawable(selectColor, unSelected.constantState?.newDrawable()))
        }

        addState(STATE_UNSELECTED, unSelected)
    }
}
