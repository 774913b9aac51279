/*
 * Sends one read report per call, with the article id and the current user's id as query
 * parameters. The reply goes to the callback given at construction.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/** Reports the user's behaviour: a read of an article (api/behavior/read). */
public class BehaviorInvoker {
    /**
     * May be null; replies are then dropped.
     */
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public BehaviorInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void readStatistics(Context context, long articleId) {
        // articleId becomes its decimal text, e.g. 1024 is sent as "1024".
        DataInvokeUtil.invoke(DataInvokeUtil.url("api/behavior/read").newBuilder().addQueryParameter("id", String.valueOf(articleId))
                .addQueryParameter("userid", UserInfo.getUserInfo(context).getUserid()).build(), new LoadNetworkBack<BaseMessageReciver>() {
            public void Suceess(BaseMessageReciver r) {
                if (callBack != null) callBack.success(r);
            }
            public void Failure(Object obj) {
                if (callBack != null) callBack.fault(obj);
            }
            // Replies routed here reach neither callback method.
            public void otherData(String msg) {}
        }, new BaseMessageReciver());
    }
}
