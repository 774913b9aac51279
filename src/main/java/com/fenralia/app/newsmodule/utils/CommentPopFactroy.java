package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.ArticleItem;

/**
 * The comment action sheet's shared state: the like state of the comment it is opened on, and
 * the article whose comments show.
 */
public class CommentPopFactroy {
    /**
     * A single shared instance, so a pKey set on it is seen by every caller.
     */
    private static final CommentPopFactroy instance = new CommentPopFactroy();
    /**
     * Static, so the article stays set across sheets until it is replaced.
     */
    public static ArticleItem articleItem;
    /** The like state (1 liked) of the comment that the sheet is opened on. */
    public int pKey;

    public static CommentPopFactroy getInstance() {
        return instance;
    }

    /** The entries of the action sheet. */
    public interface OnSelectListener {
        void onPraise();

        void onShare();

        void onSharePoster();

        void onReply();

        /** Lists that offer no deleting leave this out. */
        default void onDelete() {
        }

        void onCopy();
    }
}
