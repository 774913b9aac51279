package com.fenralia.app.model.news;

import android.os.Parcelable;

import org.json.JSONObject;

import java.util.ArrayList;

/** The reply of an article's detail: {"state", "data": the article}. otherData marks whom it answers. */
public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    public ArrayList<Parcelable> components = new ArrayList<>();
    public Object otherData;

    @Override
    public void readFromJson(JSONObject json) {
        // A null reply still sets orginData to null, but an earlier articleItem is kept.
        super.readFromJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // Without a "data" object, articleItem keeps its earlier value (null on a new instance);
        // components and otherData are never filled here.
        if (data != null) articleItem = ArticleItem.parse(data);
    }
}
