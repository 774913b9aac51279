package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * A news item of a list or a detail page.
 */
public class ArticleItem implements Serializable {
    private int type;
    private String content;
    private boolean linkNews;
    private String title;
    private String url;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isLinkNews() { return linkNews; }
    public void setLinkNews(boolean linkNews) { this.linkNews = linkNews; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
