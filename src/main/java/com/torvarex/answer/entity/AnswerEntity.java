package com.torvarex.answer.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A question: rows 1 question only, or with its hot answer 2 text, 3 picture, 4 video. */
public class AnswerEntity implements MultiItemEntity {
    public int id;
    public String title;
    public String avatar;
    public String nickName;
    public boolean isConcern;
    public String concernNumber_format;
    public String hitCount_format;
    public String replayNumber_format;
    public String createTime_format;
    public AnswerListEntity hotInteractionreply;

    @Override
    public int getItemType() {
        // The hot answer's row type shifted by one: text 1 becomes 2, picture 3, video 4.
        return hotInteractionreply == null ? 1 : hotInteractionreply.getItemType() + 1;
    }
}
