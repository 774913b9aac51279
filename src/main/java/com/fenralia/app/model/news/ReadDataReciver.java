package com.fenralia.app.model.news;

import org.json.JSONObject;

/** The reply of a read count: {"state", "data": {"reads", "virtualIncrement"}}. */
public class ReadDataReciver extends BaseMessageReciver {
    public long reads;
    /**
     * Stays 1 before a read and when the reply lacks "data"; a missing "virtualIncrement" also
     * gives 1.
     */
    public int virtualIncrement = 1;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data != null) {
            // A missing "reads" gives 0.
            reads = data.optLong("reads");
            virtualIncrement = data.optInt("virtualIncrement", 1);
        }
    }

    /** Marks whom the reply answers (the tag of the request). */
    public Object otherData;
}
