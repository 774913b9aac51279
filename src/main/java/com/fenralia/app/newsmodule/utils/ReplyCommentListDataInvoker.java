/*
 * Both requests share one callback and go through InvokeBack, so only a reply with a true state
 * reaches success. The plain list sends the user id (as uid) and the type along with the comment
 * and page; the community list sends only the comment and page.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The replies of a comment, a page at a time: "api/comment/reply_list" (a community comment's:
 * "api/community/comment/reply_list"), {"state", "data": {"list", "page", "pages"}}.
 */
public class ReplyCommentListDataInvoker {
    /**
     * final, and there is no destory() here, so nothing in this class stops a reply from reaching
     * the callback.
     */
    private final DataInvokeCallBack<ReplyListHelper> callBack;

    public ReplyCommentListDataInvoker(DataInvokeCallBack<ReplyListHelper> callBack) {
        this.callBack = callBack;
    }

    public void getReplyCommentList(String userId, int type, String commentId, int page) {
        DataInvokeUtil.get("api/comment/reply_list", new InvokeBack<>(callBack), new ReplyListHelper(), "commentid", commentId,
                "uid", userId, "type", String.valueOf(type), "page", String.valueOf(page));
    }

    public void getCommunityReplyCommentList(String commentId, int page) {
        DataInvokeUtil.get("api/community/comment/reply_list", new InvokeBack<>(callBack), new ReplyListHelper(), "commentid", commentId,
                "page", String.valueOf(page));
    }
}
