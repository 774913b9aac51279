/*
 * A WebView subclass that turns on JavaScript and DOM storage and installs its own client, so that
 * links followed in a page load inside the view.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: pages open inside it.
 */
public class WebBrowser extends WebView {

    public WebBrowser(Context context) {
        // The code-only constructor passes null attributes so that it shares the same setup.
        this(context, null);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebClient());
    }

    public static class WebClient extends WebViewClient {

        /** Whether some activity can handle the intent. */
        public static boolean queryIntentActivities(Context context, Intent intent) {
            // With flags 0, this is true when at least one activity resolves the intent.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }
    }
}
