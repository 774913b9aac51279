/*
 * Reads a reply's state and message and keeps the raw JSON; a null reply stores null and leaves
 * both fields as they were.
 */
package com.fenralia.app.model.news;

import org.json.JSONObject;

/**
 * A server reply: {"state": true|false, "message": "...", "data": ...}.
 */
public class BaseMessageReciver {
    public boolean state;
    public String message;
    public JSONObject orginData;

    public void readFromJson(JSONObject json) {
        orginData = json;
        if (json != null) {
            state = json.optBoolean("state", false);
            message = json.optString("message");
        }
    }
}
