package com.fenralia.app.model.news;

/**
 * The self-media author of an article: id, avatar, and whether the user follows (1) or not (0).
 */
public class Spider {
    public String userId;
    public String userImage;
    /**
     * Defaults to 0, which reads as not followed, until set.
     */
    public int isAttention;

    public String getUserImage() {
        return userImage;
    }

    public String userNickName;

    public String getUserNickName() { return userNickName; }
}
