/*
 * Shows three dialogs: the non-cancelable privacy re-consent built from HTML text, a red-envelope
 * summary whose button opens MyRedEnvelopeActivity, and a UserPrivacyDialog that reports clicks to
 * the given listener.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Activity;

import com.fenralia.app.reslib.R;

/**
 * 通用弹框
 */
public class DialogUtils {

    /**
     * 显示用户协议与隐私政策弹框。Not shown when the activity is already finishing.
     */
    /**
     * The re-consent to a changed privacy policy: agreeing records the time; declining logs out.
     */
    public static void showUserAgreementDialog(Activity activity, String privacy) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it, and the user
        // must either agree or decline; the privacy text is rendered as HTML.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(android.text.Html.fromHtml(privacy))
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_dialog_agree, (d, w) ->
                        com.fenralia.app.appfactory.utils.UserAgreementUtils.getInstance(activity.getApplication()).agree())
                .setNegativeButton(R.string.privacy_dialog_disagree, (d, w) ->
                        com.fenralia.app.user.model.UserInfo.loginOut(activity))
                .show();
    }

    /** The user's red envelopes waiting to be opened. */
    public static void showRedEnvelopeDialog(Activity activity, com.fenralia.app.appfactory.model.RedEnvelopeListData data) {
        // Builds one line per envelope, with the scene name and amount separated by two spaces;
        // trim then drops the final newline.
        StringBuilder text = new StringBuilder();
        for (com.fenralia.app.appfactory.model.RedEnvelopeData envelope : data.getMeta()) {
            text.append(envelope.scene_name).append("  ").append(envelope.receive_price).append('\n');
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.red_envelope_title)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.red_envelope_open, (d, w) -> activity.startActivity(new android.content.Intent(activity,
                        com.fenralia.app.appfactory.activity.redenvelope.MyRedEnvelopeActivity.class)))
                .show();
    }

    public static UserPrivacyDialog showUserAgreeAndPrivacyDialog(Activity activity,
                                                                  UserPrivacyDialog.ClickListener listener) {
        UserPrivacyDialog dialog = new UserPrivacyDialog(activity, listener);
        // Showing a dialog on a finishing activity can fail with a window token error, so showing
        // is skipped; the dialog is still returned to the caller.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
