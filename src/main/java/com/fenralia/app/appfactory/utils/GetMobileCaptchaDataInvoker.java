package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Asks the server to send an SMS code to a phone: {"state", "data": {"description"}, "error": {"code", "description"}}.
 */
public class GetMobileCaptchaDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * @param mobile the RSA-encrypted phone number
     * @param type   what the code is for: "2" password change, "5" login, "6" account deletion
     */
    public void getMobileCaptcha(String mobile, String type) {
        // type is passed through unchecked, as a string: "5" asks for the code
        // loginBySmsVerificationCode sends.
        DataInvokeUtil.post("api/user/mobile_captcha", new ReplyBack(callBack), new BaseMessageReciver(),
                "mobile", mobile, "type", type);
    }
}
