/*
 * Requests one page of comments with articleid, uid, type and page as parameters and passes the
 * parsed reply to the callback. otherData is routed into Failure, so the callback sees such a
 * reply as a fault carrying the message text. Both delivering paths check callBack for null.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** A page of an item's comments ("api/comment/list"); after destory() replies are dropped. */
public class CommentListDataInvoker {
    private DataInvokeCallBack<CommentListDataReciver> callBack;

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * type and page are sent as decimal text, e.g. page 2 becomes "2".
     */
    public void getCommentList(int type, String articleId, int page, String userId) {
        DataInvokeUtil.get("api/comment/list", new LoadNetworkBack<CommentListDataReciver>() {
            @Override
            public void Suceess(CommentListDataReciver reciver) {
                if (callBack != null) callBack.success(reciver);
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) callBack.fault(obj);
            }

            @Override
            public void otherData(String msg) {
                Failure(msg);
            }
        }, new CommentListDataReciver(), "articleid", articleId, "uid", userId, "type", String.valueOf(type),
                "page", String.valueOf(page));
    }

    /**
     * Nulling the callback turns any reply still in flight into a no-op.
     */
    public void destory() {
        callBack = null;
    }
}
