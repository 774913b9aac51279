package com.fenralia.app.newsmodule.adaptor.comment;

import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * "Reply" was chosen on a comment or on a reply.
 */
public interface CommentReplyListener {
    /**
     * Overloads: the static type of the argument picks which one runs.
     */
    void onCommentReply(NewsCommentItem item);

    void onCommentReply(ReplyCommentItem item);
}
