/*
 * Holds one reply that parse builds from its server JSON object; the fields are public and nothing
 * validates them.
 */
package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/**
 * A reply under a comment, as the server sends it.
 */
public class ReplyCommentItem {
    /**
     * Kept as text even though the server may send a number.
     */
    public String reply_id;
    public String uid;
    public String nickName;
    public String avatar;
    public String content;
    public String create;
    public String create_format;
    public int supports;
    public int issupport;
    public String area_grade;
    public String addUserLeaveFlag;
    public String reply_nickname;

    /**
     * Missing keys give an empty string or 0. The key names mix camelCase ("nickName") and
     * snake_case ("reply_nickname"), and each must match the server exactly.
     */
    public static ReplyCommentItem parse(JSONObject json) {
        ReplyCommentItem item = new ReplyCommentItem();
        item.reply_id = json.optString("reply_id");
        item.uid = json.optString("uid");
        item.nickName = json.optString("nickName");
        item.avatar = json.optString("avatar");
        item.content = json.optString("content");
        item.create = json.optString("create");
        item.create_format = json.optString("create_format");
        item.supports = json.optInt("supports");
        item.issupport = json.optInt("issupport");
        item.area_grade = json.optString("area_grade");
        item.addUserLeaveFlag = json.optString("addUserLeaveFlag");
        // The name of the person this reply answers; empty when the key is missing.
        item.reply_nickname = json.optString("reply_nickname");
        return item;
    }
}
