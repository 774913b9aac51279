package com.fenralia.app.model.view;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The web pages' cookies (which carry the login).
 */
public class WebBrowserCookie {

    public static void clearCookie(Context context) {
        // With a null callback the removal runs without being awaited.
        CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie store to disk.
        CookieManager.getInstance().flush();
    }
}
