package com.torvarex.answer.entity;

/** A picture (url) or a video (img: its cover, url) of an answer's imgMap / videoMap. */
public class MediaItem {
    public String url;
    /**
     * The cover, used for videos; pictures need only url.
     */
    public String img;
}
