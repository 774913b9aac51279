/*
 * Parses a catalog page reply: first the base fields, then the data object's more flag, its
 * articles and its components, skipping entries that are not JSON objects.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a catalog's articles: {"state", "data": {"list": [article], "more": true when
 * another page follows, "component": [component]}}.
 */
public class ArticleListData extends BaseMessageReciver {
    public List<ArticleItem> articleList = new ArrayList<>();
    public boolean more;
    public List<ComponentItem> componentItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        // A null reply, or one without a data object, leaves both lists empty and more false.
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) return;
        more = data.optBoolean("more");
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) articleList.add(ArticleItem.parse(item));
        }
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            // Each component gets its array index, so positions also count skipped entries.
            if (components.optJSONObject(i) != null) componentItems.add(ComponentItem.parse(components.optJSONObject(i), i));
        }
    }
}
