/*
 * Builds the api/article/read url with the article id and type, and sends it through
 * DataInvokeUtil.invoke. The two public overloads meet in one private method, where a null status
 * string means the status parameter is left out. Only a reply with a true state reaches the
 * callback's success.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Counts a read of an article (api/article/read) and hands on its read count; destory() drops the reply. */
public class ReadStatusInvoker {
    /**
     * The wildcard lets a callback for ReadDataReciver or any of its supertypes take the reply.
     */
    private DataInvokeCallBack<? super ReadDataReciver> callBack;

    public ReadStatusInvoker(DataInvokeCallBack<? super ReadDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(String articleId, int type) {
        // A null cannot be an int, so this picks the private String overload and no status is
        // sent.
        readStatistics(articleId, type, null);
    }

    /** The same with the caller's read status ("status"; 0 as the item opens). */
    public void readStatistics(String articleId, int type, int status) {
        readStatistics(articleId, type, String.valueOf(status));
    }

    private void readStatistics(String articleId, int type, String status) {
        okhttp3.HttpUrl.Builder url = DataInvokeUtil.url("api/article/read").newBuilder().addQueryParameter("id", articleId)
                .addQueryParameter("type", String.valueOf(type));
        if (status != null) url.addQueryParameter("status", status);
        DataInvokeUtil.invoke(url.build(), new LoadNetworkBack<ReadDataReciver>() {
            public void Suceess(ReadDataReciver r) {
                if (callBack != null) {
                    if (r.state) callBack.success(r); else callBack.fault(r);
                }
            }
            public void Failure(Object obj) {
                if (callBack != null) callBack.fault(obj);
            }
            // otherData replies are dropped; the callback hears nothing for them.
            public void otherData(String msg) {}
        }, new ReadDataReciver());
    }

    public void destory() {
        callBack = null;
    }
}
