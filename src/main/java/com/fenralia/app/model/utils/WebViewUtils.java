package com.fenralia.app.model.utils;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * The parameters of a web page's URL.
 */
public class WebViewUtils {
    /** Values URL-decoded; any other type keeps them as they stand in the URL. */
    public static final int DECODED = 2;

    /** The query's name=value pairs in their order; a name without '=' gets an empty value. */
    public static LinkedHashMap<String, String> getUrlParms(String url, int type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (type == DECODED) {
                value = Uri.decode(value);
            }
            params.put(name, value);
        }
        return params;
    }
}
