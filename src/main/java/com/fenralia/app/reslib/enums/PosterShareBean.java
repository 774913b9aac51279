package com.fenralia.app.reslib.enums;

/**
 * The server's poster for sharing: the background image and where on it ("x,y" in its pixels, top
 * left and lower right) the title, the content and the QR code go.
 */
public class PosterShareBean {
    public String back_img;
    /**
     * Each corner is an "x,y" string in the background image's pixels, e.g. "40,120".
     */
    public String title_coordinate_top_left;
    public String title_coordinate_lower_right;
    public String content_coordinate_top_left;
    public String content_coordinate_lower_right;
    public String qr_coordinate_top_left;
    public String qr_coordinate_lower_right;

    /** 1: comments are shared as a poster. */
    public int is_poster;
}
