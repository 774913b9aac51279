package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * A catalog (channel) that news items belong to.
 */
public class CatalogItem implements Serializable {
    private String catname;

    public String getCatname() { return catname; }
    public void setCatname(String catname) { this.catname = catname; }
}
