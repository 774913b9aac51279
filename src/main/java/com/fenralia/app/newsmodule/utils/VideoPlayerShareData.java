/*
 * One SBShareUtils instance backs both the entries and the click listener, so a tapped position
 * indexes the same BaseShareGridData list that getShareItem read.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;

import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/** The share row in the full-screen player: the app's share entries. */
public class VideoPlayerShareData {
    private final SBShareUtils data = new SBShareUtils();

    public List<ShareItem> getShareItem(Context context) {
        data.initBaseShareGridData(context);
        List<ShareItem> items = new ArrayList<>();
        for (String entry : data.BaseShareGridData) items.add(new ShareItem(entry, 0));
        return items;
    }

    public AdapterView.OnItemClickListener getShareItemClickListener(ArticleItem item, Activity activity) {
        // Each tap passes a new empty CatalogItem and null as extra. The adapter position selects
        // the entry in BaseShareGridData.
        return (a, v, position, id) -> ShareGridClickUtil.ShareGridClickHandle(data, position, item, new CatalogItem(), activity, null);
    }
}
