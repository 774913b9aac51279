package com.dralania.model;

import java.util.List;

/**
 * A reply in a politics Q&A thread, with its nested replies and pictures.
 */
public interface IPoliticsReplyContent {
    String getId();

    /** The id of the reply (or question) this one answers. */
    String getReplyedId();

    /** The question's id. */
    String getInteractionId();

    String getNickName();

    String getAvatar();

    String getCreateTime_format();

    String getContent();

    /**
     * May be null when the server sends no nested replies.
     */
    List<? extends IPoliticsReplyContent> getReplyList();

    PoliticsMedia getReplyImage();
}
