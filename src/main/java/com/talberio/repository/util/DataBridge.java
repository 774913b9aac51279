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

    /**
     * Call after setSpider and setApiHost: those setters leave host alone, so it keeps the result
     * of the last call.
     */
    public static void initHost() {
        // An empty spider counts as unset and falls back to apiHost.
        String h = spider != null && !spider.isEmpty() ? spider : apiHost;
        // Adds the slash only when it is missing, e.g. "abc" becomes "abc/"; null or empty stays
        // as it is.
        host = h == null || h.isEmpty() || h.endsWith("/") ? h : h + "/";
    }

    public static void setApiHost(String value) { apiHost = value; }
    public static void setSpider(String value) { spider = value; }
    public static void setVms(String value) { vms = value; }
    public static void setTop_color(String value) { top_color = value; }
    public static void setColor(String value) { color = value; }
    public static void setBar_text_color(String value) { bar_text_color = value; }
    public static void setAccess_token(String value) { access_token = value; }
    public static void setPARAM_TENANTID(String value) { PARAM_TENANTID = value; }
    public static void setSIGN_SALT(String value) { SIGN_SALT = value; }
    public static void setPARAM_API_VERSION(String value) { PARAM_API_VERSION = value; }
    public static void setAppfac_app_id(String value) { appfac_app_id = value; }
    public static void setSpider_user_id(String value) { spider_user_id = value; }
    public static String getVms() { return vms; }
    public static String getSpider() { return spider; }
}
