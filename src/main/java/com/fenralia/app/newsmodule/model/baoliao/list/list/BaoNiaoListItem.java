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

    /** The text of the tip and when it was sent. */
    public String content;
    public String created_at;
    /** The tip's media (BaoLiaoMeta): image URLs and videos as JSON text. */
    public java.util.List<String> image;
    public java.util.List<String> video;
    /** The grid cells: the videos' posters first, then the images (initMediaList). */
    public java.util.List<com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem> baoNiaoMediaList;

    public java.util.List<String> getImage() { return image; }
    public java.util.List<String> getVideo() { return video; }

    /** The media as BaoLiaoMeta, for the media grid. */
    public com.fenralia.app.model.news.BaoLiaoMeta getMeta() {
        com.fenralia.app.model.news.BaoLiaoMeta meta = new com.fenralia.app.model.news.BaoLiaoMeta();
        // The lists are shared, not copied, so a change made through the meta also shows in this
        // item.
        meta.image = image;
        meta.video = video;
        return meta;
    }

    /** Fills baoNiaoMediaList from the videos and images. */
    public void initMediaList() {
        // Rebuilt from scratch, so calling this again does not add the cells twice.
        baoNiaoMediaList = new java.util.ArrayList<>();
        if (video != null) {
            for (String v : video) {
                // The poster stays "" when the video text is not a JSON object or has no "poster".
                // The cell is still added, so there is one cell per video.
                String poster = "";
                try {
                    poster = new org.json.JSONObject(v).optString("poster");
                } catch (org.json.JSONException ignored) {
                }
                // Videos come first. With 2 videos and 3 images, cells 0–1 are videos and cells
                // 2–4 are images.
                baoNiaoMediaList.add(new com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem(poster, true));
            }
        }
        if (image != null) {
            for (String i : image) {
                // Image URLs are used as they stand, marked false for "not a video".
                baoNiaoMediaList.add(new com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem(i, false));
            }
        }
    }
}
