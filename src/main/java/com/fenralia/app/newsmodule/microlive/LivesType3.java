/*
 * Holds one micro-live entry as private fields, each with a plain getter and setter and no logic.
 * The same type serves both the meta's stream list and the data's post list, so which fields
 * matter depends on the list it sits in.
 */
package com.fenralia.app.newsmodule.microlive;

/**
 * One entry of a micro-live: a stream (title, summary, poster imagepath, videopath; mainType 2
 * previews mainVideopath muted) or a live-text post (content, imagepath, time).
 */
public class LivesType3 {
    private String title;
    private String summary;
    private String content;
    private String imagepath;
    private String videopath;
    /**
     * An int, so it stays 0 until setMainType is called; only the value 2 has a meaning given
     * here.
     */
    private int mainType;
    private String mainVideopath;
    /**
     * Kept as the text it was given; nothing here parses it into a date.
     */
    private String time;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImagepath() { return imagepath; }
    public void setImagepath(String imagepath) { this.imagepath = imagepath; }
    public String getVideopath() { return videopath; }
    public void setVideopath(String videopath) { this.videopath = videopath; }
    public int getMainType() { return mainType; }
    public void setMainType(int mainType) { this.mainType = mainType; }
    public String getMainVideopath() { return mainVideopath; }
    public void setMainVideopath(String mainVideopath) { this.mainVideopath = mainVideopath; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
