package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.appfactory.utils.ReplyBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Deletes the user's comments and replies; the screen hears the result.
 */
public class UpvoteCommentDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public UpvoteCommentDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /** Deletes the comment or reply of the id: {"state", "message"}. */
    public void deleteComment(String commentId, String userId) {
        // One call deletes both comments and replies by id; uid is the deleting user. The result
        // reaches callBack through ReplyBack.
        DataInvokeUtil.post("api/comment/delete", new ReplyBack(callBack), new BaseMessageReciver(), "id", commentId, "uid", userId);
    }
}
