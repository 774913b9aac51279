package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * Opens a news item by its type.
 */
public class NewsItemClickUtils {
    /** A link: the page opens in the app's browser. */
    public static final int TYPE_LINK = 4;

    public static void OpenItemNewsHandle(Activity activity, int type, ArticleItem item, CatalogItem catalog,
                                          int position, boolean fromComponent, boolean showShare) {
        if (type == TYPE_LINK) {
            Intent intent = new Intent(activity, StartAdInfoActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("data", item);
            intent.putExtra("catalog", catalog);
            intent.putExtra("share", showShare);
            activity.startActivity(intent);
        }
    }

    /** Opens the item from a screen's context (an Activity or a context around one). */
    public static void OpenItemNewsHandle(android.content.Context context, int type, ArticleItem item, CatalogItem catalog) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        OpenItemNewsHandle((Activity) context, type, item, catalog, 0, false, true);
    }
}
