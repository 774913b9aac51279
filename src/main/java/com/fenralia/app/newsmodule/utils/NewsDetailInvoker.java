/*
 * Loads one article's detail through DataInvokeUtil's API on the io scheduler and hands the parsed
 * ArticleItemReciver to the screen's callback on the main thread. destory() nulls the callback, so
 * a reply that arrives afterwards is dropped instead of reaching a screen that is gone.
 */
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

    /** Loads the article's detail (api/article/detail) and hands it on: success with the article, else fault. */
    public void getArticleById(String id, String userId, String catalogId) {
        // Query parameters: client is always android. user_id and navigate_id go only when
        // non-empty, so null leaves them out.
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("client", "android");
        if (!android.text.TextUtils.isEmpty(userId)) map.put("user_id", userId);
        if (!android.text.TextUtils.isEmpty(catalogId)) map.put("navigate_id", catalogId);
        com.fenralia.app.reslib.util.DataInvokeUtil.getLanmeLorApi().getArticleById(id, map)
                .map(response -> {
                    ArticleItemReciver reciver = new ArticleItemReciver();
                    // The raw body is read into a fresh reciver, whose state and articleItem the
                    // check below decides on.
                    reciver.readFromJson(response.body());
                    return reciver;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(reciver -> {
                    if (callBack == null) return;
                    // Success needs both a true state and an article, so a true state with no
                    // article still goes to fault.
                    if (reciver.state && reciver.articleItem != null) callBack.success(reciver); else callBack.fault(reciver);
                }, error -> {
                    // Here fault gets the Throwable itself rather than a reciver, so fault's
                    // argument may be either type.
                    if (callBack != null) callBack.fault(error);
                });
    }
}
