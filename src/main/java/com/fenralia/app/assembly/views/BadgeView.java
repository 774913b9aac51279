/*
 * Builds a horizontal row in code, not from a layout file: an icon taken from the tag's
 * android:src, then a small grey count that starts hidden. Callers set the count with setBadgeText
 * and show it with showBadgeText. Subclasses reach both children through the protected fields.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon (android:src) with a count beside it, the count hidden until showBadgeText(true):
 * a row's comment or like entry.
 */
public class BadgeView extends LinearLayout {
    protected final ImageView badgeImageView;
    protected final TextView badgeTextView;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 20dp to pixels for the screen density. For example, at density 3 this is 60 px,
        // which gives a 60 by 60 icon and 15 px of padding before the count.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        badgeImageView = new ImageView(context);
        // Reads only android:src. With no attrs, as from the one-argument constructor, the
        // drawable is null and the icon stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        Drawable icon = a.getDrawable(0);
        a.recycle();
        if (icon != null) badgeImageView.setImageDrawable(icon);
        addView(badgeImageView, new LayoutParams(size, size));
        badgeTextView = new TextView(context);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        badgeTextView.setTextColor(0xFF666666);
        badgeTextView.setPadding(size / 4, 0, 0, 0);
        // Uses GONE rather than INVISIBLE, so a hidden count takes no width and the row shrinks to
        // the icon alone.
        badgeTextView.setVisibility(GONE);
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getBadgeImageView() {
        return badgeImageView;
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void showBadgeText(boolean show) {
        badgeTextView.setVisibility(show ? VISIBLE : GONE);
    }
}
