package com.fenralia.app.newsmodule.utils;

import android.net.Uri;
import android.text.TextUtils;

public class DomainUtil {
    /** The host of the url; "" for none. */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // A url without a scheme, such as a bare path, has no host and gives "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
