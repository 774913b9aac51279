/*
 * Merges an article's comma-separated keywords into a stored list, most recent first and without
 * repeats.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;

/** The keywords of the articles the user read (the last 20), for recommendations. */
public class UserRecommend {
    public static void addItemKeyWord(ArticleItem item, Context context) {
        String keywords = item.orginDataObject == null ? "" : item.orginDataObject.optString("keywords");
        if (TextUtils.isEmpty(keywords)) return;
        android.content.SharedPreferences sp = context.getSharedPreferences("user_recommend", Context.MODE_PRIVATE);
        java.util.LinkedList<String> words = new java.util.LinkedList<>();
        for (String w : sp.getString("keywords", "").split(",")) if (!w.isEmpty()) words.add(w);
        for (String w : keywords.split(",")) {
            // Removing a word before adding it moves a repeated keyword to the front; for example,
            // the list a,b plus b gives b,a.
            words.remove(w.trim());
            words.addFirst(w.trim());
        }
        while (words.size() > 20) words.removeLast();
        sp.edit().putString("keywords", TextUtils.join(",", words)).apply();
    }
}
