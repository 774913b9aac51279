/*
 * Builds and shows an article's share panel. It starts from the base grid, removes entries that
 * don't apply and wires a CollectionController for the favourite entry. Every tap goes to
 * ShareGridClickUtil together with the same grid data.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.share.view.SharePopGridWindow;

/** The share panel of an article (from the bar's "more"). */
public class ShareGridPopUtils {
    /** The same from a view's context: the panel of its host activity. */
    public static SharePopGridWindow show(android.content.Context context, ArticleItem item, CatalogItem catalog, boolean removeComment,
                                          boolean withCollection, View parent) {
        // Casts what searchTintContextHostActivity returns for the context to Activity and shows
        // the panel there.
        return show((Activity) com.fenralia.app.model.utils.ViewUtils.searchTintContextHostActivity(context), item, catalog,
                removeComment, withCollection, parent);
    }

    public static SharePopGridWindow show(Activity activity, ArticleItem item, CatalogItem catalog, boolean removeComment,
                                          boolean withCollection, View parent) {
        SBShareUtils data = new SBShareUtils();
        data.initBaseShareGridData(activity);
        if (removeComment) data.removeGridItem(com.fenralia.app.share.utils.ShareGridDataUtil.Comment);
        if (!withCollection) data.removeGridItem(com.fenralia.app.share.utils.ShareGridDataUtil.Collection);
        // Likes is always removed. CopyLink is also removed when the article's url is null or
        // empty, as there is nothing to copy.
        data.removeGridItem(com.fenralia.app.share.utils.ShareGridDataUtil.Likes);
        if (android.text.TextUtils.isEmpty(item.getUrl())) data.removeGridItem(com.fenralia.app.share.utils.ShareGridDataUtil.CopyLink);
        SharePopGridWindow window = new SharePopGridWindow(activity);
        // 收藏 collects the article (or takes it out of the favourites), telling the server's message
        CollectionController collect = new CollectionController(activity, catalog, item, new CollectionController.CollectStatusListener() {
            // The state reported after checkCollection isn't shown; only the messages of a collect
            // call become toasts.
            @Override
            public void onCollectionStatus(boolean collection) {
            }

            @Override
            public void onCollectionOk(boolean isCollect, String message) {
                if (!android.text.TextUtils.isEmpty(message)) ToastUtil.show(activity, message);
            }

            @Override
            public void onCollectionErr(String message) {
                if (!android.text.TextUtils.isEmpty(message)) ToastUtil.show(activity, message);
            }
        });
        // The favourite state is fetched only when the Collection entry stays in the grid.
        if (withCollection) collect.checkCollection();
        // The adaptor and the handler share data, whose list was trimmed above, so the handler
        // works on the same list the panel shows.
        window.setShareGirdListener((a, v, position, id) -> ShareGridClickUtil.ShareGridClickHandle(collect, data, position, item, catalog, activity, null, null));
        window.setShareGridAdaptorData(data.BaseShareGridData);
        window.show(parent);
        return window;
    }
}
