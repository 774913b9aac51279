package com.fenralia.app.newsmodule.adaptor.comment.x;

import com.fenralia.app.newsmodule.model.NewsCommentItem;

/**
 * The "view all N replies" row under a comment that has more replies than it shows.
 */
public class MoreReplyItem {
    public final int size;
    private final NewsCommentItem commentItem;

    public MoreReplyItem(NewsCommentItem commentItem) {
        // Read once here; a later change to the comment's reply count does not change size.
        this.size = commentItem.getReplyCount();
        this.commentItem = commentItem;
    }

    public NewsCommentItem getCommentItem() {
        return commentItem;
    }
}
