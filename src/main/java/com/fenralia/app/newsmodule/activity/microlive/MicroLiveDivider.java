package com.fenralia.app.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The gap between the rows of a micro-live list: the space below every row but the last. */
public class MicroLiveDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public MicroLiveDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The last row gets 0, so the list ends flush. With no adapter, no row gets a gap.
        outRect.set(0, 0, 0, adapter != null && position < adapter.getItemCount() - 1 ? space : 0);
    }
}
