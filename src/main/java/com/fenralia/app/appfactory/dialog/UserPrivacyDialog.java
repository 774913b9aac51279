package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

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

    private final ClickListener listener;

    public UserPrivacyDialog(Context context, ClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Agreeing is remembered, so the dialog is not shown on the next start.
        findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                dismiss();
                if (UserPrivacyDialog.this.listener != null) {
                    UserPrivacyDialog.this.listener.onDisagreeClick();
                }
            }
        });
    }
}
