package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

/**
 * BaseRecyclerAdapter whose list is replaced or extended in place (a page's refresh and more).
 */
public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> {
    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public BaseRecyclerAdapterX(java.util.List<T> data, Context context) {
        super(data, context);
    }

    public void setList(java.util.List<T> list, boolean append) {
        // Changes the current list in place, so a list handed in through the constructor or
        // setData is cleared too. A null list only clears.
        if (!append) data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /** A row that handles no tap of its own is tapped through onItemClick. */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Set before super, so the base class sees a listener and adds none. Taps go through
        // onItemClick instead.
        if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // A tap on a row that is being removed (position -1) is ignored.
            if (p >= 0) onItemClick(p, getItem(p));
        });
        super.onBindViewHolder(holder, position);
    }

    /** A tap on the row at the position: tells the item click listener. */
    public void onItemClick(int position, T item) {
        if (itemClickListener != null) itemClickListener.onItemClick(position, true, this);
    }
}
