/*
 * Builds a background with a pressed look and a normal look from two public drawables. Callers
 * assign the drawables and then call updateEffDrawable; setTint tints both and rebuilds in one
 * step.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fenralia.app.assembly.util.Utility;

/**
 * A button with a normal and a pressed background, each tintable.
 */
public class EffButton extends AppCompatButton {
    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows normalDrawable, and pressDrawable while pressed. */
    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        // Pressed is added before the empty catch-all state because a StateListDrawable uses the
        // first matching entry. In the other order, the pressed look would never show.
        if (pressDrawable != null) states.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        if (normalDrawable != null) states.addState(new int[]{}, normalDrawable);
        setBackground(states);
    }

    public void setTint(int normalColor, int pressColor) {
        normalDrawable = Utility.tintDrawable(normalColor, normalDrawable);
        // Only pressDrawable is tinted as a new drawable made from its constant state.
        // normalDrawable is passed as it is, and a null one stays null.
        pressDrawable = Utility.tintDrawable(pressColor, pressDrawable != null ? pressDrawable.getConstantState().newDrawable() : null);
        updateEffDrawable();
    }
}
