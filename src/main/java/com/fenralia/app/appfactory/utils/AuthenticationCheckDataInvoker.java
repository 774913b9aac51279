/*
 * Posts a typed captcha answer together with the device's IMEI as the device value.
 * AuthenticationGetDataInvoker sends that same value when asking for the captcha, so both calls
 * name the same device. The reply goes through ReplyBack to the callback given at construction.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/**
 * Checks the characters typed for this device's image captcha: {"state", "message"}.
 */
public class AuthenticationCheckDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public AuthenticationCheckDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void checkAuthentication(String code, Context context) {
        DataInvokeUtil.post("api/user/captcha_check", new ReplyBack(callBack), new BaseMessageReciver(),
                "device", DeviceInfo.getDeviceInfo(context).getMobileIMEI(), "code", code);
    }
}
