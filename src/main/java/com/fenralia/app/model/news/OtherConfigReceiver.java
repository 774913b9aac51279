/*
 * Reads the server's app-wide configuration reply into flat fields: integer switches, strings, a
 * task array and booleans. readFromJson calls the base parse, then copies each key of "data" into
 * its field, overwriting every field on each call. The boolean fields and the image URL are
 * private behind is/get accessors, and the rest are public. Callers see meaningful values only
 * after readFromJson has run.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's "other config": search and spider switches, placeholder images, hosts, push and
 * payment settings (the secret ones AES-encrypted).
 */
public class OtherConfigReceiver extends BaseMessageReciver {
    public int content_show_open;
    public int search_thirdparty;
    public int open_search_category;
    public int open_search_spider;
    public String search_spider_name;
    private String mH5LoadImg;
    public String loading;
    public String network;
    public String noContent;
    public String audioBgImage;
    public String hostSpider;
    public String member;
    private boolean autoPlay;
    public String cms;
    public String vms;
    public int login_play;
    private boolean needInterestLabels;
    private boolean needUserBehavior;
    public String haihe;
    public JSONArray tasks;
    private boolean openPush;
    public int push_day;
    public boolean feedbackLogin;
    public String weimob_client_id;
    public String app_api;
    public String vms_cdn_iv;
    public String vms_cdn_key;
    public String cps_access_key;
    public String cps_access_secret;
    public String beecloud_app_id;
    public String beecloud_app_secret;
    public String pay_weixin_app_id;
    public String xinzhi_token;
    public String morefun_secret;
    public int source_time_align;
    public int title_align;
    public String statement_name;
    private boolean is_hidden_join_spider_idcard;
    private boolean appWriteIsSimple;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        // Without a "data" object the reads below run on an empty object, so every field is still
        // reset (ints to 0, strings to "", flags to false) instead of keeping the previous reply's
        // values.
        if (data == null) {
            data = new JSONObject();
        }
        content_show_open = data.optInt("content_show_open");
        search_thirdparty = data.optInt("search_thirdparty");
        open_search_category = data.optInt("open_search_category");
        open_search_spider = data.optInt("open_search_spider");
        search_spider_name = data.optString("search_spider_name");
        mH5LoadImg = data.optString("h5_load_img");
        loading = data.optString("loading");
        network = data.optString("network");
        noContent = data.optString("no_content");
        audioBgImage = data.optString("audio_bg_image");
        hostSpider = data.optString("host_spider");
        member = data.optString("member");
        // Booleans are true only for exactly 1, so a value of 2, a string such as "true", or a
        // missing key all give false.
        autoPlay = data.optInt("auto_play") == 1;
        cms = data.optString("cms");
        vms = data.optString("vms");
        login_play = data.optInt("login_play");
        needInterestLabels = data.optInt("interest_labels") == 1;
        needUserBehavior = data.optInt("user_behavior") == 1;
        haihe = data.optString("haihe");
        // Unlike the string fields, tasks becomes null when the key is absent or not an array, so
        // readers have to check it.
        tasks = data.optJSONArray("tasks");
        openPush = data.optInt("open_push") == 1;
        push_day = data.optInt("push_day");
        JSONObject feedback = data.optJSONObject("feedback");
        // The nested feedback object is optional, and when it is missing feedbackLogin is false
        // instead of the read failing.
        feedbackLogin = feedback != null && feedback.optInt("login") == 1;
        weimob_client_id = data.optString("weimob_client_id");
        app_api = data.optString("app_api");
        vms_cdn_iv = data.optString("vms_cdn_iv");
        vms_cdn_key = data.optString("vms_cdn_key");
        cps_access_key = data.optString("cps_access_key");
        cps_access_secret = data.optString("cps_access_secret");
        beecloud_app_id = data.optString("beecloud_app_id");
        beecloud_app_secret = data.optString("beecloud_app_secret");
        pay_weixin_app_id = data.optString("pay_weixin_app_id");
        xinzhi_token = data.optString("xinzhi_token");
        morefun_secret = data.optString("morefun_secret");
        // The alignment values stay plain ints, 0 when the key is missing or not a number.
        source_time_align = data.optInt("source_time_align");
        title_align = data.optInt("title_align");
        statement_name = data.optString("statement_name");
        is_hidden_join_spider_idcard = data.optInt("is_hidden_join_spider_idcard") == 1;
        appWriteIsSimple = data.optInt("app_write_is_simple") == 1;
    }

    /**
     * These accessors only return what the last readFromJson stored.
     */
    public String getmH5LoadImg() { return mH5LoadImg; }
    public boolean isAutoPlay() { return autoPlay; }
    public boolean isNeedInterestLabels() { return needInterestLabels; }
    public boolean isNeedUserBehavior() { return needUserBehavior; }
    public boolean isOpenPush() { return openPush; }
    public boolean isIs_hidden_join_spider_idcard() { return is_hidden_join_spider_idcard; }
    public boolean isAppWriteIsSimple() { return appWriteIsSimple; }
}
