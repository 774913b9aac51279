// Stand-in for the collapsible text view library (com.zly.widget, not served): a long text shows
// its first lines with "展开"; a tap on the text shows it all ("收起"), another tap folds it again.
package com.zly.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CollapsedTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private CharSequence fullText;
    private boolean expanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            expanded = !expanded;
            show();
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text == null ? "" : text;
        expanded = false;
        show(type);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void show() {
        show(BufferType.NORMAL);
    }

    private void show(BufferType type) {
        if (fullText == null) return;
        String[] lines = fullText.toString().split("\n", -1);
        if (lines.length <= COLLAPSED_LINES && fullText.length() <= COLLAPSED_LINES * 20) {
            super.setText(fullText, type);
        } else if (expanded) {
            super.setText(fullText + " 收起", type);
        } else {
            String shown = fullText.toString();
            int end = Math.min(shown.length(), COLLAPSED_LINES * 20);
            int line = -1;
            for (int i = 0; i < COLLAPSED_LINES; i++) {
                line = shown.indexOf('\n', line + 1);
                if (line < 0) break;
            }
            if (line > 0 && line < end) end = line;
            super.setText(shown.substring(0, end) + "…展开", type);
        }
    }
}
