/*
 * Turns one JSON page of the follow feed into list rows: each article object under data.meta is
 * parsed as an ArticleItem, given its counts and author nickname, and wrapped in a
 * LanmeLorListItem. LanmeLorRxUtils.handleAttentionList builds it only after it has checked state.
 */
package com.lanmelor.model.attentionlist;

import com.fenralia.app.model.news.ArticleItem;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the follow feed: {"state", "data": {"meta": [article]}}; each article with its counts
 * ("commentCount", "supportCount", "hitCount") and its author ("spider_user": "userNickName").
 */
public class LanmeLorAttentionListResult {
    public boolean state;
    public List<LanmeLorListItem> lanmeLorListItemList = new ArrayList<>();

    public LanmeLorAttentionListResult(JSONObject json) {
        state = json.optBoolean("state");
        JSONObject data = json.optJSONObject("data");
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        // A missing data or meta leaves the list empty, and null entries in meta are skipped, so
        // the row count can be below meta.length().
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject item = meta.optJSONObject(i);
            if (item == null) continue;
            ArticleItem article = ArticleItem.parse(item);
            // An absent count becomes 0 through optLong.
            article.setCommentCount(item.optLong("commentCount"));
            article.setSupportCount(item.optLong("supportCount"));
            article.setHitCount(item.optLong("hitCount"));
            if (article.spider_user != null) article.spider_user.userNickName = item.optJSONObject("spider_user").optString("userNickName");
            lanmeLorListItemList.add(new LanmeLorListItem(article));
        }
    }

    public List<LanmeLorListItem> getLanmeLorListItemList() { return lanmeLorListItemList; }
}
