/*
 * Builds a modal agreement dialog entirely in its constructor. Every occurrence of the two
 * bracketed titles in the text becomes a link to UserAgreementActivity. The two buttons both
 * dismiss the dialog and then report the choice to an optional ClickListener. Only agreeing writes
 * the MMKV flag; disagreeing leaves it unset.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.UserAgreementActivity;

import com.fenralia.app.reslib.R;
import com.tencent.mmkv.MMKV;

/**
 * 首次启动的用户协议与隐私政策弹框，不可取消
 */
public class UserPrivacyDialog extends Dialog {

    public interface ClickListener {
        /**
         * 同意
         */
        void onClick();

        /**
         * 不同意
         */
        void onDisagreeClick();
    }

    /**
     * May be null; both button handlers check it before calling back.
     */
    private final ClickListener listener;

    public UserPrivacyDialog(Context context, ClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_privacy);
        // Neither the back key nor a touch outside closes the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 《用户协议》 and 《隐私政策》 open the start agreements (types 0 and 1).
        TextView content = findViewById(R.id.tv_privacy_content);
        // A SpannableString copy of the layout's text lets spans be set, and the later setText
        // replaces the original text with it.
        SpannableString text = new SpannableString(content.getText());
        String[] links = {"《用户协议》", "《隐私政策》"};
        for (int type = 0; type < links.length; type++) {
            // Copied to a final local so each anonymous span captures its own type: 0 for the
            // first title and 1 for the second.
            final int linkType = type;
            // Searching again from at + 1 finds every occurrence. For example, a title at index 5
            // and again at 40 gets two spans, and a text without the title gets none.
            for (int at = text.toString().indexOf(links[type]); at >= 0; at = text.toString().indexOf(links[type], at + 1)) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserAgreementActivity.start(getContext(), linkType, true);
                    }
                }, at, at + links[type].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreeing is remembered, so the dialog is not shown on the next start.
        findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the default MMKV instance under PRIVACY_POLICY_KEY before the dialog
                // closes and the listener is told.
                MMKV.defaultMMKV().putBoolean("PRIVACY_POLICY_KEY", true);
                dismiss();
                if (UserPrivacyDialog.this.listener != null) {
                    UserPrivacyDialog.this.listener.onClick();
                }
            }
        });
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing writes no flag, so PRIVACY_POLICY_KEY stays unset.
                dismiss();
                if (UserPrivacyDialog.this.listener != null) {
                    UserPrivacyDialog.this.listener.onDisagreeClick();
                }
            }
        });
    }
}
