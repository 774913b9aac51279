package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The login requests; phone, password and code RSA-encrypted. The reply carries the user:
 * {"state", "data": {"userid", "mobile", "nickname", "token", ...}, "error": {"description"}}.
 */
public class LoginDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /** Login with phone and password; openId and nickname are those of a social login, else null. */
    public void login(String mobile, String platform, String password, String openId, String nickname,
                      DataInvokeCallBack<BaseMessageReciver> back) {
        // The reply goes to back, not the constructor's callback; openid and nickname are sent
        // alongside the password.
        DataInvokeUtil.post("api/user/login", new ReplyBack(back), new BaseMessageReciver(), "mobile", mobile,
                "platform", platform, "password", password, "openid", openId, "nickname", nickname);
    }

    public void loginBySmsVerificationCode(Context context, String mobile, String platform, String code) {
        // The reply goes to the constructor's callback, unlike login. code is the SMS code asked
        // for with type "5".
        DataInvokeUtil.post("api/user/login_sms", new ReplyBack(callBack), new BaseMessageReciver(), "mobile", mobile,
                "platform", platform, "code", code);
    }
}
