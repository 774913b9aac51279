/*
 * Posts the party-member form to api/user/party_info. Each field goes under its server key, for
 * example idCard as idcard and joinTime as join_time. The callback is handed to ReplyBack, which
 * reports the reply.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.appfactory.utils.ReplyBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Sends the logged-in user's party-member info: {"state", "message"}.
 */
public class PartyInfoInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public PartyInfoInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void addPartyInfo(String userId, String token, String name, String mobile, String idCard, String depart,
                             String joinTime, String number, String platform) {
        // No field is checked here; each is passed to DataInvokeUtil.post as given.
        DataInvokeUtil.post("api/user/party_info", new ReplyBack(callBack), new BaseMessageReciver(), "userid", userId,
                "token", token, "name", name, "mobile", mobile, "idcard", idCard, "depart", depart,
                "join_time", joinTime, "number", number, "platform", platform);
    }
}
