package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/** An opened article counts as read: it joins the read records (CollectionUtils). */
public class ReadsInterfaceUtils {
    /**
     * Only a local record is added; no request is sent to the server.
     */
    public static void addReads(Context context, ArticleItem item) {
        CollectionUtils.addReadRecord(context, item);
    }
}
