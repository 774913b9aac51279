package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * A page of the users whom the user invited: {"state", "data": {"total_invitation",
 * "meta": [{"avatar", "nickname", "create_time"}], "paging": {"currentPage", "lastPage"}}}.
 */
public class InvitationHistoryDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public InvitationHistoryDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void getInviteLog(String token, String userid, int page) {
        // The values go in the URL's query. page is sent as text; the reply's paging.lastPage
        // tells the caller when to stop.
        DataInvokeUtil.invoke(DataInvokeUtil.url("api/invite/log").newBuilder().addQueryParameter("token", token)
                .addQueryParameter("userid", userid).addQueryParameter("page", String.valueOf(page)).build(),
                new ReplyBack(callBack), new BaseMessageReciver());
    }
}
