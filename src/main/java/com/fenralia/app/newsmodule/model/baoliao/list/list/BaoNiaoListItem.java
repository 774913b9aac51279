package com.fenralia.app.newsmodule.model.baoliao.list.list;

/**
 * A tip-off (baoliao) post: its id, title and author.
 */
public class BaoNiaoListItem {
    public String id;
    public String title;
    public String nickname;
    public String avatar;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
