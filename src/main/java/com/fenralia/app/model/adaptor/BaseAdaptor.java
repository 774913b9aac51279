/*
 * Backs a list adapter with a List that subclasses render in getView; each item's id is its
 * position.
 */
package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mContentListData; subclasses make the rows.
 */
public abstract class BaseAdaptor<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mContentListData = new ArrayList<>();

    public BaseAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContentListData.size();
    }

    @Override
    public T getItem(int position) {
        return mContentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListContentData(List<T> data) {
        // Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
        mContentListData = data;
    }

    public BaseAdaptor() {
    }

    public BaseAdaptor(Context context, List<T> data) {
        mContext = context;
        // A null list keeps the empty default, so getCount returns 0.
        if (data != null) mContentListData = data;
    }
}
