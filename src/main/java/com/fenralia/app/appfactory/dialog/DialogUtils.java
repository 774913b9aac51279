package com.fenralia.app.appfactory.dialog;

import android.app.Activity;

/**
 * 通用弹框
 */
public class DialogUtils {

    /**
     * 显示用户协议与隐私政策弹框。Not shown when the activity is already finishing.
     */
    public static UserPrivacyDialog showUserAgreeAndPrivacyDialog(Activity activity,
                                                                  UserPrivacyDialog.ClickListener listener) {
        UserPrivacyDialog dialog = new UserPrivacyDialog(activity, listener);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
