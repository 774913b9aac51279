/*
 * Data holder for one answer as list rows bind it; getItemType picks the row layout, and
 * AnswerEntity adds one to that value for a question shown with its hot answer.
 */
package com.torvarex.answer.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** An answer in a list: rows 1 text, 2 with a picture, 3 with a video. */
public class AnswerListEntity implements MultiItemEntity {
    public int id;
    public int relaId;
    public String avatar;
    public String nickName;
    public String content;
    public String textContent;
    public String praiseCount_format;
    public String commentCount_format;
    public String createTime_format;
    public List<MediaItem> imgMap;
    public List<MediaItem> videoMap;
    public AnswerEntity interaction;

    @Override
    public int getItemType() {
        // Video outranks pictures, so an answer with both a video and an image is row 3; a null
        // list and an empty list both count as absent.
        if (videoMap != null && !videoMap.isEmpty()) return 3;
        return imgMap != null && !imgMap.isEmpty() ? 2 : 1;
    }
}
