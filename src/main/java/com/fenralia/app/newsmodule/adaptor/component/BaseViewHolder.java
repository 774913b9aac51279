package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;

/**
 * A component row that is bound with its ComponentItem.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setViewData(ComponentItem componentItem) {
    }

    public android.content.Context getContext() {
        return itemView.getContext();
    }
}
