package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * The screen that shows an item's likes: the result of a like or un-like.
 */
public interface ILikesNumUpdate {
    /**
     * The like count to show once a like or un-like has been answered.
     */
    void updateLikesNum(int count);

    /**
     * The failure takes an untyped argument.
     */
    void updateLikesFault(Object reciver);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver);
}
