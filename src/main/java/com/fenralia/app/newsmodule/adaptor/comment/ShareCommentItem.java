package com.fenralia.app.newsmodule.adaptor.comment;

/**
 * What a shared comment shows: the article's title and link, the comment and its writer.
 */
public class ShareCommentItem {
    public String title;
    public String url;
    public String content;
    public String date;
    public String userName;
    public String avatar;

    public static ShareCommentItem create(String title, String url, String content, String date, String userName, String avatar) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        item.content = content;
        item.date = date;
        item.userName = userName;
        item.avatar = avatar;
        return item;
    }
}
