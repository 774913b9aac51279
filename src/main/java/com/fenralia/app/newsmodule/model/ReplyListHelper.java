package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply of the comment server: the state, and the replies in "data.list" when it lists them.
 */
public class ReplyListHelper extends BaseMessageReciver {
    public final List<ReplyCommentItem> replies = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        // Cleared first, so a helper that is read twice holds only the latest replies.
        replies.clear();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // A missing "data" or "list" leaves replies empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            replies.add(ReplyCommentItem.parse(list.optJSONObject(i)));
        }
        // Never null, so callers can read datas.length() without a check.
        datas = list == null ? new JSONArray() : list;
        // Without "data", page and pages are 0. A "data" without them gives page 1 of 1, a single
        // page.
        page = data == null ? 0 : data.optInt("page", 1);
        pages = data == null ? 0 : data.optInt("pages", 1);
    }

    /** The replies as the server sent them, and which page of how many this is. */
    public JSONArray datas = new JSONArray();
    public int page, pages;
}
