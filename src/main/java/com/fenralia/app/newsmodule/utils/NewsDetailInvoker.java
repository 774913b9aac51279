package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;

/** Hands an article's detail to its screen until destory(). */
public class NewsDetailInvoker {
    private DataInvokeCallBack<ArticleItemReciver> callBack;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        this.callBack = callBack;
    }

    public void destory() {
        callBack = null;
    }
}
