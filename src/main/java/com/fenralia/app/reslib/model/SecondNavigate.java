package com.fenralia.app.reslib.model;

/**
 * How a navigate shows its second-level tabs (the config's second_navigate), named as in the
 * config's JSON. Colours are "#rrggbb" strings, sizes and gaps dp; empty means the app's default.
 */
public class SecondNavigate {
    /** 1: text tabs with a line; 2: rect (pill) tabs; 3: icon tabs. */
    public int style = 1;
    /** 0: no edit-columns button. */
    public int navigate_edit = 1;
    /** Rect style: how many tabs show; 0 all. */
    public int navigate_num;
    /** 1: the tabs are centred. */
    public int style_align;
    /**
     * Colours and sizes missing from the JSON stay null or 0, and 0 sizes count as "not given".
     */
    public String font_color;
    public String select_font_color;
    public String line_color;
    public float font_size;
    public float select_font_size;
    public float gap;
    /** The tab bar's background: type 2 the colour given, else the app's main colour. */
    public Background navigate_show_backgroud;

    /**
     * Only type 2 reads color; other types fall back to the app's main colour.
     */
    public static class Background {
        public int type;
        public String color;
    }
}
