/*
 * Lists live channels by title and colours the row at selectedIndex with the tint colour from
 * DefaultBgUtil; every other row is dark grey. selectedIndex starts at 0, so the first channel is
 * marked until another is chosen.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;

/** The live page's channels by name; the selected one in the main colour. */
public class NavLiveChannelTableAdapter extends BaseRecyclerAdapter<ArticleItem> {
    private int selectedIndex;

    public NavLiveChannelTableAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The whole list is redrawn, so both the old and the new selected row change colour; an
        // index outside the list marks no row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.item_nav_live_channel, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView name = holder.itemView.findViewById(R.id.channel_name);
        name.setText(getItem(position).getTitle());
        // The colour is set on each bind in both branches, so a reused row never keeps the colour
        // of the row it showed before.
        name.setTextColor(position == selectedIndex ? DefaultBgUtil.getTintColor(holder.itemView.getContext()) : Color.parseColor("#FF333333"));
    }
}
