package com.talberio.repository.util;

/**
 * What the writing module takes from the app before its screens open: the server hosts, colours,
 * the user's token and the signing keys.
 */
public class DataBridge {
    public static String apiHost;
    public static String spider;
    public static String vms;
    public static String top_color;
    public static String color;
    public static String bar_text_color;
    public static String access_token;
    public static String PARAM_TENANTID;
    public static String SIGN_SALT;
    public static String PARAM_API_VERSION;
    public static String appfac_app_id;
    public static String spider_user_id;
    /** The writing module's API base: the spider host, else the convergent host, ending with "/". */
    public static String host;

    public static void initHost() {
        String h = spider != null && !spider.isEmpty() ? spider : apiHost;
        host = h == null || h.isEmpty() || h.endsWith("/") ? h : h + "/";
    }
}
