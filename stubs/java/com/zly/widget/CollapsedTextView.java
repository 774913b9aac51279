// Stand-in for the collapsible text view library (com.zly.widget, not served): a long text shows
// its first lines with "展开"; a tap on the text shows it all ("收起"), another tap folds it again. The
// tips' texts, colour and drawables can be set.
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
            super.setText(tips(fullText + " ", collapsedText, collapsedDrawable), type);
        } else {
            String shown = fullText.toString();
            int end = Math.min(shown.length(), COLLAPSED_LINES * 20);
            int line = -1;
            for (int i = 0; i < COLLAPSED_LINES; i++) {
                line = shown.indexOf('\n', line + 1);
                if (line < 0) break;
            }
            if (line > 0 && line < end) end = line;
            super.setText(tips(shown.substring(0, end) + "…", expandedText, expandedDrawable), type);
        }
    }

    private String collapsedText = "收起";
    private String expandedText = "展开";
    private int tipsColor;
    private android.graphics.drawable.Drawable collapsedDrawable, expandedDrawable;
    private boolean showTipsTextAndDrawable;

    /** The text, then the tip in the tips' colour, and with showTipsTextAndDrawable its drawable after it. */
    private CharSequence tips(String text, String tip, android.graphics.drawable.Drawable drawable) {
        android.text.SpannableStringBuilder b = new android.text.SpannableStringBuilder(text).append(tip == null ? "" : tip);
        if (tipsColor != 0) b.setSpan(new android.text.style.ForegroundColorSpan(tipsColor), text.length(), b.length(), 0);
        if (showTipsTextAndDrawable && drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            b.append(" ").setSpan(new android.text.style.ImageSpan(drawable), b.length() - 1, b.length(), 0);
        }
        return b;
    }

    public void setCollapsedText(String text) { collapsedText = text; show(); }
    public void setExpandedText(String text) { expandedText = text; show(); }
    public void setTipsColor(int color) { tipsColor = color; show(); }
    public void setCollapsedDrawable(android.graphics.drawable.Drawable d) { collapsedDrawable = d; show(); }
    public void setExpandedDrawable(android.graphics.drawable.Drawable d) { expandedDrawable = d; show(); }
    public void setShowTipsTextAndDrawable(boolean show) { showTipsTextAndDrawable = show; show(); }
}
