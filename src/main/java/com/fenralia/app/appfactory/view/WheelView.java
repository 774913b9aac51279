/*
 * setOffset must come before setItems, which pads the list, rebuilds one TextView row per entry,
 * and sizes the view to 2 × offset + 1 rows. setSeletion and a finished touch both scroll the
 * chosen row into the middle, but only a touch or a tap reaches the listener. highlight colours
 * the selected row dark and the rest light.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the items in a column with offset empty rows above and below, so that every item
 * can stand in the middle row. A scroll snaps to the nearest item; tapping an item picks it. The
 * selected index counts the empty rows above (item i is offset + i).
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    /**
     * By default there is one empty row on each side, so selectedIndex 1 is the first real item.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private int itemHeight;
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        column.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            final int index = i;
            // Padding rows get no click listener, so only real items can be tapped.
            if (i >= offset && i < items.size() - offset) row.setOnClickListener(v -> select(index));
            column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The view must already have layout params. For example, offset 1 with 80 px rows makes
        // the view 3 × 80 = 240 px tall.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        requestLayout();
        highlight();
    }

    /** Scrolls item position (0 the first real item) to the middle, without calling back. */
    public void setSeletion(int position) {
        selectedIndex = position + offset;
        // A scroll of p × itemHeight puts item p in the middle row, because offset padding rows
        // sit above it. The scroll is posted so that it runs after the new rows are laid out.
        post(() -> scrollTo(0, position * itemHeight));
        highlight();
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 300 ms after the finger lifts, the scroll is rounded to the nearest row. At 80 px
            // rows, scrollY 130 gives 1.625, which rounds to 2; plus offset 1, that is index 3,
            // the third real item. The furthest scroll lands on the last real item, so the index
            // never falls on padding.
            postDelayed(() -> select(Math.round(getScrollY() / (float) itemHeight) + offset), 300);
        }
        return handled;
    }

    private void select(int index) {
        selectedIndex = index;
        smoothScrollTo(0, (index - offset) * itemHeight);
        highlight();
        // The listener gets the padded index, not the one getSeletedIndex returns.
        if (listener != null) listener.onSelected(selectedIndex, items.get(selectedIndex));
    }

    private void highlight() {
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == selectedIndex ? 0xFF212121 : 0xFFBBBBBB);
        }
    }
}
