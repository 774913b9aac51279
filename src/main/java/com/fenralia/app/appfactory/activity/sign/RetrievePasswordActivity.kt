/*
 * Lets a signed-in user reset the password for the mobile number stored in UserInfo. It requests
 * an SMS verification code, runs a 60-second resend countdown, checks the new password locally,
 * and sends the RSA-encrypted phone, password, confirmation and code to the server. Two watchers
 * enable the reset button only while both the password and code fields have text. Captcha results
 * arrive through an anonymous callback held by GetMobileCaptchaDataInvoker, while the reset result
 * comes back to this activity's own success and fault. initInvoker must run before any click,
 * because onClick dereferences both invokers with !!.
 */
package com.fenralia.app.appfactory.activity.sign

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.FindpswDate
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.utils.RSAUtils

import org.greenrobot.eventbus.EventBus

/**
 * 重置密码
 */
class RetrievePasswordActivity : BaseBackActivity(), View.OnClickListener, DataInvokeCallBack<BaseMessageReciver> {
    private var phoneNumber: String? = null
    private var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null
    /**
     * Countdown seconds shared with handler; set back to 60 when the countdown ends.
     */
    var time = 60
    var findpswDate: FindpswDate? = null

    /**
     * Each message shows the remaining seconds, decrements time and posts itself again one second
     * later. Starting from 60, the button reads 60s down to 1s, and the 61st message, arriving
     * with time at 0, restores the label and re-enables the button. onDestroy removes pending
     * messages so the loop stops.
     */
    var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (time == 0) {
                time = 60
                findViewById<TextView>(R.id.btn_code).isEnabled = true
                findViewById<TextView>(R.id.btn_code).text = "获取验证码"
            } else {
                findViewById<TextView>(R.id.btn_code).text = "${time}s后重新获取"
                time--
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_retrieve_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title");
        // Falls back to a default title when the launching intent has no "title" extra or an empty
        // one.
        setTitle(if (TextUtils.isEmpty(title)) "修改密码" else title)
        // The default back container is hidden; image_back in this layout handles closing the
        // screen instead.
        mTop_backContainer.setVisibility(View.GONE)
        initView()
        initInvoker()
    }

    private fun initView() {
        // Read once here and reused for the masked notice, the captcha request and the reset
        // request.
        phoneNumber = UserInfo.getUserInfo(this).mobile

        // Masks the middle of an 11-digit number, so 12345678901 becomes 123****8901. A number
        // shorter than 11 characters throws from substring; the exception is caught and the notice
        // keeps its layout text.
        try {
            findViewById<TextView>(R.id.text_notice).text = "您正在修改手机号为" + phoneNumber?.substring(
                0,
                3
            ) + "****" + phoneNumber?.substring(7, 11) + "的账号密码"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.btn_code).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setOnClickListener(this)

        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_share).visibility = View.GONE

        // The reset button starts disabled until both fields have text.
        resetLoginButtonState(false)

        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Both watchers apply the same rule, so whichever field changes last decides the
            // button state. Password length and equality are checked only in resetPassword.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text) || TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_verify).text
                    )
                ) {
                    resetLoginButtonState(false)
                } else {
                    resetLoginButtonState(true)
                }
            }
        })
        findViewById<EditText>(R.id.edit_verify).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text) || TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_verify).text
                    )
                ) {
                    resetLoginButtonState(false)
                } else {
                    resetLoginButtonState(true)
                }
            }
        })
    }


    private fun initInvoker() {
        getMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                // A true state starts the countdown and keeps btn_code disabled until it ends.
                // Otherwise the server's error.description, or getinvalidatanum_failed when no
                // description is present, is toasted and the raw response is logged.
                if (data.state) {
                    ToastUtil.show(this@RetrievePasswordActivity, R.string.getinvalidatanum_success)
                    findViewById<TextView>(R.id.btn_code).isEnabled = false
                    handler.sendEmptyMessage(1)
                } else {
                    val error = data.orginData.optJSONObject("error")
                    var msg_error_txt = this@RetrievePasswordActivity.getString(R.string.getinvalidatanum_failed)
                    if (error != null) {
                        msg_error_txt = error.optString("description", msg_error_txt)
                    }
                    error?.let {
                        it.optInt("code")
                    }
                    Utility.showToast(this@RetrievePasswordActivity, msg_error_txt)
                    Log.d(TAG, data.orginData.toString())
                }
            }

            override fun fault(data: Any) {
                ToastUtil.show(this@RetrievePasswordActivity, R.string.getinvalidatanum_failed)

            }
        })

        // Created once here and reused by every resetPassword call.
        findpswDate = FindpswDate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no message reaches the handler after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Both states use the theme tint colour from DefaultBgUtil. The disabled state is shown only
     * by half opacity, and clickability follows state.
     */
    public fun resetLoginButtonState(state: Boolean) {
        val tintColor = DefaultBgUtil.getTintColor(this)

        if (!state) {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).setAlpha(0.5f)
        } else {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).setAlpha(1f)
        }
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setBackgroundColor(tintColor)
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setClickable(state)
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        when (v.id) {
            // The stored phone number is RSA-encrypted with the rsa_public_key string before the
            // captcha request; the second argument is passed on as given.
            R.id.btn_code -> {
                var tPhoneNumber = phoneNumber
                try {
                    tPhoneNumber = RSAUtils.encrypt(tPhoneNumber, resources.getString(R.string.rsa_public_key))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getMobileCaptchaDataInvoker!!.getMobileCaptcha(tPhoneNumber, "2")
            }
            R.id.btn_reset_password -> {
                resetPassword()
            }
            R.id.image_back -> {
                finish()
            }
        }
    }

    /**
     * @intro 提交修改密码
     */
    private fun resetPassword() {
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        val password_confirm = findViewById<EditText>(R.id.et_password).text.toString()
        val code = findViewById<EditText>(R.id.edit_verify).text.toString()
        // The checks run in order: code present, password present, length within
        // min_password_len..max_password_len inclusive, then equality with the confirmation. The
        // first failure toasts and returns. For example, with limits 6 and 16, a 5-character
        // password stops at the length check and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "验证码不能为空");
            return
        }

        val min_password_len: Int = resources.getInteger(R.integer.min_password_len) //最小密码长度
        val max_password_len: Int = resources.getInteger(R.integer.max_password_len) //最大密码长度

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password_confirm)) {
            ToastUtil.show(this, "密码不能为空");
            return
        } else if (password.length < min_password_len || password.length > max_password_len) {
            ToastUtil.show(this, "密码长度必须为6到16位");
            return
        } else if (password != password_confirm) {
            ToastUtil.show(this, "密码长度必须为6到16位");
            return
        }

        var tPassword: String = password
        var tPassword_confirm: String = password_confirm
        var tPhoneNumber: String? = phoneNumber
        var tCode: String = code

        // Every value is encrypted with the same public key. The two try blocks are independent,
        // so an exception in the first does not skip encrypting the phone number and code.
        try {
            tPassword = RSAUtils.encrypt(tPassword, resources.getString(R.string.rsa_public_key))
            tPassword_confirm = RSAUtils.encrypt(tPassword_confirm, resources.getString(R.string.rsa_public_key))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            tPhoneNumber = RSAUtils.encrypt(tPhoneNumber, resources.getString(R.string.rsa_public_key))
            tCode = RSAUtils.encrypt(tCode, resources.getString(R.string.rsa_public_key))
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Passing this routes the server result to success or fault below.
        findpswDate!!.Findpsw(tPhoneNumber, tPassword, tPassword_confirm, tCode, this);
    }

    override fun success(data: BaseMessageReciver?) {
        // The raw response is written to findpsw_succ.txt under FileUtil.CACHE before it is
        // inspected.
        FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_succ.txt", "" + data!!.orginData)
        Log.d(TAG, data.message)
        // A "data" object in the response marks success. On success the success screen opens,
        // OnClosePersonalPage is posted on the default EventBus for any subscribers, and this
        // activity finishes. Without that object, modify_faield is toasted and the response is
        // logged.
        if (data.orginData.optJSONObject("data") != null) {
            Utility.showToast(this, R.string.modify_success)
            this@RetrievePasswordActivity.startActivity(Intent(this, ReSetPasswordSuccessActivity::class.java))
            this.let {
                EventBus.getDefault().post(OnClosePersonalPage())
                it.finish()
            }
        } else {
            ToastUtil.show(this, R.string.modify_faield)
            Log.d(TAG, data.orginData.toString())

        }
    }

    /**
     * A failed request shows the same toast as a response that lacks the data object.
     */
    override fun fault(data: Any?) {
        ToastUtil.show(this, R.string.modify_faield)
    }
}
