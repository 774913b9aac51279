/*
 * Reads a list of child navigates, turning the "data" array into catalogs with Gson.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A reply of child navigates: {"state", "data": [catalog]}, each catalog with its navigate.
 */
public class NavigateListReciver extends BaseMessageReciver {
    public ArrayList<CatalogItem> catalogs;

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        JSONArray data = json.optJSONArray("data");
        // A missing "data" array leaves catalogs null rather than empty. Otherwise Gson maps each
        // element onto CatalogItem by field name.
        catalogs = data == null ? null : new Gson().fromJson(data.toString(), new TypeToken<ArrayList<CatalogItem>>() {}.getType());
    }
}
