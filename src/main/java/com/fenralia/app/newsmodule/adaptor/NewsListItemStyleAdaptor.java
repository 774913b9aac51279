/*
 * Backs a ListView with the articles in listContentData: getView reuses or inflates a plain row,
 * then fills its title and image from the ArticleItem at that position. The list is raw-typed and
 * public, so callers fill it directly, and each element must be an ArticleItem for getView's cast
 * to hold.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The news rows of a ListView (listContentData): each article's title and image.
 */
public class NewsListItemStyleAdaptor extends BaseAdapter {
    /**
     * getCount treats a null list as zero rows.
     */
    public List listContentData = new ArrayList();
    protected Context context;
    /**
     * Stored for subclasses; nothing here reads it.
     */
    protected CatalogItem catalogItem;

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        this.context = context;
        this.catalogItem = catalogItem;
    }

    @Override
    public int getCount() {
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row, not the article, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still holds the previous article's values, so every field below is set
        // again on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.news_list_item_plain, parent, false);
        ArticleItem item = (ArticleItem) getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ImageView image = view.findViewById(R.id.image);
        // Hidden when the logo is null or empty, yet still passed to loadUrl on the next line.
        image.setVisibility(item.getLogo() == null || item.getLogo().isEmpty() ? View.GONE : View.VISIBLE);
        GlideUtils.loadUrl(item.getLogo(), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        return view;
    }
}
