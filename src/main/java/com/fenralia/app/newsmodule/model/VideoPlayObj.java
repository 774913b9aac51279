package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A video for the player: its title and id, the CDN key and iv of encrypted addresses, and one
 * line (address and quality) per rendition.
 */
public class VideoPlayObj {
    private String title;
    private String VID;
    private String cdn_iv;
    private String cdn_key;
    /**
     * This list is never replaced. Lines are added through getMediaItem, which returns the list
     * itself, not a copy.
     */
    private final List<VideoLineItem> mediaItem = new ArrayList<>();

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setVID(String VID) { this.VID = VID; }
    public void setCdn_iv(String cdn_iv) { this.cdn_iv = cdn_iv; }
    public void setCdn_key(String cdn_key) { this.cdn_key = cdn_key; }
    /**
     * Callers add one VideoLineItem per rendition to this list.
     */
    public List<VideoLineItem> getMediaItem() { return mediaItem; }

    /**
     * One rendition of the video: its address and quality label.
     */
    public static class VideoLineItem {
        private String address;
        private String quality;
        private String cdnEncypt;

        public void setAddress(String address) { this.address = address; }
        public String getAddress() { return address; }
        public void setQuality(String quality) { this.quality = quality; }
        public String getQuality() { return quality; }
        public void setCdnEncypt(String cdnEncypt) { this.cdnEncypt = cdnEncypt; }
    }
}
