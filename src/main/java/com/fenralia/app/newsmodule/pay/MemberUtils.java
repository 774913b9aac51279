package com.fenralia.app.newsmodule.pay;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.google.gson.Gson;

/**
 * The user's member account from the app server (api/member/info), kept for the user once loaded.
 */
public class MemberUtils {
    private static MemberUtils instance;
    private final String userId;
    private MemberInfo memberInfo;

    public interface MemberInfoCallback {
        void onSuccess(MemberInfo memberInfo);

        void onFailed(Object t);
    }

    private MemberUtils(String userId) {
        this.userId = userId;
    }

    /**
     * Synchronized, so two threads cannot each build an instance at the same time.
     */
    public static synchronized MemberUtils getInstance(String userId) {
        // Another user replaces the instance and drops the kept account. A null userId becomes
        // "null", which never equals the stored null, so each such call builds a new instance.
        if (instance == null || !String.valueOf(userId).equals(instance.userId)) {
            instance = new MemberUtils(userId);
        }
        return instance;
    }

    /** The account: the kept one, or (refresh, or none kept) the server's. */
    public void getMemberInfo(MemberInfoCallback callback, boolean refresh) {
        // The kept account is answered at once, on the caller's thread, without a request.
        if (memberInfo != null && !refresh) {
            if (callback != null) callback.onSuccess(memberInfo);
            return;
        }
        DataInvokeUtil.getLanmeLorApi().getMemberInfo(userId).compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    // Success needs a true state and a "data" object. Otherwise onFailed receives
                    // the whole reply.
                    if (json.optBoolean("state") && json.optJSONObject("data") != null) {
                        // Set only on success, so a failed refresh keeps the previous account.
                        memberInfo = new Gson().fromJson(json.optJSONObject("data").toString(), MemberInfo.class);
                        if (callback != null) callback.onSuccess(memberInfo);
                    } else if (callback != null) {
                        callback.onFailed(json);
                    }
                }, e -> {
                    if (callback != null) callback.onFailed(e);
                });
    }

    /** Loads the current user's account again (after a claim or a withdrawal). */
    public static void refreshMemberInfo() {
        // Only the most recent user's instance is refreshed. With no instance, nothing happens.
        MemberUtils utils = instance;
        // A null callback only updates the kept account.
        if (utils != null) utils.getMemberInfo(null, true);
    }
}
