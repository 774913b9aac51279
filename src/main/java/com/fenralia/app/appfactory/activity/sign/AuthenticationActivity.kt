/*
 * Shows a verification code image fetched from the server, lets the user type the code, and sends
 * it back for checking. onCreate builds one invoker for fetching and one for checking, binds the
 * views, disables the confirm button and requests the first image. While a fetch is in flight,
 * both refresh controls are unclickable until either fetch callback runs. A passed check returns
 * result code 12358 with check_authentication set to true and closes the screen; a failed check
 * leaves the screen open for another try.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.AuthenticationCheckDataInvoker
import com.fenralia.app.appfactory.utils.AuthenticationGetDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ToastUtil

class AuthenticationActivity : BaseSignActivity() {

    lateinit var tvChangeVerificationCode: TextView
    lateinit var imageVerificationCode: ImageView

    lateinit var edVerificationCode: EditText
    lateinit var btConfirm: Button

    lateinit var authenticationGetDataInvoker: AuthenticationGetDataInvoker
    lateinit var authenticationCheckDataInvoker: AuthenticationCheckDataInvoker

    override fun getLayoutResID(): Int {
        return R.layout.activity_authentication
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks touch lateinit views bound further down; this works because the first
        // request is only sent at the end of onCreate, after every view is assigned.
        authenticationGetDataInvoker = AuthenticationGetDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                Log.d(TAG, "authenticationGetDataInvoker checkAuthentication success")
                tvChangeVerificationCode.isClickable = true
                imageVerificationCode.isClickable = true

                // Both a null reply and a reply whose state is false end in the same failure
                // toast.
                if (data != null && data.state) {
                    try {
                        // The image comes as a base64 string under data.meta; a missing data
                        // object makes optString fail, and that is caught just below and turned
                        // into the same toast.
                        val imgbase64 = data.orginData.optJSONObject("data").optString("meta")
                        val bitmap = stringToBitmap(imgbase64)
                        imageVerificationCode.setImageBitmap(bitmap)
                    } catch (e: Exception) {
                        ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
                    }

                } else {
                    ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
                }

            }

            override fun fault(data: Any?) {
                tvChangeVerificationCode.isClickable = true
                imageVerificationCode.isClickable = true
                ToastUtil.show(this@AuthenticationActivity, "获取验证码失败")
            }
        })

        authenticationCheckDataInvoker = AuthenticationCheckDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                // The button was disabled when pressed, so it is enabled again only if the field
                // still holds exactly four characters.
                if (!TextUtils.isEmpty(edVerificationCode.text.toString()) && edVerificationCode.text.toString().length == 4) {
                    resetLoginButtonState(true)
                }

                val intent = Intent()
                if (data != null && data.state) {
                    intent.putExtra("check_authentication", true)
                    // The true flag and result code 12358 tell the calling activity the check
                    // passed before this screen finishes.
                    setResult(12358, intent)
                    finish()
                } else {
                    intent.putExtra("check_authentication", false)
                    setResult(12358, intent)
                    // The screen stays open here so the user can type again, with the server's
                    // message shown.
                    ToastUtil.show(this@AuthenticationActivity, data?.message);
                }
            }

            override fun fault(data: Any?) {
                if (!TextUtils.isEmpty(edVerificationCode.text.toString()) && edVerificationCode.text.toString().length == 4) {
                    resetLoginButtonState(true)
                }
                getIntent().putExtra("check_authentication", false)
                setResult(12358, intent);
            }
        })


        tvChangeVerificationCode =findViewById<TextView>(R.id.tv_change_verification_code)
        tvChangeVerificationCode.setOnClickListener({
            getVerificationCode()
        })

        imageVerificationCode =findViewById<ImageView>(R.id.image_verification_code)
        imageVerificationCode.setOnClickListener({
            getVerificationCode()
        })

        edVerificationCode = findViewById<EditText>(R.id.et_verification_code_number)

        edVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The watcher only ever enables the button; disabling happens only at start-up and
                // on each press.
                if (!TextUtils.isEmpty(edVerificationCode.text.toString()) && edVerificationCode.text.toString().length == 4) {
                    resetLoginButtonState(true)
                }
            }
        })


        btConfirm = findViewById(R.id.bt_login)
        btConfirm.setOnClickListener(View.OnClickListener {
            // Disabling before sending stops repeated presses from sending several checks at once.
            resetLoginButtonState(false)
            checkVerificationCode()
        })

        // This must run after btConfirm is bound, because resetLoginButtonState writes to it.
        resetLoginButtonState(false)
        getVerificationCode()
    }

    /**
     * Loads the shared button background, sets one fill colour for each state and makes the button
     * clickable only when ok is true.
     */
    fun resetLoginButtonState(ok: Boolean) {
        val loginButtonBg = ContextCompat.getDrawable(this, R.drawable.login_button_bg) as GradientDrawable?

        if (!ok) {
            loginButtonBg!!.setColor(-0xd6765)
        } else {
            loginButtonBg!!.setColor(-0x11beb9)
        }

        btConfirm.background = loginButtonBg
        btConfirm.isClickable = ok
    }

    /***
     * 获取验证码
     */
    fun getVerificationCode() {
        // Both refresh controls stay unclickable until a fetch callback restores them, so fetches
        // never overlap.
        tvChangeVerificationCode.isClickable = false
        imageVerificationCode.isClickable = false
        authenticationGetDataInvoker.getAuthentication(this)
    }

    /**
     * 检验验证码
     */
    fun checkVerificationCode() {
        // The text is sent as typed; normally the button can only be pressed once four characters
        // are present.
        authenticationCheckDataInvoker
                .checkAuthentication(edVerificationCode.text.toString()
                        , this)
    }

    //base64字符串转bitmap
    fun stringToBitmap(string: String): Bitmap? {
        //将字符串转换成Bitmap类型
        var bitmap: Bitmap? = null
        // Bad base64 throws and is caught here, and bytes that are not an image make
        // decodeByteArray give null, so any failure returns null and the image view is cleared.
        try {
            val bitmapArray: ByteArray
            bitmapArray = Base64.decode(string, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

}
