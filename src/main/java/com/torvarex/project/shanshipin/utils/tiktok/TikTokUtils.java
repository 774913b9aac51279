/*
 * Works out the address synchronously and passes it to the callback on the caller's thread.
 */
package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;
import org.json.JSONObject;

/** A short video's address: the first line of its video (mp4, vod, ts, else its address list), else its url. */
public class TikTokUtils {
    /**
     * Calls the callback at most once, and never when neither the video JSON nor the item's url
     * gives an address.
     */
    public static void optVideoInfo(Context context, ArticleItem item, UrlCallBack callBack) {
        String url = null;
        try {
            if (!TextUtils.isEmpty(item.getVideo())) {
                JSONObject video = new JSONObject(item.getVideo());
                JSONArray lines = video.optJSONArray("mp4Address");
                // Example: {"vodAddress":[{"url":"u1"}]} with no mp4Address gives "u1".
                if (lines == null) lines = video.optJSONArray("vodAddress");
                if (lines == null) lines = video.optJSONArray("tsAddress");
                if (lines == null) lines = VideoAddressGet.getAddress(video);
                // Only the first line is used; an empty array leaves url null, so the item's url
                // is used instead.
                if (lines.length() > 0) url = lines.getJSONObject(0).optString("url");
            }
        } catch (Exception e) {
            // Malformed video JSON ends up here, and the code falls back to the item's url.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) url = item.getUrl();
        if (!TextUtils.isEmpty(url)) callBack.onFinalUrl(url);
    }
}
