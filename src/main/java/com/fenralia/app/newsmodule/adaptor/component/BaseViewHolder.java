package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;

/**
 * A component row that is bound with its ComponentItem.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /** The row's context. */
    protected android.content.Context context;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Captured once at construction; getContext reads the view's context at the time of the
        // call.
        context = itemView.getContext();
    }

    /** Binds the component; a row that shows no component (a list row of the style) binds its own data. */
    public void setViewData(ComponentItem componentItem) {
    }

    public android.content.Context getContext() {
        return itemView.getContext();
    }
}
