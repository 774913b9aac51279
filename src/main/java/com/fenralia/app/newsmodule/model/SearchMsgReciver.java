/*
 * Reads a search results page: the base class reads the common fields, then Gson maps "data.meta"
 * onto ArticleItem and the page numbers decide whether more pages follow.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page of news found by a search: {"state", "data": {"meta": [article], "current_page", "last_page"}}.
 */
public class SearchMsgReciver extends BaseMessageReciver {
    public List<ArticleItem> articles = new ArrayList<>();
    /**
     * Computed once in readFromJson; false until it runs.
     */
    private boolean more;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        // Replaces the list on each read, unlike an appending reader. A missing "meta" gives an
        // empty, modifiable list.
        articles = meta == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(new Gson().fromJson(meta.toString(), ArticleItem[].class)));
        // For example, current_page 2 and last_page 5 give true; with both keys missing, 0 < 0
        // gives false.
        more = data != null && data.optInt("current_page") < data.optInt("last_page");
    }

    public boolean haveMore() {
        return more;
    }
}
