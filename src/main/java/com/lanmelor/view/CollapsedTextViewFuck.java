package com.lanmelor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zly.widget.CollapsedTextView;

/** The collapsible text of the micro-live summary: the collapsible text view under the name its callers use. */
public class CollapsedTextViewFuck extends CollapsedTextView {
    /**
     * Two constructors, one for creating the view in code and one for XML inflation, which passes
     * its attributes to CollapsedTextView unchanged.
     */
    public CollapsedTextViewFuck(Context context) {
        super(context);
    }

    public CollapsedTextViewFuck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
