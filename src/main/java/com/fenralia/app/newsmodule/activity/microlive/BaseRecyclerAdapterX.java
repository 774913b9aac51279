package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

/**
 * BaseRecyclerAdapter whose list is replaced or extended in place (a page's refresh and more).
 */
public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> {
    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public void setList(java.util.List<T> list, boolean append) {
        if (!append) data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }
}
