package com.fenralia.app.model.interfaces;

/** What a comment is written on: an article, or the comment that a reply answers. */
public interface ICommentObj {
    /**
     * ArticleItem gives its id here, the one its equals compares.
     */
    long getId();
}
