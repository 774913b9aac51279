package com.fenralia.app.reslib.model;

/**
 * The background of a bottom tab bar: type "1" a colour, otherwise an image.
 */
public class NavBarBackground {
    /**
     * "1" uses color; any other value, null included, uses img.
     */
    public String type;
    public String color;
    public String img;

    public String getType() { return type; }
    public String getColor() { return color; }
    public String getImg() { return img; }
}
