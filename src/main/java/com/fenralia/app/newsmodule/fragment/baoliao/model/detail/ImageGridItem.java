package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

/**
 * A cell of a tip's media grid: an image, or a video's poster.
 */
public class ImageGridItem {
    private final String path;
    private final boolean video;

    /**
     * Both values are fixed at creation.
     */
    public ImageGridItem(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() { return path; }

    public boolean isVideo() { return video; }
}
