/*
 * Shows which phone the code goes to and requests an SMS code for it through
 * GetMobileCaptchaDataInvoker, with this activity as the callback. On next it passes the typed
 * code to UserLogoutSureActivity as the verify extra and closes itself. success and fault only
 * report the outcome of the code request with a toast.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.model.UserInfo;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * Account deletion, step 2 (after the notes of UserAgreementFragment type 2): an SMS code to the
 * user's phone (type "6"), which UserLogoutSureActivity sends with the deletion.
 */
public class UserLogoutActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver> {
    private EditText code;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_logout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_detail_title.setText(R.string.logout_account);
        new_detail_title.setVisibility(View.VISIBLE);
        // The number comes from the saved user and serves both the on-screen text and, once
        // RSA-encrypted, the code request.
        String mobile = UserInfo.getUserInfo(this).getMobile();
        ((TextView) findViewById(R.id.tv_logout_phone)).setText(getString(R.string.logout_code_to, mobile));
        code = findViewById(R.id.et_logout_code);
        findViewById(R.id.tv_logout_get_code).setOnClickListener(v -> {
            try {
                // If encryption throws, no request is sent and only the failure toast appears.
                new GetMobileCaptchaDataInvoker(this).getMobileCaptcha(
                        RSAUtils.encrypt(mobile, getString(R.string.rsa_public_key)), "6");
            } catch (Exception e) {
                ToastUtil.show(this, R.string.getinvalidatanum_failed);
            }
        });
        findViewById(R.id.tv_logout_next).setOnClickListener(v -> {
            // Only emptiness is checked here; the code itself is sent on by the next screen.
            if (TextUtils.isEmpty(code.getText())) {
                ToastUtil.show(this, R.string.input_verification_code);
                return;
            }
            startActivity(new Intent(this, UserLogoutSureActivity.class).putExtra("verify", code.getText().toString()));
            // Finishing this step means that going back from the confirmation screen skips it.
            finish();
        });
    }

    @Override
    public void success(BaseMessageReciver data) {
        JSONObject error = data.orginData.optJSONObject("error");
        // On refusal the server's error description is shown when an error object exists;
        // otherwise the generic failure text is shown.
        ToastUtil.show(this, data.state ? getString(R.string.getinvalidatanum_success)
                : error != null ? error.optString("description") : getString(R.string.getinvalidatanum_failed));
    }

    @Override
    public void fault(Object data) {
        ToastUtil.show(this, R.string.getinvalidatanum_failed);
    }
}
