package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements android.view.View.OnClickListener {
    protected Context context;
    protected List<T> data;

    public BaseRecyclerAdapter(Context context) {
        this(new ArrayList<>(), context);
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(com.fenralia.app.newsmodule.R.id.recyclerItemTag, position);
    }

    /** A click on a view that a subclass hands to the adapter. */
    @Override
    public void onClick(android.view.View view) {
    }

    /** Adds the item at the end; the caller tells the list. */
    public void add(T item) {
        data.add(item);
    }

    /** Told of a tap on an item (isFromAdaptor: the adapter's own row tap). */
    public interface ItemClickListener {
        void onItemClick(int index, boolean isFromAdaptor, BaseRecyclerAdapter<?> adapter);
    }

    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
