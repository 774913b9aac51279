/*
 * Runs the phone-and-password login screen. A tap on login checks the agreement box and the input
 * format, RSA-encrypts the phone and password with a public key from resources, and hands them to
 * loginController together with loginCallBack. Failures are counted per phone number through the
 * onLoginFailed and onLoginSuccess hooks; from the third failure on, a tap opens
 * AuthenticationActivity for a result instead of logging in, and onActivityResult logs in only
 * when that result reports a passed check. Both the top-right text and the more text switch to
 * LoginBySMSActivity and finish this screen.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.dialog.EncounterProblemsBottomSheetDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.utils.RSAUtils;

public class LoginByPasswordActivity extends BaseLoginActivity {

    private EditText etPhoneNum;
    private EditText etPassword;
    private TextView tvEncounterProblems;
    /**
     * Lower bound used by canLogin: a 5-character password fails and a 6-character one passes.
     */
    private final int PASSWORD_MIN_LENGTH = 6;
    /**
     * Raised by onLoginFailed and cleared by onLoginSuccess or when a tap finds a different phone
     * number; at 3 or more, a tap goes to AuthenticationActivity instead of login().
     */
    private int passwordErrorCount = 0;
    /**
     * Starts null, so the first tap always counts as a new number and sets the error count to
     * zero.
     */
    String lastPhoneNumber;
    protected LinearLayout noticeLayout;
    private AppCompatCheckBox cb_agree;
    boolean shouldCheck = true;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        initView();
    }

    private void initView() {
        //设置自定义右侧文字
        topRightText.setText(getResources().getString(R.string.login_by_sms));
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Intent intent = new Intent(LoginByPasswordActivity.this, LoginBySMSActivity.class);
                LoginByPasswordActivity.this.startActivity(intent);
                LoginByPasswordActivity.this.finish();
            }
        });
        mMoreText.setVisibility(View.VISIBLE);
        mMoreText.setText(getResources().getString(R.string.login_by_sms));
        etPhoneNum = (EditText) findViewById(R.id.et_login_phone_number);
        etPassword = (EditText) findViewById(R.id.ed_password);

        tvEncounterProblems = findViewById(R.id.tv_encounter_problems);
        tvEncounterProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                EncounterProblemsBottomSheetDialog dialog = new EncounterProblemsBottomSheetDialog(LoginByPasswordActivity.this, R.style.bottom_sheet_fully_transparent);
                dialog.setContentView(R.layout.bottom_sheet_dialog_encounter_problems);
                dialog.show();
            }
        });
        etPhoneNum.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();

        // The notice row shows only when the config has a login section whose QQ value is above
        // zero; a null config, a missing login section or a value of 0 hides it.
        boolean shouldShowThirdPartyPlatform = otherFunctionBean != null && otherFunctionBean.getLogin() != null;
        shouldShowThirdPartyPlatform = shouldShowThirdPartyPlatform && otherFunctionBean.getLogin().getQq() > 0;
        noticeLayout = ((LinearLayout) findViewById(R.id.layout_other_notice));
        noticeLayout.setVisibility(shouldShowThirdPartyPlatform ? View.VISIBLE : View.GONE);
        cb_agree = findViewById(R.id.cb_agree);

    }

    @Override
    protected void onLoginButtonClick(View view) {
        // The agreement box is checked before the input, so its toast takes priority; the
        // input-error toast appears only when the box is ticked but canLogin fails.
        if (!cb_agree.isChecked()) {
            ToastUtil.show(this, "请阅读并勾选隐私政策");
        } else if (canLogin()) {

            Log.d(TAG, "passwordErrorCount = " + passwordErrorCount + " shouldCheck: " + shouldCheck);
            // Example: three failures with number A leave the count at 3, but typing number B and
            // tapping resets it to 0, so B logs in directly.
            if (!etPhoneNum.getText().toString().equals(lastPhoneNumber)) {
                lastPhoneNumber = etPhoneNum.getText().toString();
                passwordErrorCount = 0;
            }

            // The request code passed here is the one onActivityResult matches before acting on
            // the result.
            if (passwordErrorCount >= 3) {
                Intent intent = new Intent(LoginByPasswordActivity.this, com.fenralia.app.appfactory.activity.sign.AuthenticationActivity.class);
                startActivityForResult(intent, 12358);
            } else {
                shouldCheck = true;
                login();
            }
        } else {
            Utility.showToast(this, getResources().getString(R.string.login_pass_error_notice));
        }
    }

    @Override
    protected boolean canLogin() {
        // Also serves as loginButtonCanClick, so the button's state follows the same format rule.
        return Utility.isMobileNO(etPhoneNum.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString()) &&
                etPassword.getText().toString().length() >= PASSWORD_MIN_LENGTH;
    }

    @Override
    protected void login() {
        // The button is blocked and the progress dialog shown before the request; login() is also
        // reached from onActivityResult after a passed check.
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();

        String thirdType = getResources().getString(R.string.platform_appfactory);

        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(thirdType);
        try {
            String rawpassword = etPassword.getText().toString();
            // Both values use the same key string; any exception from encryption or the controller
            // call is only printed, and no request is sent.
            String encryptPassword = RSAUtils.encrypt(rawpassword, getResources().getString(R.string.rsa_public_key));

            String rawPhone = etPhoneNum.getText().toString();
            String encryptPhone = RSAUtils.encrypt(rawPhone, getResources().getString(R.string.rsa_public_key));

            loginController.login(encryptPhone, thirdType, encryptPassword, null, null, loginCallBack);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean loginButtonCanClick() {
        return canLogin();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent(this, LoginBySMSActivity.class);
        startActivity(intent);
        this.finish();

    }

    @Override
    protected void onLoginFailed() {
        passwordErrorCount++;
    }

    @Override
    protected void onLoginSuccess() {
        passwordErrorCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12358) {
            if (data == null) {
                shouldCheck = true;
                //not done authentication
            } else {
                // A missing extra reads as false, leaving shouldCheck true and sending nothing;
                // only a true extra triggers login(), which skips the error-count test in
                // onLoginButtonClick.
                shouldCheck = !data.getBooleanExtra("check_authentication", false);
                if (!shouldCheck) {
                    login();
                }
            }
        }
    }
}
