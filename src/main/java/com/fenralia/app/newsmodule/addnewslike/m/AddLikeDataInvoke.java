package com.fenralia.app.newsmodule.addnewslike.m;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/**
 * Likes and un-likes an item for the user; the result goes to the screen's ILikesNumUpdate.
 */
public class AddLikeDataInvoke {
    /** The reply of a like: {"state", "data": {"supportCount"}}. */
    public static class AddLikeDataReciver extends BaseMessageReciver {
        public long supportCount;

        @Override
        public void readFromJson(org.json.JSONObject json) {
            super.readFromJson(json);
            org.json.JSONObject data = json == null ? null : json.optJSONObject("data");
            // A reply without "data" gives a count of 0.
            supportCount = data == null ? 0 : data.optLong("supportCount");
        }
    }

    private ILikesNumUpdate update;

    public AddLikeDataInvoke(ILikesNumUpdate update) {
        this.update = update;
    }

    /** Likes the article (type 1); source names where the like came from, "" for nowhere. */
    public void addNewsLike(Context context, ArticleItem item, String source) {
        // An empty source is sent as null.
        send("api/article/support", context, item, 1, TextUtils.isEmpty(source) ? null : source);
    }

    /** Likes an item of the type (1 article). */
    public void addNewsLike(Context context, ArticleItem item, int type) {
        send("api/article/support", context, item, type, null);
    }

    /** Takes back the user's like of an item of the type (1 article). */
    public void cancelNewsLike(Context context, ArticleItem item, int type) {
        send("api/article/cancel_support", context, item, type, null);
    }

    private void send(String path, Context context, ArticleItem item, int type, String source) {
        DataInvokeUtil.post(path, new LoadNetworkBack<AddLikeDataReciver>() {
            @Override
            public void Suceess(AddLikeDataReciver reciver) {
                // After destory, update is null and the result is dropped.
                if (update != null) update.updateLikesSuccess(reciver);
            }

            @Override
            public void Failure(Object obj) {
                if (update != null) update.updateLikesFault(obj);
            }

            @Override
            public void otherData(String msg) {
                // Any other reply counts as a failure.
                Failure(msg);
            }
        }, new AddLikeDataReciver(), "articleid", String.valueOf(item.getId()),
                "uid", UserInfo.getUserInfo(context).getUserid(), "type", String.valueOf(type), "source", source);
    }

    /** The screen is gone: results that come later are dropped. */
    public void destory() {
        update = null;
    }
}
