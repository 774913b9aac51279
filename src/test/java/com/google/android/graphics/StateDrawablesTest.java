/*
 * Checks which drawable each state drawable exposes through getCurrent after a state change: a
 * tinted one in the selected or checked state, and the untouched source otherwise.
 */
package com.google.android.graphics;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The like icon: the selected (checked) state shows a tinted copy, the other state the icon itself. */
@RunWith(RobolectricTestRunner.class)
public class StateDrawablesTest {
    @Test
    public void onlyTheSelectedOrCheckedStateIsTinted() {
        GradientDrawable icon = new GradientDrawable();
        // Even with no separate selected drawable passed, the selected state yields a new tinted
        // drawable rather than the icon itself.
        SelectStateDrawable like = new SelectStateDrawable(icon, null, Color.RED);
        like.setState(new int[]{android.R.attr.state_selected});
        assertNotSame(icon, like.getCurrent());
        like.setState(new int[0]);
        assertSame(icon, like.getCurrent());

        GradientDrawable unchecked = new GradientDrawable();
        GradientDrawable checked = new GradientDrawable();
        CheckStateDrawable box = new CheckStateDrawable(unchecked, checked, Color.RED);
        box.setState(new int[]{android.R.attr.state_checked});
        assertNotSame(unchecked, box.getCurrent());
        // In the checked state neither source is shown as given, so the checked drawable is tinted
        // too; an empty state array returns to the raw unchecked one.
        assertNotSame(checked, box.getCurrent());
        box.setState(new int[0]);
        assertSame(unchecked, box.getCurrent());
    }
}
