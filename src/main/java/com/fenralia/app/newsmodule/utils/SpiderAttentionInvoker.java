/*
 * Each of the three requests hands DataInvokeUtil.post a path and a flat form of name/value pairs
 * through one shared send, with a fresh SpiderFactoryReceiver to parse the reply. The only state
 * is the callback given at construction, and destory clears it. spiderAuth's reply is the one that
 * carries access_token, and attention and unAttention send that same field name with the author
 * id.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Following spider (self-media) authors: the spider token of the user, follow and unfollow. A
 * reply whose state is false reaches success too, for its message.
 */
public class SpiderAttentionInvoker {
    private DataInvokeCallBack<SpiderFactoryReceiver> callBack;

    public SpiderAttentionInvoker(DataInvokeCallBack<SpiderFactoryReceiver> callBack) {
        this.callBack = callBack;
    }

    public void spiderAuth(String token, String userId) {
        send("api/spider/auth", "token", token, "userid", userId);
    }

    public void attention(String accessToken, String authorId) {
        send("api/spider/attention", "access_token", accessToken, "author_id", authorId);
    }

    public void unAttention(String accessToken, String authorId) {
        send("api/spider/unattention", "access_token", accessToken, "author_id", authorId);
    }

    public void destory() {
        callBack = null;
    }

    /**
     * The form alternates names and values, e.g. spiderAuth sends ("token", token, "userid",
     * userId).
     */
    private void send(String path, String... form) {
        DataInvokeUtil.post(path, new com.fenralia.app.assembly.interfaces.LoadNetworkBack<SpiderFactoryReceiver>() {
            @Override
            public void Suceess(SpiderFactoryReceiver data) {
                // callBack is read when the reply arrives, not when the request is made, so a
                // destory in between drops the reply.
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) callBack.fault(obj);
            }

            @Override
            public void otherData(String msg) {
                // A message from otherData goes to fault, the same way as a Failure.
                if (callBack != null) callBack.fault(msg);
            }
        }, new SpiderFactoryReceiver(), form);
    }
}
