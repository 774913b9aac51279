/*
 * Binds the contacts page rows by their item type. The view type is the item's own type number.
 * Type 6 gets a ContactItemHolder filled from the item's ContactItem, and every other type shares
 * one text row. onCreateViewHolder and onBindViewHolder therefore depend on the same numbering.
 */
package com.zc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.R;
import com.zc.ccmode.ContactItem;

import org.json.JSONObject;

/**
 * The contacts page's rows (ZCContactNavItem): the fixed entries, the user's departments, the title
 * of the frequently called and those contacts (ContactItemHolder).
 */
public class ZCContactsNavAdapter extends BaseRecyclerAdapter<ZCContactNavItem> {

    public ZCContactsNavAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 6) {
            return new ContactItemHolder(inflater.inflate(R.layout.zc_contact_item, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the inflated
        // text row.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.zc_contact_nav_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZCContactNavItem item = getItem(position);
        if (holder instanceof ContactItemHolder) {
            ((ContactItemHolder) holder).setData((ContactItem) item.getData(), false);
            return;
        }
        TextView text = holder.itemView.findViewById(R.id.zc_text);
        if (item.getType() <= 3) {
            // Types 1 to 3 index the fixed-entries array from zero: type 1 reads element 0 and
            // type 3 reads element 2. A type of 0 or less would fall outside the array.
            text.setText(context.getResources().getStringArray(R.array.zc_fixed_entries)[item.getType() - 1]);
        } else if (item.getType() == 4) {
            text.setText(((JSONObject) item.getData()).optString("name"));
        } else {
            text.setText(R.string.zc_offen_call);
        }
    }
}
