package com.fenralia.app.model;

import java.io.Serializable;

/**
 * An entry of a menu that opens a screen or a web link: its type, title, icon and link.
 */
public class H5LinkItem implements Serializable {
    private String type;
    private String title;
    private String icon;
    private String url;

    /**
     * The no-argument constructor lets a reflective parser such as Gson create the object and then
     * fill its fields.
     */
    public H5LinkItem() {
    }

    public H5LinkItem(String type, String title, String icon, String url) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
    public String getUrl() { return url; }
}
