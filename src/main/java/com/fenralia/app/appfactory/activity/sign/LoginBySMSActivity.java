/*
 * Runs the phone-and-SMS-code login screen. Tapping the code button with a valid 11-digit number
 * disables it, starts a 60-second countdown and sends the RSA-encrypted phone through
 * GetMobileCaptchaDataInvoker. Results come back to GetMobileCaptchaCallBack, which on a rejected
 * or failed request cancels the countdown and restores the button at once. Login needs the
 * agreement box ticked, a valid phone and a 4-character code; both values are RSA-encrypted and
 * passed to loginDataInvoker. A password flag in the server config decides whether the switches to
 * password login are shown.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.utils.RSAUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBySMSActivity extends BaseLoginActivity {

    private EditText phoneNum;
    private EditText verificationCode;
    private TextView getInvalidataNum;
    /**
     * canLogin needs exactly this length: "123" and "12345" fail, "1234" passes.
     */
    private final int VERIFICATION_CODE_LENGTH = 4;

    protected LinearLayout noticeLayout;
    private AppCompatCheckBox cb_agree;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_sms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is built first because the invoker takes it at construction; both exist
        // before any tap can reach invokeGetInvalidataNum.
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        initView();
    }

    @Override
    protected boolean loginButtonCanClick() {
        // Refreshing here keeps the code button's look in step with the phone field each time the
        // login button's state is rechecked.
        setInvalidataNumViewState();
        return canLogin();
    }

    private void setInvalidataNumViewState() {
        // The button's background must be a GradientDrawable, or this cast throws; the same
        // drawable is recoloured in place and set back.
        GradientDrawable drawable = (GradientDrawable) getInvalidataNum.getBackground();
        // A valid number picks the opaque variants of fill, stroke and text; an invalid one picks
        // the faint variants, so the button looks inactive.
        int fillcolor = (Utility.isMobileNO(phoneNum.getText().toString())) ? 0xFFFFFFFF : 0x00FFFFFF;
        int strokeColor = (Utility.isMobileNO(phoneNum.getText().toString())) ? 0x59CCCCCC : 0x0DCCCCCC;
        int textColor = (Utility.isMobileNO(phoneNum.getText().toString())) ? 0xFF999999 : 0x4D999999;
        drawable.setColor(fillcolor);
        drawable.setStroke((int) getResources().getDimension(R.dimen.dimen1), strokeColor);
        getInvalidataNum.setBackground(drawable);
        getInvalidataNum.setTextColor(textColor);
    }

    private void initView() {
        // The progress dialog is replaced by a cancellable SimpleDialog, which both the code
        // request and login() use.
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);

        getInvalidataNum = ((TextView) findViewById(R.id.tv_get_verification_code));
        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Both the 11-character length and isMobileNO must pass; otherwise the tap does
                // nothing and shows no message.
                if ((phoneNum.getText().length() == 11) && (Utility.isMobileNO(phoneNum.getText().toString()))) {
                    invokeGetInvalidataNum();
                }
            }
        });
        cb_agree = findViewById(R.id.cb_agree);
        phoneNum = ((EditText) findViewById(R.id.et_login_phone_number));
        verificationCode = ((EditText) findViewById(R.id.ed_fill_in_verification_code));
        // Visibility set here is later decided again by the password flag at the end of initView.
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.login_by_password);

        topRightText.setText(R.string.login_by_password);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Intent intent = new Intent(LoginBySMSActivity.this, LoginByPasswordActivity.class);
                LoginBySMSActivity.this.startActivity(intent);
                LoginBySMSActivity.this.finish();
            }
        });
        phoneNum.addTextChangedListener(this);
        verificationCode.addTextChangedListener(this);
        // Sets the initial look, which for an empty phone field is the faint variant.
        setInvalidataNumViewState();

        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();

        boolean shouldShowThirdPartyPlatform = otherFunctionBean != null && otherFunctionBean.getLogin() != null;
        shouldShowThirdPartyPlatform = shouldShowThirdPartyPlatform && otherFunctionBean.getLogin().getQq() > 0;
        noticeLayout = ((LinearLayout) findViewById(R.id.layout_other_notice));
        noticeLayout.setVisibility(shouldShowThirdPartyPlatform ? View.VISIBLE : View.GONE);
        // Like the QQ check above, a missing login section counts as not set. A value of 1 shows
        // both switches to password login, and any other value hides them.
        if (otherFunctionBean != null && otherFunctionBean.getLogin() != null
                && otherFunctionBean.getLogin().getPassword() == 1){
            mMoreText.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.VISIBLE);
        }else {
            mMoreText.setVisibility(View.GONE);
            topRightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoginButtonClick(View view) {
        // Same order as the password screen: the agreement toast comes first, and the input toast
        // only when the box is ticked.
        if (!cb_agree.isChecked()) {
            ToastUtil.show(this, "请阅读并勾选隐私政策");
        } else if (canLogin()) {
            login();
        } else {
            Utility.showToast(this, getResources().getString(R.string.login_error_notice_phone_and_verification_code));
        }
    }

    @Override
    protected boolean canLogin() {
        return Utility.isMobileNO(phoneNum.getText().toString()) && !TextUtils.isEmpty(verificationCode.getText().toString()) &&
                verificationCode.getText().toString().length() == VERIFICATION_CODE_LENGTH;
    }

    @Override
    protected void login() {
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String thirdType = getResources().getString(R.string.platform_appfactory);

        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(thirdType);

        String phone = phoneNum.getText().toString();
        String code = verificationCode.getText().toString();
        try {
            phone = RSAUtils.encrypt(phoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
            code = RSAUtils.encrypt(verificationCode.getText().toString(), getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path uses loginDataInvoker with the activity as context rather than
        // loginController.
        loginDataInvoker.loginBySmsVerificationCode(this, phone, thirdType, code);
    }


    //发送获取验证码请求
    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;
        // Making the button unclickable and starting the timer before the request stops repeat
        // taps during the countdown; the callback undoes both if the request fails.
        getInvalidataNum.setClickable(false);
        countDownTimer.start();

        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();

        String phone = phoneNum.getText().toString();
        try {
            phone = RSAUtils.encrypt(phoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMobileCaptchaDataInvoker.getMobileCaptcha(phone, "5");
    }

    //重置发送验证码按钮
    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        // Enabled is restored only when the phone field has text, while clickability is restored
        // in every case.
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    private boolean invokeGetMobileCaptcha;

    private GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    private GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    /**
     * Counts down 60,000 ms in ticks of 1,000 ms, matching the 60-second wait between code
     * requests.
     */
    private CountDown countDownTimer = new CountDown(60 * 1000);

    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value: 59,400 ms left shows as 59 followed by the reget
            // string.
            int sec = (int) (millisUntilFinished / 1000);
            String reget = getResources().getString(R.string.reget);
            getInvalidataNum.setText(sec + reget);
            getInvalidataNum.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }

        @Override
        public void onFinish() {
            // At the end the button text returns to the request label and taps work again.
            resetGetInvalidataBtn();
        }
    }

    //获取手机验证码回调
    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver reciver) {
            progressDialog.dismiss();
            // On success the countdown keeps running; the toast uses data.description, and a
            // missing data object throws JSONException, leaving msg null so the default success
            // string is used.
            if (reciver.state) {
                String msg = null;
                try {
                    msg = reciver.orginData.getJSONObject("data").optString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.getinvalidatanum_success) : msg;
                ToastUtil.show(LoginBySMSActivity.this, msg);
            } else {
                // When the error object or its description is absent, the default failure string
                // is used.
                JSONObject errorBean = reciver.orginData.optJSONObject("error");
                String errorMessage = getString(R.string.getinvalidatanum_failed);
                if (errorBean != null) {
                    errorMessage = errorBean.optString("description", errorMessage);
                }
                // error code 4020 is not shown to the user
                if (errorBean == null || errorBean.optInt("code") != 4020) {
                    Utility.showToast(LoginBySMSActivity.this, errorMessage);
                }
                // Cancelling the timer and resetting the button lets the user ask again at once.
                countDownTimer.cancel();
                resetGetInvalidataBtn();
                Log.d(TAG, reciver.orginData.toString());
            }
        }

        @Override
        public void fault(Object err) {
            // A transport fault gets the same reset as a rejected request but always shows the
            // default failure string.
            progressDialog.dismiss();
            ToastUtil.show(LoginBySMSActivity.this, R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent(this, LoginByPasswordActivity.class);
        startActivity(intent);
        this.finish();
    }

}
