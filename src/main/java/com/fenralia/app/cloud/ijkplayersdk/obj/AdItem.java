package com.fenralia.app.cloud.ijkplayersdk.obj;

/** A video ad: its picture or video, its link and how long it shows (seconds). */
public class AdItem {
    public String url;
    public String linkUrl;
    public boolean isH5Ad;
    public int time;
}
