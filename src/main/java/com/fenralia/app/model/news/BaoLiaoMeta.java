package com.fenralia.app.model.news;

import java.util.List;

/**
 * A tip's media: image URLs, and videos as JSON text ({"poster", "address": [{"url", "title"}], "cdnConfigEncrypt"}).
 */
public class BaoLiaoMeta {
    /**
     * Both lists are null until set; there is no empty-list default.
     */
    public List<String> image;
    public List<String> video;

    public List<String> getImage() { return image; }

    public List<String> getVideo() { return video; }
}
