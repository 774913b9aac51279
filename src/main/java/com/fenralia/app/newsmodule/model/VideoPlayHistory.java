package com.fenralia.app.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Where a video was left (time, ms) and when (date); kept as JSON in a read record's extendField. */
public class VideoPlayHistory {
    public String date;
    public long time;

    /** The history in the JSON; null when it is none. */
    public static VideoPlayHistory parse(String json) {
        try {
            // Text that is not a JSON object throws, so such a record yields null rather than a
            // zero history.
            JSONObject object = new JSONObject(json);
            VideoPlayHistory history = new VideoPlayHistory();
            history.date = object.optString("date");
            // A missing "time" reads as 0, the video's start.
            history.time = object.optLong("time");
            return history;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // put with a null date leaves the key out, so parse reads the date back as "".
            return new JSONObject().put("date", date).put("time", time).toString();
        } catch (JSONException e) {
            // If this is ever reached, "{}" parses back as date "" and time 0.
            return "{}";
        }
    }
}
