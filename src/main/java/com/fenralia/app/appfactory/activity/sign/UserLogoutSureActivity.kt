/*
 * Confirms and submits account cancellation for the logged-in user. It reads the stored user info,
 * sets up a progress dialog and the title, tints the submit button, and on tap sends the user id,
 * the RSA-encrypted mobile number and the "verify" intent extra to the logoff API. The response is
 * run through RxUtils schedulers and parsed into ResponseData. A true state clears the stored
 * login, posts a LoginEvent on the default EventBus and closes the screen; otherwise a failure
 * toast is shown. progressDialog is shared by initView, logout and the observer, so initView must
 * run before any tap.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.utils.RSAUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class UserLogoutSureActivity : BaseSignActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout_sure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }


    var progressDialog: SimpleDialog? = null
    /**
     * The user is read once here, and the click listener captures it together with verify, so a
     * tap sends the values as they were when the screen opened.
     */
    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) toast("您未登录不能进行该操作！").also { finish() }
        // Created here so logout and its callbacks show and dismiss the same instance;
        // setCancelable(true) lets the user close it before a response arrives.
        progressDialog = SimpleDialog(this).apply {
            setCancelable(true)
            updateText("注销中，请稍后...")
        }

        new_detail_title.text = "注销确认"

        // The end margin is changed on the title's existing layout params; reassigning
        // layoutParams afterwards is what makes the view apply the change.
        val params = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = params
        new_detail_title.visibility = View.VISIBLE

        // The extra may be absent, in which case null is carried into logout as verify.
        var verify = intent.getStringExtra("verify")

        // mutate() gives this screen its own drawable state, so tinting does not change other
        // drawables loaded from party_sumbit_btn.
        val wrappedDrawable = Utility.tintDrawable(
            DefaultBgUtil.getTintColor(this),
            ContextCompat.getDrawable(
                this,
                R.drawable.party_sumbit_btn
            )?.mutate()
        )

        findViewById<TextView>(R.id.tv_submit).background = wrappedDrawable

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            logout(userInfo, verify)
        }
    }


    /**
     * 注销
     */
    private fun logout(userInfo: UserInfo, verify: String?) {
        // The dialog is shown before the call; the success, failure and onError paths below each
        // dismiss it.
        progressDialog?.show()

        try {
            // The mobile number and verify are each encrypted with the same public key string
            // resource, and the user id is sent as is. The try block only catches exceptions
            // thrown while building and subscribing; failures of the request itself arrive in
            // onError.
            DataInvokeUtil.getLanmeLorApi()
                .logoff(
                    userInfo.userid,
                    RSAUtils.encrypt(
                        userInfo.mobile,
                        resources.getString(R.string.rsa_public_key)
                    ),
                    RSAUtils.encrypt(
                        verify,
                        resources.getString(R.string.rsa_public_key)
                    )
                )
                .compose(RxUtils.schedulersTransformer())
                .compose(TransUtils.fastJSonTransform(ResponseData::class.java))
                .subscribe(object : Observer<ResponseData> {
                    override fun onSubscribe(d: Disposable) {}
                    // isState alone decides success; on failure the server's error description is
                    // appended, and a null error puts the text null into the toast.
                    override fun onNext(api: ResponseData) {
                        if (api.isState) {
                            // The stored login is cleared first, then LoginEvent is broadcast,
                            // then the dialog is dismissed and the screen closed.
                            UserInfo.loginOut(this@UserLogoutSureActivity)
                            EventBus.getDefault().post(LoginEvent())

                            progressDialog?.dismiss()

                            toast("注销成功")

                            finish()
                        } else {
                            progressDialog?.dismiss()

                            toast("注销失败"+(api.error?.description))
                        }
                    }

                    // Network and parsing errors end here; the screen stays open, so the user can
                    // tap submit again.
                    override fun onError(e: Throwable) {
                        progressDialog?.dismiss()

                        toast("注销失败")
                    }

                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
