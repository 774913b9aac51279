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

    /**
     * Leaves mContext null and both config flags false.
     */
    public BaseNewsListStyleItemAdaptor() {
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        this.mContext = context;
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo config =
                com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        // Read once, when the adapter is built; later config changes are not seen.
        showComment = config.isAllowShowComment();
        isLeftImgMode = "1".equals(config.getContent_list());
    }

    /** The rows show the comment count (the config's allowShowComment); the image on the left (content_list "1"). */
    protected boolean showComment;
    protected boolean isLeftImgMode;
    /** The rows of an essence (featured) list, which keep the plain image-text row. */
    public boolean isEssenceList;

    /** Binds the item into an image-text row (its holder), in the list's image mode. */
    public void setBaseNewsItemData(ViewGroup parent, com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder holder, ArticleItem item) {
        // Always passes isCatalogEdited as false.
        holder.setBaseNewsItemData(parent, item, isLeftImgMode, false);
    }

    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        // Chains to the context constructor so the config flags are still read.
        this(context);
        this.catalogItem = catalogItem;
    }

    public abstract int getLayoutResID();

    /**
     * The default ignores the item. getView reuses a recycled row without checking which layout it
     * came from.
     */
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
        // The row's root must be a ViewGroup, or this cast throws.
        setNewsTypeViewHolderData((ViewGroup) view, item, position);
        return view;
    }
}
