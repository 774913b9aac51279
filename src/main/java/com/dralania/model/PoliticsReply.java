/*
 * Data holder whose public fields are filled by name from the server JSON, as Gson does for
 * PoliticListListResult. The IPoliticsReplyContent getters return the fields as they are. Nested
 * replies have the same type, so a thread of any depth parses into a tree.
 */
package com.dralania.model;

import java.util.List;

/**
 * A reply as the server sends it: {"id", "replyedId", "interactionId", "nickName", "avatar",
 * "createTime_format", "content", "replyList": [...], "replyImage": {"images": [...]}}.
 */
public class PoliticsReply implements IPoliticsReplyContent {
    public String id;
    public String replyedId;
    public String interactionId;
    public String nickName;
    public String avatar;
    public String createTime_format;
    public String content;
    /**
     * Null when the JSON has no replyList; getReplyList passes that null on.
     */
    public List<PoliticsReply> replyList;
    public PoliticsMedia replyImage;

    @Override public String getId() { return id; }
    @Override public String getReplyedId() { return replyedId; }
    @Override public String getInteractionId() { return interactionId; }
    @Override public String getNickName() { return nickName; }
    @Override public String getAvatar() { return avatar; }
    @Override public String getCreateTime_format() { return createTime_format; }
    @Override public String getContent() { return content; }
    @Override public List<PoliticsReply> getReplyList() { return replyList; }
    /**
     * A missing replyImage yields a new empty PoliticsMedia on each call, so callers can read
     * getMediaCount (0) without a null check. Changes made to that object are not kept.
     */
    @Override public PoliticsMedia getReplyImage() { return replyImage == null ? new PoliticsMedia() : replyImage; }
}
