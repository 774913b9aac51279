package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's global configuration: the app server's address and the config that the splash loads
 * (from the server, the cache or the bundled assets).
 */
public class AppFactoryGlobalConfig {

    /** Base URL of the app server, ending with "/"; DataInvokeUtil.prepareInit fills it. */
    public static String AppServerHost;

    public static Address locationAddress;
    public static String latitude;
    public static String longitude;
    public static Location location;

    public static Drawable defaultImageLoadDrawable;

    /**
     * initServerConfig swaps in a new instance rather than refilling this one.
     */
    private static ServerAppConfigInfo serverAppConfigInfo;

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        // Before any initServerConfig this is an empty config: int flags 0, strings null, lists
        // empty, and getColor gives #C62828.
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = new ServerAppConfigInfo();
        }
        return serverAppConfigInfo;
    }

    /**
     * Makes the given config data the app's config.
     */
    public static void initServerConfig(JSONObject data, boolean fromPackage, Context context) {
        // Parsed into a fresh instance first: if parsing throws (e.g. Gson on a malformed
        // navigates entry), the previous config stays in place.
        ServerAppConfigInfo info = new ServerAppConfigInfo();
        info.initServerConfig(data, fromPackage, context);
        serverAppConfigInfo = info;
    }

    public static class ServerAppConfigInfo {
        public JSONObject configData;
        public boolean fromPackage;
        public int is_grey;
        public String starting_img;
        public int starting_img_time;
        public String ad_host;
        public String loading_img;
        public int is_force;
        public String update_url;
        public String android_update_url;
        public String android_update_message;
        public String android_update_versio;
        /**
         * Starts empty so getGuide_img works before any config.
         */
        public JSONArray guide_img_json = new JSONArray();
        public int is_ad;
        public int ad_type;
        public int position_id;
        public String color;
        public String h5LoadImg;
        public String loading;
        public String network;
        public String noContent;
        public String audioBgImage;
        public String cms;
        public String vms;
        public int show_hit_count;
        public int show_interaction_count;
        public int show_publish_date;
        public int show_source;
        public boolean allowShowComment;
        /** The home frame's type ("2", "3", "5", "22" have the edge-swipe side menu). */
        public String frame;
        public OtherFunction otherFunction;
        /** The entries of the user centre. */
        public List<com.fenralia.app.model.H5LinkItem> userCenterItems = new ArrayList<>();
        /** The bottom tabs, in order; each one's navigate is itself. */
        public List<Navigate> navigates = new ArrayList<>();

        /**
         * Keys missing from data get defaults, not the earlier value; only userCenterItems and
         * navigates keep their lists when their key is absent.
         */
        public void initServerConfig(JSONObject data, boolean fromPackage, Context context) {
            // A null config reads as an empty one, so every field takes its default.
            if (data == null) {
                data = new JSONObject();
            }
            // Kept whole: the getters further down read it on each call.
            configData = data;
            open_micro_webview = data.optInt("open_micro_webview");
            this.fromPackage = fromPackage;
            is_grey = data.optInt("is_grey");
            starting_img = data.optString("starting_img");
            // An absent key gives 1; optInt also accepts a numeric string such as "5".
            starting_img_time = data.optInt("starting_img_time", 1);
            ad_host = data.optString("ad_host");
            loading_img = data.optString("loading_img");
            is_force = data.optInt("is_force");
            update_url = data.optString("update_url");
            android_update_url = data.optString("android_update_url");
            android_update_message = data.optString("android_update_message");
            android_update_versio = data.optString("android_update_version");
            JSONArray guide = data.optJSONArray("guide_img");
            // optJSONArray gives null when the key is absent or not an array; an empty array keeps
            // getGuide_img working.
            guide_img_json = guide != null ? guide : new JSONArray();
            is_ad = data.optInt("is_ad");
            ad_type = data.optInt("ad_type");
            position_id = data.optInt("position_id");
            // The fallback applies only to an absent key; an empty value is caught by getColor.
            color = data.optString("color", "#C62828");
            cms = data.optString("cms");
            vms = data.optString("vms");
            show_hit_count = data.optInt("show_hit_count");
            show_interaction_count = data.optInt("show_interaction_count");
            show_publish_date = data.optInt("show_publish_date");
            show_source = data.optInt("show_source");
            // Comments show unless show_comment is given and not 1, e.g. 0 hides them.
            allowShowComment = data.optInt("show_comment", 1) == 1;
            frame = data.optString("frame");
            JSONObject other = data.optJSONObject("otherFunction");
            // Gson matches JSON keys to field names; a key absent from the object leaves that int
            // 0.
            otherFunction = other != null ? new Gson().fromJson(other.toString(), OtherFunction.class) : null;
            JSONArray userCenter = data.optJSONArray("user_center");
            if (userCenter != null) {
                userCenterItems = new Gson().fromJson(userCenter.toString(),
                        new TypeToken<List<com.fenralia.app.model.H5LinkItem>>() {}.getType());
            }
            JSONArray navs = data.optJSONArray("navigates");
            if (navs != null) {
                navigates = new Gson().fromJson(navs.toString(), new TypeToken<List<Navigate>>() {}.getType());
                for (Navigate navigate : navigates) {
                    // Set after parsing, so any navigate value from the JSON is replaced by the
                    // tab itself.
                    navigate.navigate = navigate;
                }
            }
        }

        public int getIs_grey() { return is_grey; }
        public String getStarting_img() { return starting_img; }
        public int getStarting_img_time() { return starting_img_time; }
        public String getAd_host() { return ad_host; }
        public String getLoading_img() { return loading_img; }
        public int getIs_force() { return is_force; }
        public String getUpdate_url() { return update_url; }
        public String getAndroid_update_url() { return android_update_url; }
        public String getAndroid_update_message() { return android_update_message; }
        public String getAndroid_update_versio() { return android_update_versio; }
        public JSONArray getGuide_img_json() { return guide_img_json; }
        public int getIs_ad() { return is_ad; }
        public int getAd_type() { return ad_type; }
        public int getPosition_id() { return position_id; }
        /**
         * A non-empty but malformed colour makes getMainColor's Color.parseColor throw
         * IllegalArgumentException.
         */
        public String getColor() { return TextUtils.isEmpty(color) ? "#C62828" : color; }

        public int getShow_hit_count() { return show_hit_count; }
        public int getShow_interaction_count() { return show_interaction_count; }
        public int getShow_publish_date() { return show_publish_date; }
        public int getShow_source() { return show_source; }
        public boolean isAllowShowComment() { return allowShowComment; }
        public String getFrame() { return frame; }
        /**
         * E.g. "#C62828" gives 0xFFC62828, fully opaque.
         */
        public int getMainColor() { return android.graphics.Color.parseColor(getColor()); }

        public List<String> getGuide_img() {
            List<String> list = new ArrayList<>();
            // Missing or empty entries are skipped, so the list may be shorter than the array.
            for (int i = 0; i < guide_img_json.length(); i++) {
                String url = guide_img_json.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            return list;
        }

        /**
         * Picks the image of an "imgs" object that fits the screen: "long" for screens of 2:1 or
         * taller, "normal" otherwise, falling back to the other one.
         */
        public String getImagesNewApi(JSONObject imgs, Context context) {
            if (imgs == null) {
                return "";
            }
            android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // E.g. 1080x2160 counts as long and 1080x1920 as normal; a zero width never counts as
            // long.
            boolean isLong = dm.widthPixels > 0 && dm.heightPixels >= dm.widthPixels * 2;
            String first = imgs.optString(isLong ? "long" : "normal");
            // Both empty gives an empty string, as does a null imgs.
            return !TextUtils.isEmpty(first) ? first : imgs.optString(isLong ? "normal" : "long");
        }

        /** What a detail screen's bar shows: 0 the frame's name, 1 the column, 2 the article's title, 3 nothing. */
        public int getBase() {
            // No config reads as 0.
            return configData == null ? 0 : configData.optInt("base");
        }

        /** Optional functions of the app: {"attention_im": 1} turns the IM on. */
        public static class OtherFunction {
            public int attention_im;
            /** 1: items offer the like button. */
            public int support;
        }

        /**
         * Static, so process-wide: initServerConfig neither fills nor resets these.
         */
        public static class OtherConfig {
            public static boolean isTodayFirst;
            public static int content_show_open;
            public static int search_thirdparty;
            public static int open_search_category;
            public static int open_search_spider;
            public static String search_spider_name;
            public static String hostSpider;
            public static String member;
            public static int login_play;
            public static boolean needInterestLabels;
            public static boolean needUserBehavior;
            public static JSONArray tasks;
            public static boolean openPush;
            public static int push_day;
            public static boolean feedbackLogin;
            public static String weimob_client_id;
            public static String app_api;
            public static String morefun_secret;
            public static String vms_cdn_iv;
            public static String vms_cdn_key;
            public static String beecloud_app_id;
            public static String beecloud_app_secret;
            public static String pay_weixin_app_id;
            public static int source_time_align;
            public static int title_align;
            public static String statement_name;
            public static String xinzhi_token;
            public static boolean is_hidden_join_spider_idcard;
            public static boolean appWriteIsSimple;
        }

        /** The convergent (media) platform's API host. */
        public String getConvergent() { return configData == null ? null : configData.optString("convergent"); }
        /** The spider (self-media) platform's host. */
        public String getSpider() { return configData == null ? null : configData.optString("spider"); }
        /**
         * Like the getters near it: null before any config is loaded, an empty string when the key
         * is absent.
         */
        public String getContent_show_top_color() { return configData == null ? null : configData.optString("content_show_top_color"); }
        /** The colour of a selected tab, "#rrggbb". */
        public String getNavigate_show_selected_color() { return configData == null ? null : configData.optString("navigate_show_selected_color"); }
        /** The detail screens' bar colour, "#rrggbb"; empty for the main colour. */
        public String getCustomDetailNavigateBgColor() { return configData == null ? null : configData.optString("custom_detail_navigate_bg_color"); }

        /** The config's optional functions ("otherFunction"): login ways, feedback; null without them. */
        public OtherFunctionBean getOtherFunction() {
            // The same "otherFunction" object as the otherFunction field, read afresh into
            // OtherFunctionBean on each call, so edits to the result aren't kept.
            JSONObject other = configData == null ? null : configData.optJSONObject("otherFunction");
            return other == null ? null : new Gson().fromJson(other.toString(), OtherFunctionBean.class);
        }
    
        /** 1: comments show the writer's area ("is_area"), by the levels of "area_type" ("1,2": province, city). */
        public int getIs_area() { return configData == null ? 0 : configData.optInt("is_area"); }
        public String getArea_type() { return configData == null ? null : configData.optString("area_type"); }
        /** 1: a like can be taken back, and the user's like of each item is asked for. */
        public int getCancelSupport() { return configData == null ? 0 : configData.optInt("cancelSupport"); }
        /** The poster share ("share_poster": {"is_poster": 1}); null without it. */
        public SharePoster getShare_poster() {
            // A new object on each call; an absent or non-object "share_poster" gives null.
            JSONObject poster = configData == null ? null : configData.optJSONObject("share_poster");
            return poster == null ? null : new Gson().fromJson(poster.toString(), SharePoster.class);
        }

        /**
         * An empty subclass: it only gives the poster bean a type of its own for Gson.
         */
        public static class SharePoster extends PosterShareBean {
        }

        /** "4": list items open as big-image items. */
        public String getContent_list_images() { return configData == null ? "" : configData.optString("content_list_images"); }

        /** Images with round corners (is_round 1). */
        public boolean isRound() { return configData != null && configData.optInt("is_round") == 1; }
    
        /** 1: the detail pages show the hit count, and the publish date. */
        public int getContent_show_hit_count() { return configData == null ? 0 : configData.optInt("content_show_hit_count"); }
        public int getContent_show_publish_date() { return configData == null ? 0 : configData.optInt("content_show_publish_date"); }

        /** The app's share title and summary; empty for the app name. */
        public String getApp_title() { return configData == null ? null : configData.optString("app_title"); }
        public String getApp_summary() { return configData == null ? null : configData.optString("app_summary"); }

        /** The spider CMS host of the Q&A media uploads; the app server when the config has none. */
        public String getSpider_cms() {
            String host = configData == null ? "" : configData.optString("spider_cms");
            // Falls back to AppServerHost, which is null until it is set.
            return TextUtils.isEmpty(host) ? AppServerHost : host;
        }
        /** Image-text rows: "1" title and summary, "2" the title only. */
        public String getContent_list_img_text() { return configData == null ? null : configData.optString("content_list_img_text"); }
        /** Link rows: "1" title and summary, "2" the title only, else the title over the row's full width. */
        public String getContent_list_link() { return configData == null ? null : configData.optString("content_list_link"); }
        /** "1": list rows have their image on the left. */
        public String getContent_list() { return configData == null ? null : configData.optString("content_list"); }
        /** The micro-live rows: 3 the big-image card (in the micro-live list: its list style), 4 the short-video card, else the image-text row. */
        public int getContent_list_micro_live() { return configData == null ? 0 : configData.optInt("content_list_micro_live"); }
        /** 1: the micro-live's live text is the server's page (webview_content). */
        public int open_micro_webview;
    }

    /** Shown behind an image until it has loaded. */
    public static int getDefaultImagLoadBackground() {
        // An ARGB int with full alpha, so the placeholder is an opaque grey.
        return 0xFFEEEEEE;
    }
}
