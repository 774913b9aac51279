package com.fenralia.app.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The renditions of a video JSON: its "address" array of {"url", "title"}, else its own "url".
 */
public class VideoAddressGet {
    public static JSONArray getAddress(JSONObject video) throws JSONException {
        JSONArray address = video.optJSONArray("address");
        // An existing array is returned as is, so changes to it reach the video JSON.
        if (address != null) return address;
        JSONArray one = new JSONArray();
        // With neither address nor url, an empty array is returned, never null.
        if (video.has("url")) one.put(new JSONObject().put("url", video.optString("url")).put("title", video.optString("title")));
        return one;
    }
}
