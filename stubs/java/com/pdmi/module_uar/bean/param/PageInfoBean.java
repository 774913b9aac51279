// Stand-in for the UAR statistics SDK's page info (analytics, not rebuilt): the fields the app sets.
package com.pdmi.module_uar.bean.param;

public class PageInfoBean {
    public String channelId;
    public String contentId;
    public int contentType;
    public String pubTime;
    public String title;
    public String url;
}
