/*
 * Posts a captcha request keyed by the device's IMEI and passes the reply through ReplyBack to the
 * callback. AuthenticationCheckDataInvoker later sends the typed answer with that same device
 * value.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/**
 * A new image captcha for this device: {"state", "data": {"meta": base64 image}}.
 */
public class AuthenticationGetDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public AuthenticationGetDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void getAuthentication(Context context) {
        DataInvokeUtil.post("api/user/captcha", new ReplyBack(callBack), new BaseMessageReciver(),
                "device", DeviceInfo.getDeviceInfo(context).getMobileIMEI());
    }
}
