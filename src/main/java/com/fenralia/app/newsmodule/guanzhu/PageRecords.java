package com.fenralia.app.newsmodule.guanzhu;

/** A recommended self-media account and whether the user follows it. */
public class PageRecords implements com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo {
    public String userId;
    public String userImage;
    public String userNickName;
    public boolean attention;

    public String getUserId() { return userId; }
    public String getUserImage() { return userImage; }
    public String getUserNickName() { return userNickName; }

    /** The account is the row's self-media author. */
    public String getSpiderId() { return userId; }
    /**
     * 1 means followed and 0 not. Setting any value other than 1 marks the account as not
     * followed.
     */
    public int getSpiderStatus() { return attention ? 1 : 0; }
    public void setSpiderStatus(int spiderStatus) { attention = spiderStatus == 1; }
}
