/*
 * Gives Rx chains a transformer that turns each JSONObject into the given class by serialising it
 * to a string and parsing that with fastjson. A parse error travels down the stream as an error.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * Turns the server's JSON replies into models.
 */
public class TransUtils {
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> type) {
        return upstream -> upstream.map(json -> JSON.parseObject(json.toString(), type));
    }
}
