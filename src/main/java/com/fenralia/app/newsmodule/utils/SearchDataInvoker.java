/*
 * Sends search requests through DataInvokeUtil.get to one of three receivers. The invoker's own
 * callback gets the hot list and news pages through InvokeBack, a SearchCallBack gets news plus
 * apps, and a SearchSpiderCallback gets spider articles. The callback field also serves as the
 * alive flag: the paths that report to back first check it too, so after destory() nulls it no
 * receiver is told anything. searchNewsAndApp chains its two searches: the app search starts only
 * after a successful news reply, and the two results reach resultData in one call.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

/**
 * The search requests of the app server. Replies reach no callback after destory().
 */
public class SearchDataInvoker {
    /**
     * Kept raw so either constructor's callback fits it; the reply type it receives depends on
     * which method is called.
     */
    @SuppressWarnings("rawtypes")
    private DataInvokeCallBack callBack;
    /**
     * Stays null when the first constructor is used, and the searches then pass null for mobile.
     */
    private String mobile;

    public SearchDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /** For the news search, whose pages reach the callback; mobile goes with each search. */
    public SearchDataInvoker(DataInvokeCallBack<SearchMsgReciver> callBack, String mobile) {
        this.callBack = callBack;
        this.mobile = mobile;
    }

    /** The news and the apps of one search, as one result. */
    public interface SearchCallBack {
        /**
         * news is null when only apps were asked for, and app is null when only news was asked
         * for.
         */
        void resultData(SearchMsgReciver news, SearchAppResult app);

        void fault();
    }

    public interface SearchSpiderCallback {
        void onSuccess(SearchSpiderArticleResult data);

        void onError();
    }

    /** The hot list: type 1 the hot words, 2 the hot articles. */
    @SuppressWarnings("unchecked")
    public void getSearchHot(int type) {
        DataInvokeUtil.searchHot(type, new InvokeBack<>(callBack), new BaseMessageReciver());
    }

    /** A page of news for the keyword: type 0 all, 2 pictures, 5 videos (api/search/news). */
    @SuppressWarnings("unchecked")
    public void searchNews(String keyWord, int type, int page, int perPage) {
        DataInvokeUtil.get("api/search/news", new InvokeBack<SearchMsgReciver>(callBack), new SearchMsgReciver(), "keyword", keyWord,
                "type", String.valueOf(type), "page", String.valueOf(page), "pagesize", String.valueOf(perPage), "mobile", mobile);
    }

    /** A page of news (when news) and of apps (when app, api/search/app) for the keyword. */
    public void searchNewsAndApp(String keyWord, int page, int perPage, boolean news, boolean app, SearchCallBack back) {
        if (news) {
            // With apps also asked for, the successful news result is carried into searchApp so
            // both reach resultData together; with news only, resultData gets null for the apps.
            DataInvokeUtil.get("api/search/news", reply(back, result -> {
                if (app) searchApp(keyWord, page, perPage, result, back);
                else if (callBack != null) back.resultData(result, null);
            }), new SearchMsgReciver(), "keyword", keyWord, "type", "0", "page", String.valueOf(page),
                    "pagesize", String.valueOf(perPage), "mobile", mobile);
        } else if (app) {
            // Apps only: resultData will get null for the news.
            searchApp(keyWord, page, perPage, null, back);
        }
    }

    private void searchApp(String keyWord, int page, int perPage, SearchMsgReciver news, SearchCallBack back) {
        // The app reply's orginData is read by Gson into a SearchAppResult and handed on beside
        // the news result carried in, which may be null.
        DataInvokeUtil.get("api/search/app", reply(back, result -> back.resultData(news,
                new Gson().fromJson(result.orginData.toString(), SearchAppResult.class))), new BaseMessageReciver(),
                "keyword", keyWord, "page", String.valueOf(page), "pagesize", String.valueOf(perPage));
    }

    /** A page of spider articles for the keyword, marked for the spider user when given (api/search/spider_article). */
    public void searchArticleListNew(String keyWord, String spiderUserId, int page, int perPage, SearchSpiderCallback back) {
        DataInvokeUtil.get("api/search/spider_article", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {
                if (callBack == null) return;
                // A true state gives the spider result, read by Gson from orginData.
                if (data.state) back.onSuccess(new Gson().fromJson(data.orginData.toString(), SearchSpiderArticleResult.class));
                else back.onError();
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) back.onError();
            }

            @Override
            public void otherData(String msg) {
                // Other data counts as a failure, so it also ends in onError while the invoker is
                // not destroyed.
                Failure(msg);
            }
        }, new BaseMessageReciver(), "keyword", keyWord, "spider_userid", spiderUserId, "page", String.valueOf(page),
                "pagesize", String.valueOf(perPage));
    }

    public void destory() {
        callBack = null;
    }

    private interface Reply<T> {
        void done(T t);
    }

    /**
     * The shared reply of the SearchCallBack path: a true state goes to done, and a false state or
     * a failed request goes to back.fault(). Once destory() has run, nothing is reported at all.
     */
    private <T extends BaseMessageReciver> LoadNetworkBack<T> reply(SearchCallBack back, Reply<T> done) {
        return new LoadNetworkBack<T>() {
            @Override
            public void Suceess(T data) {
                if (callBack == null) return;
                if (data.state) done.done(data);
                else back.fault();
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) back.fault();
            }

            @Override
            public void otherData(String msg) {
                Failure(msg);
            }
        };
    }
}
