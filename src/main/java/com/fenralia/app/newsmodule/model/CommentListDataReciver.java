/*
 * Reads a comment page by letting the base class read the common fields first, then parsing each
 * entry of "data.list".
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of an item's comments: {"state", "data": {"list": [comment]}}. */
public class CommentListDataReciver extends BaseMessageReciver {
    /**
     * Never cleared, so a second readFromJson call appends to the first page's comments.
     */
    public List<NewsCommentItem> commentList = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // A missing "data" or "list" leaves the list as it was, with no error.
        for (int i = 0; list != null && i < list.length(); i++) {
            commentList.add(NewsCommentItem.parse(list.optJSONObject(i)));
        }
    }
}
