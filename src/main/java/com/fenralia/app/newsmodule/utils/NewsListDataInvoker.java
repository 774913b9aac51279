package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The article pages of a catalog (api/article/list); a destroyed invoker hands on no reply.
 */
public class NewsListDataInvoker {
    /**
     * A raw type, so any DataInvokeCallBack is accepted and the unchecked calls below pass their
     * data on.
     */
    private DataInvokeCallBack callBack;

    public NewsListDataInvoker(DataInvokeCallBack callBack) {
        this.callBack = callBack;
    }

    /** The page (from 1) of the catalog's articles, pageSize a page. */
    public void getArticleListById(String catalogId, int page, int pageSize) {
        // userId is null here, so the request goes without a user.
        getArticleListById(catalogId, null, page, pageSize);
    }

    /** The same for a user (the server marks what the user liked). */
    @SuppressWarnings("unchecked")
    public void getArticleListById(String catalogId, String userId, int page, int pageSize) {
        // InvokeBack turns a false-state reply into a fault. The inner callback checks callBack,
        // so replies after destory() are dropped.
        DataInvokeUtil.get("api/article/list", new InvokeBack<ArticleListData>(new DataInvokeCallBack<ArticleListData>() {
            @Override
            public void success(ArticleListData data) {
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void fault(Object data) {
                if (callBack != null) callBack.fault(data);
            }
        }), new ArticleListData(), "catid", catalogId, "userid", userId,
                "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
    }

    public void destory() {
        // Pending requests still complete. Only their results are dropped.
        callBack = null;
    }

    /** The page of the catalog's articles read into the reciver (e.g. the live page's channels); the flag is unused. */
    @SuppressWarnings("unchecked")
    public <T extends ArticleListData> void getArticleListById(String catalogId, int page, int pageSize, boolean unused, T reciver) {
        // The reply is read into the reciver passed in, and a false state still goes to fault.
        DataInvokeUtil.get("api/article/list", new InvokeBack<T>(new DataInvokeCallBack<T>() {
            @Override
            public void success(T data) {
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void fault(Object data) {
                if (callBack != null) callBack.fault(data);
            }
        }), reciver, "catid", catalogId, "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
    }
}
