package com.fenralia.app.newsmodule.guanzhu;

/** A recommended self-media account and whether the user follows it. */
public class PageRecords {
    public String userId;
    public String userImage;
    public String userNickName;
    public boolean attention;

    public String getUserId() { return userId; }
    public String getUserImage() { return userImage; }
    public String getUserNickName() { return userNickName; }
}
