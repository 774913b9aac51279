/*
 * Holds one favourite entry as the server lists it, as plain fields with getters and setters. The
 * snake_case field names keep the style of the reply's keys.
 */
package com.fenralia.app.newsmodule.model.collection;

/** A favourite: the collected item (source_id, its source and type) with its title and logo. */
public class CollectionMeta {
    /**
     * The id of the favourite record itself, as text; source_id instead points at the collected
     * item.
     */
    private String id;
    /**
     * Held as a long rather than an int, so ids of the collected item beyond the int range still
     * fit.
     */
    private long source_id;
    private int source;
    private int type;
    private String title;
    private String summary;
    private String logo;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getSource_id() { return source_id; }
    public void setSource_id(long source_id) { this.source_id = source_id; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
