package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the "userinfo" preferences as the server's user JSON.
 */
public class UserInfo {
    private static final String PREFS = "userinfo";
    /**
     * The whole user is kept as one JSON string under this key.
     */
    private static final String KEY = "user";

    private String userid;
    private String username;
    private String nickname;
    private String realName;
    public String mobile;
    private String sex;
    private String avatar;
    private String token;
    private String cmsAccessToken;
    private String platform;
    private String redites;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        // Never returns null: with nothing saved, an empty user whose isLogin is false.
        String json = sp.getString(KEY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                info.readFromJson(new JSONObject(json));
            } catch (Exception e) {
                // A saved value that is not valid JSON also gives the empty user.
                e.printStackTrace();
            }
        }
        return info;
    }

    public void readFromJson(JSONObject json) {
        // The whole JSON is kept, so fields without a member (status, type and others) are read
        // from it, and setCmsAccessToken writes into it.
        raw = json;
        // Missing keys read as "".
        userid = json.optString("userid");
        username = json.optString("username");
        nickname = json.optString("nickname");
        realName = json.optString("real_name");
        mobile = json.optString("mobile");
        sex = json.optString("sex");
        avatar = json.optString("avatar");
        token = json.optString("token");
        cmsAccessToken = json.optString("cms_access_token");
        platform = json.optString("platform");
        redites = json.optString("redites");
    }

    public static boolean isLogin(Context context) {
        // Reads and parses the preferences on every call.
        return getUserInfo(context).isLogin();
    }

    /** Logs out on this device: the saved user is removed. */
    public static void loginOut(Context context) {
        // commit writes before returning, so isLogin right after reads false.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }

    public boolean isLogin() {
        // A user counts as logged in only with a non-empty userid.
        return !TextUtils.isEmpty(userid);
    }

    public String getUserid() { return userid; }
    public String getUsername() { return username; }
    public String getNickname() { return nickname; }
    public String getRealName() { return realName; }
    public String getMobile() { return mobile; }
    public String getSex() { return sex; }
    public String getAvatar() { return avatar; }
    public String getToken() { return token; }
    public String getCmsAccessToken() { return cmsAccessToken; }
    public String getPlatform() { return platform; }
    public String getRedites() { return redites; }

    /** The saved user JSON, for the fields read below. */
    private JSONObject raw;
    /** The spider (self-media) certification state: 4 certified. */
    public int getStatus() { return raw == null ? 0 : raw.optInt("status"); }
    /**
     * raw is null only for a user never read from JSON; these getters then give null, 0, "" or
     * "{}".
     */
    public String getAccess_token() { return raw == null ? null : raw.optString("access_token"); }
    public String getSpider_userid() { return raw == null ? null : raw.optString("spider_userid"); }

    /** Logs in on this device: keeps the server's user JSON. */
    public static void saveUserInfo(Context context, JSONObject user) {
        // commit writes before returning, so a getUserInfo right after sees this user.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, user.toString()).commit();
    }
    /** The CMS access token (of the spider auth), kept in the saved JSON by saveUserInfo. */
    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
        try {
            // With no JSON read, a new one holds only the token.
            if (raw == null) raw = new JSONObject();
            // Written into the JSON as well, so saveUserInfo(context) stores the new token.
            raw.put("cms_access_token", cmsAccessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Saves this user (its JSON with the changes above). */
    public void saveUserInfo(Context context) {
        // Nothing is saved for a user with no JSON.
        if (raw != null) saveUserInfo(context, raw);
    }

    /** The saved user JSON as text; the server nests more of the user as text under "originData". */
    public String getOriginData() { return raw == null ? "{}" : raw.toString(); }
    /** The user's own invitation code. */
    public String getInvitationCode() { return raw == null ? "" : raw.optString("invitationCode"); }

    /** The certified account's kind: 1 person, 2 organization. */
    public int getType() { return raw == null ? 0 : raw.optInt("type"); }
    /** "4": the spider account may write without certification. */
    public String getSpider_user_type() { return raw == null ? null : raw.optString("spider_user_type"); }
}
