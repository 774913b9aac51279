/*
 * Builds a bottom popup that holds a four-column grid of text entries, either alone or placed
 * inside a subclass layout. Callers set the entries with setShareGridAdaptorData and the click
 * handler with setShareGirdListener, then call show with any view of the window.
 */
package com.fenralia.app.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The share popup at the bottom of the screen: a grid of the share entries.
 */
public class SharePopGridWindow extends PopupWindow {
    private final GridView grid;
    private AdapterView.OnItemClickListener listener;

    public SharePopGridWindow(Context context) {
        super(context);
        grid = new GridView(context);
        grid.setNumColumns(4);
        // Padding and vertical spacing are 16dp converted to pixels and cut to an int; at density
        // 2.0 that is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The popup closes first, then the click goes to the listener if one is set; a click
            // before any listener is set only closes the popup.
            dismiss();
            if (listener != null) listener.onItemClick(parent, view, position, id);
        });
        // getResLayoutId runs inside this constructor, so an override can't rely on fields that
        // its subclass sets in its own constructor.
        int layout = getResLayoutId();
        if (layout == 0) {
            setContentView(grid);
        } else {
            View content = android.view.LayoutInflater.from(context).inflate(layout, null);
            ((ViewGroup) content.findViewById(com.fenralia.app.reslib.R.id.shareGridParent)).addView(grid);
            setContentView(content);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareGridAdaptorData(List<String> entries) {
        // Each entry shows as its own text in a plain list item, and a new adapter replaces the
        // one before.
        grid.setAdapter(new ArrayAdapter<>(grid.getContext(), android.R.layout.simple_list_item_1, entries));
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** A layout that holds the grid (in its shareGridParent) with more around it; 0 for the grid alone. */
    protected int getResLayoutId() {
        return 0;
    }
}
