/*
 * Lists the cities of a local channel with the inflated lbs_city_item row and an LBSCityItemHolder
 * kept in each view's tag. Callers set lastChooseItem and replace the data with
 * setListContentData, and getView then marks whichever row matches it.
 */
package com.fenralia.app.newsmodule.adaptor.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.List;

/**
 * The cities of a local channel; the chosen one (lastChooseItem, by city name) is marked.
 */
public class LBSCityListAdaptor extends BaseAdaptor<LBSItem> {
    /**
     * Compared by city name only, so it need not be one of the listed objects.
     */
    public LBSItem lastChooseItem;

    public LBSCityListAdaptor(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list; passing null leaves the list empty.
     */
    public void setListContentData(List<LBSItem> items) {
        mContentListData.clear();
        if (items != null) mContentListData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so a new one is inflated and
        // tagged only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lbs_city_item, parent, false);
            convertView.setTag(new LBSCityItemHolder(convertView));
        }
        LBSItem item = getItem(position);
        // Two items with city_name "A" match even as different objects, and an item whose
        // city_name is null is never marked.
        boolean choosed = lastChooseItem != null && item.getCity_name() != null
                && item.getCity_name().equals(lastChooseItem.getCity_name());
        ((LBSCityItemHolder) convertView.getTag()).setCity(item.getName(), choosed);
        return convertView;
    }
}
