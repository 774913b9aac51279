/*
 * In onCreate it creates a progress dialog, one LoginCallBack and a LoginDataInvoker bound to that
 * callback, and it wires a login button that starts at half opacity. Subclasses supply the click
 * handling, the validation and the request through the abstract methods. afterTextChanged runs for
 * any field this activity watches and refreshes the button's opacity. Replies come back to
 * LoginCallBack, which dismisses the dialog and re-enables the button before it checks the result.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.LoginDataInvoker;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The base of the login screens: the login button (bt_login), the switch at the bar's right, and
 * the login reply: a user saves into UserInfo, posts LoginEvent and closes the screen; a refusal
 * shows the server's message and counts as a failed login.
 */
public abstract class BaseLoginActivity extends BaseSignActivity implements TextWatcher {
    protected TextView topRightText;
    protected View loginButton;
    protected SimpleDialog progressDialog;
    protected LoginCallBack loginCallBack;
    protected LoginDataInvoker loginDataInvoker;
    protected LoginDataInvoker loginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topRightText = mMoreText;
        progressDialog = new SimpleDialog(this);
        loginCallBack = new LoginCallBack();
        // Both fields refer to the same invoker, so either name reaches the one callback.
        loginController = loginDataInvoker = new LoginDataInvoker(loginCallBack);
        loginButton = findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this::onLoginButtonClick);
        // Half opacity only marks the button as not ready; its clickability is not changed here.
        loginButton.setAlpha(0.5f);
    }

    protected abstract void onLoginButtonClick(View view);

    protected abstract boolean canLogin();

    protected abstract void login();

    /** Whether the input is complete; the button looks enabled then. */
    protected abstract boolean loginButtonCanClick();

    protected void onLoginFailed() {
    }

    protected void onLoginSuccess() {
    }

    protected void setMoreText(int resId) {
        mMoreText.setText(resId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit re-evaluates loginButtonCanClick; for example, filling the last empty field
        // moves the button from 0.5 to full opacity.
        loginButton.setAlpha(loginButtonCanClick() ? 1f : 0.5f);
    }

    public class LoginCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        private boolean socialLogin;
        /**
         * Platform name that is written into the saved user when the server's user object has no
         * platform key.
         */
        private String platform;

        public void setSocialLogin(boolean socialLogin) {
            this.socialLogin = socialLogin;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        @Override
        public void success(BaseMessageReciver data) {
            progressDialog.dismiss();
            loginButton.setClickable(true);
            JSONObject user = data.orginData.optJSONObject("data");
            // A login counts only when state is true and data holds a non-empty userid; for
            // example, state true with an empty userid still takes the failure branch.
            if (data.state && user != null && !TextUtils.isEmpty(user.optString("userid"))) {
                try {
                    // With org.json, putting a null value leaves the key absent; the exception is
                    // ignored so that a failed put cannot stop the login.
                    if (!user.has("platform")) user.put("platform", platform);
                } catch (Exception ignored) {
                }
                UserInfo.saveUserInfo(BaseLoginActivity.this, user);
                onLoginSuccess();
                // The event is posted after the user has been saved, so the saved user is in place
                // when subscribers receive it.
                EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginIn));
                ToastUtil.show(BaseLoginActivity.this, R.string.login_success);
                setResult(RESULT_OK);
                finish();
            } else {
                onLoginFailed();
                JSONObject error = data.orginData.optJSONObject("error");
                // The error object's description takes precedence over the reply message, and the
                // generic failure text appears only when the chosen message is empty.
                String msg = error != null ? error.optString("description") : data.message;
                ToastUtil.show(BaseLoginActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.login_failed) : msg);
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            loginButton.setClickable(true);
            ToastUtil.show(BaseLoginActivity.this, R.string.login_failed);
        }
    }
}
