package com.lanmelor.model.attentionlist;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/** A self-media (public) account: {"userId", "userNickName", "userImage", "spiderStatus"}. */
public class PublicNumber implements ILanmeLor2ListItemInfo {
    public String userId;
    public String userNickName;
    public String userImage;
    /** 1: the user follows it. */
    public int spiderStatus;

    public String getUserId() { return userId; }
    public String getUserNickName() { return userNickName; }
    public String getUserImage() { return userImage; }

    /** Followed: the follow state as the adapters read it. */
    public boolean isAttention() { return spiderStatus == 1; }

    /**
     * The account's userId is also its spider id for follow requests.
     */
    @Override
    public String getSpiderId() { return userId; }

    @Override
    public int getSpiderStatus() { return spiderStatus; }

    /**
     * Changing the status changes isAttention; only 1 counts as followed.
     */
    @Override
    public void setSpiderStatus(int spiderStatus) { this.spiderStatus = spiderStatus; }
}
