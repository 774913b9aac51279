/*
 * Backs an AdapterView with an in-memory list of CollectionMeta. Each new or recycled row is
 * filled with the item's title and summary, and its logo is loaded through GlideUtils. setMetas
 * replaces the items and addMetas appends to them; both end in notifyDataSetChanged, so the list
 * redraws after either.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;

import java.util.ArrayList;
import java.util.List;

/** The favourites' rows: title, summary and logo. */
public class CollectionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CollectionMeta> metas = new ArrayList<>();

    public CollectionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy; changing it directly does not call notifyDataSetChanged.
     */
    public List<CollectionMeta> getMetas() {
        return metas;
    }

    public CollectionMeta getMeta(int position) {
        return metas.get(position);
    }

    /**
     * Clears the list and then delegates to addMetas, so a single notify covers both steps; an
     * empty list leaves no rows.
     */
    public void setMetas(List<CollectionMeta> list) {
        metas.clear();
        addMetas(list);
    }

    public void addMetas(List<CollectionMeta> list) {
        // A null list throws from addAll.
        metas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return metas.size();
    }

    @Override
    public Object getItem(int position) {
        return getMeta(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view below is set again to overwrite the
        // previous item's values.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.collection_list_item, parent, false);
        CollectionMeta meta = getMeta(position);
        ((TextView) row.findViewById(R.id.collection_title)).setText(meta.getTitle());
        ((TextView) row.findViewById(R.id.collection_summary)).setText(meta.getSummary());
        GlideUtils.loadUrl(meta.getLogo(), (ImageView) row.findViewById(R.id.collection_logo));
        return row;
    }
}
