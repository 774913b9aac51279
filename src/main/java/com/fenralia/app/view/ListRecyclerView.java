/*
 * Puts header views above a RecyclerView's rows by wrapping the caller's adapter. setAdapter and
 * the header methods store their input and reinstall wrap()'s result, which chains a header
 * adapter before the caller's adapter in a ConcatAdapter. setLayoutManager makes headers fill a
 * whole grid row. The notify methods go to the caller's adapter, so callers use their own
 * positions, not ones shifted by headers.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list of a list page; it tells its adapter of changes, and keeps header views over its rows. */
public class ListRecyclerView extends RecyclerView {

    public ListRecyclerView(Context context) {
        super(context);
    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataSetChanged() {
        if (content != null) content.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (content != null) content.notifyItemRangeInserted(positionStart, itemCount);
    }

    /** The header views over the list's rows (each a full row, also in a grid). */
    private final java.util.List<android.view.View> headers = new java.util.ArrayList<>();
    /**
     * The caller's adapter, unwrapped; null until setAdapter is called.
     */
    private Adapter<?> content;

    @Override
    public void setAdapter(Adapter adapter) {
        content = adapter;
        super.setAdapter(wrap());
    }

    public void addHeaderView(android.view.View header) {
        // A view already in the list is ignored, so one view never appears twice.
        if (headers.contains(header)) return;
        headers.add(header);
        super.setAdapter(wrap());
    }

    public void removeHeaderView(android.view.View header) {
        if (headers.remove(header)) super.setAdapter(wrap());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof androidx.recyclerview.widget.GridLayoutManager) {
            final androidx.recyclerview.widget.GridLayoutManager grid = (androidx.recyclerview.widget.GridLayoutManager) layout;
            grid.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions below the header count take the whole row; with 2 headers and 3
                    // spans, positions 0 and 1 span 3 and the rest span 1. The lookup reads
                    // headers live, so later header changes need no new lookup.
                    return position < headers.size() && content != null ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    private Adapter<?> wrap() {
        // Without headers, the caller's adapter is installed as is; without an adapter, nothing
        // shows, headers included.
        if (headers.isEmpty() || content == null) return content;
        return new androidx.recyclerview.widget.ConcatAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Each header's view type is its index, so onCreateViewHolder can pick the header
                // view from the type.
                return position;
            }

            @Override
            public ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                android.view.View header = headers.get(viewType);
                // A view can have only one parent, so it is taken out of any earlier holder or
                // layout before reuse.
                if (header.getParent() != null) ((android.view.ViewGroup) header.getParent()).removeView(header);
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(header) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return headers.size();
            }
        }, content);
    }
}
