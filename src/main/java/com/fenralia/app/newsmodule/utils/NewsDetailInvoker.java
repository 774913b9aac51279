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

    /** The article's detail (api/article/detail?id=&userid=&catid=). */
    public void getArticleById(String id, String userId, String catalogId) {
        com.fenralia.app.reslib.util.DataInvokeUtil.get("api/article/detail", new InvokeBack<>(new DataInvokeCallBack<ArticleItemReciver>() {
            @Override
            public void success(ArticleItemReciver data) {
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void fault(Object data) {
                if (callBack != null) callBack.fault(data);
            }
        }), new ArticleItemReciver(), "id", id, "userid", userId, "catid", catalogId);
    }
}
