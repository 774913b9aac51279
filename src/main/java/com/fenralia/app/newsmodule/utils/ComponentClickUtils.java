package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The news module's handler of component clicks, registered with FloatButtonGroup.
 */
public class ComponentClickUtils {
    /** A component's "navigate" JSON as a Navigate; null for none. */
    public static Navigate parseNavigate(JSONObject json) {
        if (json == null) return null;
        // navigate.navigate is set to the object itself, so code that reads that field gets this
        // same Navigate.
        Navigate navigate = new Gson().fromJson(json.toString(), Navigate.class);
        navigate.navigate = navigate;
        return navigate;
    }

    /**
     * A tap on a component: an element opens as its article, the component itself ("more") opens
     * its navigate's page in NavigateActivity.
     */
    public static void OpenItemComponent(Context context, ComponentItem item, JSONObject element) {
        // With no item, nothing happens.
        if (item == null) return;
        CatalogItem catalog = new CatalogItem();
        // navigate_id becomes the catalog id.
        catalog.setCatid(String.valueOf(item.navigate_id));
        // The tab title is sname when set, else name.
        catalog.setCatname(item.sname == null || item.sname.isEmpty() ? item.name : item.sname);
        if (element != null) {
            ArticleItem article = ArticleItem.parse(element);
            // The big image style is used only when the server's content_list_images setting is
            // "4".
            article.isBigImageStyle = "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images());
            NewsItemClickUtils.OpenItemNewsHandle(context, article.getType(), article, catalog);
            return;
        }
        Navigate navigate = parseNavigate(item.orginDataObject.optJSONObject("navigate"));
        Intent intent = new Intent(context, NavigateActivity.class);
        // With no navigate JSON, the page opens from the catalog built above.
        if (navigate != null) intent.putExtra("navigate", navigate);
        else intent.putExtra("catalog", catalog);
        context.startActivity(intent);
    }
}
