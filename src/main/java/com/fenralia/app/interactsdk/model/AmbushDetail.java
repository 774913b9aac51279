package com.fenralia.app.interactsdk.model;

/**
 * What an ambush popup shows: its image, and the activity that a tap opens.
 */
public class AmbushDetail implements java.io.Serializable {
    private String img_url;
    private String act_name;
    private String act_url;

    public String getImg_url() { return img_url; }
    public String getAct_name() { return act_name; }
    public String getAct_url() { return act_url; }
}
