package com.google.android.graphics

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.fenralia.app.assembly.util.Utility

class CheckStateDrawable(unChecked: Drawable, checked: Drawable? = null, checkedColor:Int = 0): StateListDrawable() {
    val STATE_UNCHECKED = intArrayOf(-android.R.attr.state_checked)
    val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)

    /**
     * The checked state must be added before the unchecked one, since StateListDrawable uses the
     * first matching state set.
     */
    init {
        if (null != checked) {
            addState(STATE_CHECKED, Utility.tintDrawable(checkedColor, checked.constantState?.newDrawable()))
        } else {
            // With no checked drawable a separate copy of the unChecked drawable is tinted, so the
            // unchecked state keeps its own look.
            addState(STATE_CHECKED, Utility.tintDrawable(checkedColor, unChecked.constantState?.newDrawable()))
        }

        addState(STATE_UNCHECKED, unChecked)
    }
}
