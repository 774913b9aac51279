/*
 * Posts the phone, the new password, its confirmation and the SMS code to the password reset
 * endpoint, with the reply going through ReplyBack to a callback.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Sets a new password with an SMS code; all values RSA-encrypted: {"state", "data": {...}} on success.
 */
public class FindpswDate {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void Findpsw(String mobile, String password, String passwordConfirm, String code, DataInvokeCallBack<BaseMessageReciver> back) {
        // A callback passed to this call takes precedence; null falls back to the one given at
        // construction.
        DataInvokeUtil.post("api/user/find_password", new ReplyBack(back != null ? back : callBack), new BaseMessageReciver(),
                "mobile", mobile, "password", password, "password_confirm", passwordConfirm, "code", code);
    }
}
