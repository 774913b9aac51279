// STAND-IN for uCrop's SelectedStateListDrawable (com.github.yalantis:ucrop, not served): the
// drawable, tinted with the selection colour while its view is selected.
package com.yalantis.ucrop.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectedStateListDrawable extends StateListDrawable {
    private final int selectionColor;

    public SelectedStateListDrawable(Drawable drawable, int selectionColor) {
        this.selectionColor = selectionColor;
        addState(new int[]{android.R.attr.state_selected}, drawable);
        addState(new int[]{}, drawable);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean selected = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) selected = true;
        }
        if (selected) setColorFilter(selectionColor, PorterDuff.Mode.SRC_ATOP);
        else clearColorFilter();
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
