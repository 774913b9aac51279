/*
 * Stores one JSON record per read article in the private "read_records" preferences, keyed by the
 * article id as text, and looks it up again. A later addReadRecord overwrites the earlier record
 * for the same id. getReadItem returns null when the article was never recorded.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONException;
import org.json.JSONObject;

/** The read records: per article its JSON (title, url, logo, summary, extendField, parentId). */
public class CollectionUtils {
    public static class ReadNewsItem {
        public String newsContent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("read_records", Context.MODE_PRIVATE);
    }

    public static ReadNewsItem getReadItem(Context context, ArticleItem item) {
        String content = prefs(context).getString(String.valueOf(item.getId()), null);
        if (content == null) return null;
        ReadNewsItem read = new ReadNewsItem();
        read.newsContent = content;
        return read;
    }

    public static void addReadRecord(Context context, ArticleItem item) {
        try {
            // extendField goes through String.valueOf, so a null value is stored as the text
            // "null".
            JSONObject json = new JSONObject().put("id", item.getId()).put("title", item.getTitle()).put("url", item.getUrl())
                    .put("logo", item.getLogo()).put("summary", item.getSummary()).put("extendField", String.valueOf(item.extendField))
                    .put("parentId", item.getParentId());
            // apply() writes to disk in the background, but a getReadItem right after already sees
            // the new value in memory.
            prefs(context).edit().putString(String.valueOf(item.getId()), json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }
}
