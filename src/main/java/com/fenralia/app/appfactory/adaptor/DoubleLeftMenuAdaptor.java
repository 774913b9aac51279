/*
 * Adapts a list of ModuleItem to rows showing each item's name, and marks the row at selectedIndex
 * as selected so its styling can differ.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.ModuleItem;

import java.util.List;

/**
 * The entries of the double-menu home's left menu; the selected one is highlighted.
 */
public class DoubleLeftMenuAdaptor extends BaseAdapter {
    private final List<ModuleItem> items;
    private final Context context;
    /**
     * Starts at 0, so the first entry is selected by default; setSelectedIndex does not refresh
     * the list, which takes a notifyDataSetChanged to show the change.
     */
    private int selectedIndex;

    public DoubleLeftMenuAdaptor(List<ModuleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getSelectedIndex() { return selectedIndex; }

    public void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }

    @Override
    public int getCount() { return items == null ? 0 : items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so the name and the selected state are set on every bind, not
            // only when a row is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.double_left_menu_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.double_left_menu_name);
        name.setText(items.get(position).name);
        name.setSelected(position == selectedIndex);
        return convertView;
    }
}
