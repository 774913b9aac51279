// Stand-in for the data-collection (analytics) agent: it keeps the collection URL it is given.
package com.fenralia.app.analytics;

public class AppAgent {
    private static String baseUrl;

    public static void reSetBaseUrl(String url) {
        baseUrl = url;
    }
}
