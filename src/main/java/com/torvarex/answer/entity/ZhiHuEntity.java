package com.torvarex.answer.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of "my Q&A": the server's type 1 to 8 (asked or followed question, own or agreed answer, by media). */
public class ZhiHuEntity extends AnswerListEntity implements MultiItemEntity {
    public int type;
    public String title;
    public String concernNumber_format;
    public String replayNumber_format;

    @Override
    public int getItemType() {
        // The server's type is the row type as is, so each of 1 to 8 needs its own layout.
        return type;
    }
}
