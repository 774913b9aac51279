package com.lanmelor.model.attentionlist;

import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.ObservableTransformer;

/** The follow feed's replies (LanmeLorApi.getLanmeLorAttentionList) as results. */
public class LanmeLorRxUtils {

    /** The reply read into a LanmeLorAttentionListResult; a reply whose state is false is an error with its message. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<JSONObject, T> handleAttentionList() {
        return upstream -> upstream.map(json -> {
            // A false state ends the stream with an IOException carrying the server's message.
            if (!json.optBoolean("state")) throw new IOException(json.optString("message"));
            // An unchecked cast: T must be LanmeLorAttentionListResult or the caller fails with a
            // ClassCastException.
            return (T) new LanmeLorAttentionListResult(json);
        });
    }
}
