package com.fenralia.app.reslib.model;

/**
 * An item of a navigate's toolbar (the config's top_bar), named as in the config's JSON.
 */
public class TopBarItem {
    /** A TopBarControlType name. */
    public String type;
    /** A TopBarControlClickType name, or the points item's "normal_integral" / "study_integral". */
    public String click;
    /**
     * Fields missing from an item's JSON stay null or 0. The int flags then take their 0 meaning:
     * no rotation, and a news-only search.
     */
    public String content;
    public String font_color;
    public String logo;
    public String url;
    public int style;
    /** 1: the search box rotates the hot articles. */
    public int search_content;
    /** 0: search news only; else also politics. */
    public int search_range;
}
