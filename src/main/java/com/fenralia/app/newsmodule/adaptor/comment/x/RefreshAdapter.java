package com.fenralia.app.newsmodule.adaptor.comment.x;

/**
 * The comment list around a row: told, before a comment is deleted, whether it heads its reply
 * list.
 */
public interface RefreshAdapter {
    /**
     * Called before the delete, while the row is still in the list.
     */
    void isReplyListHeader(boolean header);
}
