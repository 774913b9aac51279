// Stand-in for the app-usage analytics: it records whether analysis is running and the reads counted.
package com.fenralia.app.reslib.analysis;

import android.content.Context;

public class AnalysisUtils {
    private static boolean running;

    public static void startAppAnalysis(Context context) {
        running = true;
    }

    public static void killAppAnalysis(Context context) {
        running = false;
    }

    /** The reads counted for articles (id to count). */
    public static final java.util.Map<Long, Integer> reads = new java.util.HashMap<>();

    public static void readsAnalysis(Context context, com.fenralia.app.model.news.ArticleItem item, int increment) {
        Integer n = reads.get(item.getId());
        reads.put(item.getId(), (n == null ? 0 : n) + increment);
    }
}
