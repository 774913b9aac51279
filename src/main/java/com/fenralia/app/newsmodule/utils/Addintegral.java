/*
 * Sends a one-way request that credits points to the logged-in user. Guests are skipped before any
 * network call. All three reply callbacks are empty, so neither success nor failure is reported
 * back.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/** Points for a logged-in user's action (type 2: watching a video; study 1 for study content). */
public class Addintegral {
    public static void addintegral(Context context, int type, String isStudyContent) {
        UserInfo user = UserInfo.getUserInfo(context);
        if (!user.isLogin()) return;
        // userid, type and study become query parameters of the url; type is turned into its
        // decimal text first.
        DataInvokeUtil.invoke(DataInvokeUtil.url("api/integral/add").newBuilder().addQueryParameter("userid", user.getUserid())
                .addQueryParameter("type", String.valueOf(type)).addQueryParameter("study", isStudyContent).build(), new LoadNetworkBack<BaseMessageReciver>() {
            public void Suceess(BaseMessageReciver r) {}
            public void Failure(Object obj) {}
            public void otherData(String msg) {}
        }, new BaseMessageReciver());
    }
}
