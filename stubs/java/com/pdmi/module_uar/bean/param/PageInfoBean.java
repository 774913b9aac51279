// Stand-in for the UAR user statistics SDK's page record (analytics, not rebuilt).
package com.pdmi.module_uar.bean.param;

public class PageInfoBean {
    private String channelId, contentId, pubTime, title, url;
    private int contentType;

    public void setChannelId(String channelId) { this.channelId = channelId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getContentId() { return contentId; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public void setPubTime(String pubTime) { this.pubTime = pubTime; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
}
