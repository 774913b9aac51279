package com.fenralia.app.newsmodule.model;

/**
 * An article of a spider (self-media) author found by the search, with its author.
 */
public class SpiderArticleItem {
    public long id;
    public int type;
    public String title;
    public String url;
    public String logo;
    public String catalogId;
    public String publishDate_format;
    public int image_counts;
    public String authorId;
    public SpiderInfo spiderInfo;

    /** The publish date under the name that the search list's statistics read. */
    public String getPublishdate_format() {
        return publishDate_format;
    }

    /** The author: whether the user follows them. */
    public static class SpiderInfo {
        public String userId;
        public String userNickName;
        public String userImage;
        public String description;
        public boolean attention;
    }
}
