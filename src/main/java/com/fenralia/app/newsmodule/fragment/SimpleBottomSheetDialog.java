/*
 * Builds a bottom sheet in code: a vertical LinearLayout with one centred TextView per string,
 * followed by a cancel entry. Every row comes from the item helper. Taps on the entries dismiss
 * the sheet, and only the non-cancel entries go on to report their index and text to the listener.
 */
package com.fenralia.app.newsmodule.fragment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * A bottom sheet of text items and a cancel item; a tap on an item tells the listener.
 */
public class SimpleBottomSheetDialog extends BottomSheetDialog {

    public interface ItemClickListener {
        void onItemClick(SimpleBottomSheetDialog dialog, int position, String item);
    }

    public SimpleBottomSheetDialog(Context context, List<String> items, String cancel, ItemClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // A per-iteration copy of the index, because the lambda may only capture an
            // effectively final value.
            int position = i;
            list.addView(item(context, items.get(i), () -> {
                // The sheet is dismissed before the listener runs, so the listener can open
                // another dialog without this one still showing.
                dismiss();
                if (listener != null) listener.onItemClick(this, position, items.get(position));
            }));
        }
        // The cancel entry only dismisses the sheet and never calls the listener.
        list.addView(item(context, cancel, this::dismiss));
        setContentView(list);
    }

    private static TextView item(Context context, String text, Runnable click) {
        TextView view = new TextView(context);
        // Converts 14 dp to pixels. At a density of 3.0 this gives 42 px, truncated toward zero.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(android.view.Gravity.CENTER);
        // setTextSize with one argument takes sp units.
        view.setTextSize(16);
        view.setText(text);
        view.setOnClickListener(v -> click.run());
        return view;
    }
}
