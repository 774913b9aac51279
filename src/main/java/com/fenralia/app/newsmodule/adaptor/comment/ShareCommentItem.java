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
}
