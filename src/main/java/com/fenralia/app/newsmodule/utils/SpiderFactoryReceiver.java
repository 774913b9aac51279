package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONObject;

/**
 * A reply of the spider (self-media) service: {"state", "message", "data": {"access_token"}}; the
 * token comes with the auth reply.
 */
public class SpiderFactoryReceiver extends BaseMessageReciver {
    public String access_token;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // A missing data object or key gives null, not an empty string, so each read resets the
        // token.
        access_token = data == null ? null : data.optString("access_token", null);
    }
}
