package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * Opens a news item by its type.
 */
public class NewsItemClickUtils {
    /** A link, as any type but a video: the page opens in the app's browser. */
    public static final int TYPE_LINK = 4;
    /** A video: it plays in the video detail. */
    public static final int TYPE_VIDEO = 5;

    public static void OpenItemNewsHandle(android.content.Context activity, int type, ArticleItem item, CatalogItem catalog,
                                          int position, boolean fromComponent, boolean showShare) {
        // Every type but video opens the browser screen, not only TYPE_LINK.
        if (type != TYPE_VIDEO) {
            Intent intent = new Intent(activity, StartAdInfoActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("data", item);
            intent.putExtra("catalog", catalog);
            intent.putExtra("share", showShare);
            activity.startActivity(intent);
        } else {
            // The video detail gets only the item and the catalog as extras.
            Intent intent = new Intent(activity, com.fenralia.app.newsmodule.activity.VideoVodDetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("catalog", catalog);
            activity.startActivity(intent);
        }
    }

    /**
     * The same from a view's context (its activity), as a list's row opens its item: no position,
     * no component, with share.
     */
    public static void OpenItemNewsHandle(android.content.Context context, int type, android.os.Parcelable item, CatalogItem catalog) {
        // A Parcelable that is not an ArticleItem opens nothing.
        if (item instanceof ArticleItem) {
            OpenItemNewsHandle(com.fenralia.app.model.utils.ViewUtils.searchTintContextHostActivity(context), type,
                    (ArticleItem) item, catalog, 0, false, true);
        }
    }

    /** Adds the item to the logged-in user's browse history (api/user/history/add); a guest keeps none. */
    public static void addHistory(android.content.Context context, ArticleItem item) {
        com.fenralia.app.user.model.UserInfo user = com.fenralia.app.user.model.UserInfo.getUserInfo(context);
        // A null item is skipped as well as a guest.
        if (item == null || !user.isLogin()) return;
        com.fenralia.app.reslib.util.DataInvokeUtil.invoke(com.fenralia.app.reslib.util.DataInvokeUtil.url("api/user/history/add").newBuilder()
                .addQueryParameter("user_id", user.getUserid()).addQueryParameter("id", String.valueOf(item.getId()))
                .addQueryParameter("type", String.valueOf(item.getType())).build(),
                new com.fenralia.app.assembly.interfaces.LoadNetworkBack<com.fenralia.app.model.news.BaseMessageReciver>() {
                    // The reply and any failure are ignored, so adding history never reports back.
                    public void Suceess(com.fenralia.app.model.news.BaseMessageReciver r) {}
                    public void Failure(Object obj) {}
                    public void otherData(String msg) {}
                }, new com.fenralia.app.model.news.BaseMessageReciver());
    }
}
