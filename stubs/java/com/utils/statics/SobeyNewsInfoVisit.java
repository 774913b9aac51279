// Stand-in for the Sobey statistics SDK's news-visit report: it keeps the last visit (article, column).
package com.utils.statics;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

public class SobeyNewsInfoVisit {
    public static ArticleItem lastArticle;
    public static String lastCatalogId;

    public SobeyNewsInfoVisit(Context context, ArticleItem item, String catalogId) {
        lastArticle = item;
        lastCatalogId = catalogId;
    }
}
