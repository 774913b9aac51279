/*
 * Posts the user's token and id with an invitation code to the invite endpoint and sends the reply
 * through ReplyBack to the callback given at construction.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Binds the user to the inviter of a code: {"state", "message"}.
 */
public class InvitationCodeDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public InvitationCodeDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void invitationCode(String token, String userid, String code) {
        // The token and userid come from the caller; nothing here reads the stored user.
        DataInvokeUtil.post("api/invite/code", new ReplyBack(callBack), new BaseMessageReciver(),
                "token", token, "userid", userid, "invitation_code", code);
    }
}
