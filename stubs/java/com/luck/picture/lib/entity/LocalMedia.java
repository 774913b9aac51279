// Stand-in for PictureSelector 2.x (not served): a picked file, its MIME type and its compressed copy.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private boolean compressed;
    private String pictureType;
    private int mimeType;

    public LocalMedia(String path, String pictureType, int mimeType) {
        this.path = path;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
    }

    public String getPath() { return path; }
    /**
     * These are always null and false in this stub, since nothing sets them; the library fills
     * both after compressing.
     */
    public String getCompressPath() { return compressPath; }
    public boolean isCompressed() { return compressed; }
    public String getPictureType() { return pictureType; }
    public int getMimeType() { return mimeType; }
    public void setMimeType(int mimeType) { this.mimeType = mimeType; }
    private long duration;
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
