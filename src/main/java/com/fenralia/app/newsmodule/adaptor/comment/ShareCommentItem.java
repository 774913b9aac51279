/*
 * Holds the texts a shared comment needs: the article's title and link, and the comment with its
 * date and its writer's name and icon. Three factories build it from separate strings, from a
 * NewsCommentItem or from a reply's JSON object; the last two delegate to the first.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

/**
 * What a shared comment shows: the article's title and link, the comment and its writer.
 */
public class ShareCommentItem {
    public String title;
    public String url;
    public String comment;
    public String date;
    public String userName;
    public String userIcon;

    /**
     * content is stored as comment and avatar as userIcon.
     */
    public static ShareCommentItem create(String title, String url, String content, String date, String userName, String avatar) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        item.comment = content;
        item.date = date;
        item.userName = userName;
        item.userIcon = avatar;
        return item;
    }

    public static ShareCommentItem create(com.fenralia.app.newsmodule.model.NewsCommentItem comment, String title, String url) {
        return create(title, url, comment.getContent(), comment.getCreated_format(), comment.getNickname(), comment.getAvatar());
    }

    /** A reply as the server sent it. */
    public static ShareCommentItem create(org.json.JSONObject reply, String title, String url) {
        // optString gives a default instead of throwing when a key is missing.
        return create(title, url, reply.optString("content"), reply.optString("create_format"), reply.optString("nickName"),
                reply.optString("avatar"));
    }
}
