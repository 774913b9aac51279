/*
 * Posts the token, user id and platform to the refresh endpoint and turns the reply into a
 * callback. A good reply with a user object is saved when asked, read into a UserInfo and passed
 * to loginStateRefreshSuccess. Any other reply, and any failure, ends in loginStateRefreshFailed
 * with a message.
 */
package com.fenralia.app.user.controller;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

/**
 * Refreshes the logged-in user from the server (api/user/refresh; the reply is the login's:
 * {"state", "data": user, "error": {"description"}}).
 */
public class SignInController {
    /** Whether a refreshed user is saved on the device. */
    public boolean autoSaveUserInfo;

    /** save: save the refreshed user (as autoSaveUserInfo does). */
    public void refreshLoginInfo(String token, String userId, String platform, boolean save,
                                 ILoginStateRefreshResult<UserInfo> result) {
        DataInvokeUtil.post("api/user/refresh", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                JSONObject user = reciver.orginData.optJSONObject("data");
                // A reply counts as failed when its state is false or it has no data object. The
                // message is then the error's description, or the reply's own message when there
                // is no error object.
                if (!reciver.state || user == null) {
                    JSONObject error = reciver.orginData.optJSONObject("error");
                    otherData(error != null ? error.optString("description") : reciver.message);
                    return;
                }
                // Saving happens before the callback, so a listener that reads the saved user sees
                // the new one.
                if (save || autoSaveUserInfo) {
                    UserInfo.saveUserInfo(DataInvokeUtil.appContext, user);
                }
                UserInfo info = new UserInfo();
                info.readFromJson(user);
                if (result != null) result.loginStateRefreshSuccess(info);
            }

            @Override
            public void Failure(Object data) {
                otherData(String.valueOf(data));
            }

            @Override
            public void otherData(String info) {
                if (result != null) result.loginStateRefreshFailed(info);
            }
        }, new BaseMessageReciver(), "token", token, "userid", userId, "platform", platform);
    }
}
