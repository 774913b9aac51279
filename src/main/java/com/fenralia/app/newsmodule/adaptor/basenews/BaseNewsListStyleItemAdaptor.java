package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The news rows of a list: each item's row from getLayoutResID(item), bound by
 * setNewsTypeViewHolderData.
 */
public abstract class BaseNewsListStyleItemAdaptor extends BaseAdapter {
    protected Context mContext;
    protected CatalogItem catalogItem;
    public List<ArticleItem> listContentData = new ArrayList<>();

    public BaseNewsListStyleItemAdaptor() {
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        this.mContext = context;
    }

    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        this(context);
        this.catalogItem = catalogItem;
    }

    public abstract int getLayoutResID();

    public int getLayoutResID(ArticleItem item) {
        return getLayoutResID();
    }

    protected abstract void setNewsTypeViewHolderData(ViewGroup viewGroup, ArticleItem articleItem, int position);

    @Override
    public int getCount() {
        return listContentData.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem item = getItem(position);
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getLayoutResID(item), parent, false);
        setNewsTypeViewHolderData((ViewGroup) view, item, position);
        return view;
    }
}
