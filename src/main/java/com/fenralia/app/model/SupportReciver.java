package com.fenralia.app.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONObject;

/**
 * The user's like of an item: {"state", "data": {"isSupport": 1 when liked}}.
 */
public class SupportReciver extends BaseMessageReciver {
    public int isSupport;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // A missing reply, a missing data object or a missing key all read as 0 (not liked).
        isSupport = data == null ? 0 : data.optInt("isSupport");
    }
}
