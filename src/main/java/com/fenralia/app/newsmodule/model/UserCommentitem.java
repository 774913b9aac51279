/*
 * Holds one comment the user wrote, built by parse from its server JSON with read-only getters.
 */
package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/**
 * One of the user's own comments, with the article it was written on.
 */
public class UserCommentitem {
    private long id;
    private long articleid;
    private int type;
    /**
     * Read from the lowercase "url" key.
     */
    private String URL;
    private String title;
    private String content;
    private String addTime_format;
    private String area_grade;
    private int anonymous_flag;

    /**
     * Missing keys give 0 or an empty string.
     */
    public static UserCommentitem parse(JSONObject json) {
        UserCommentitem item = new UserCommentitem();
        item.id = json.optLong("id");
        item.articleid = json.optLong("articleid");
        item.type = json.optInt("type");
        item.URL = json.optString("url");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.addTime_format = json.optString("addTime_format");
        item.area_grade = json.optString("area_grade");
        // Kept as the raw int; nothing here maps it to a boolean.
        item.anonymous_flag = json.optInt("anonymous_flag");
        return item;
    }

    public long getId() { return id; }
    public long getArticleid() { return articleid; }
    public int getType() { return type; }
    public String getURL() { return URL; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getAddTime_format() { return addTime_format; }
    public String getArea_grade() { return area_grade; }
    public int getAnonymous_flag() { return anonymous_flag; }
}
