/*
 * Shows a full-screen notice when the account has been forced offline and makes the user choose to
 * log out or to sign in to IM again, because back presses are swallowed. Logging out goes through
 * loginOutHandle: it clears the stored user and cookies, logs out of IM, syncs the shared JH user
 * cache and login UI, and then posts events. Re-login resets the IM init flag before calling
 * login, so the login runs again instead of being treated as already done. Both buttons finish the
 * activity.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.circleandburst.receiver.BroadCastManager
import com.example.circleandburst.user.JHUserInfoBean
import com.example.circleandburst.user.JHUserInfoManger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.LoginStateReresh
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.nav2.noLoginUI
import com.fenralia.app.nav2.refreshLoginUI
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.im.sdk.TXImManager
import com.lanmelor.event.LanmeLorNoteLogin
import org.greenrobot.eventbus.EventBus

class OfflineTipsActivity : AppCompatActivity() {
    override fun onBackPressed() {
        //不处理这个后退事件。
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_layout)
        val LinearLayout = findViewById<View>(R.id.LinearLayout)
        LinearLayout.setBackgroundResource(R.drawable.offline_shape_bg)
        val t1 = findViewById<TextView>(R.id.t1)
        val t2 = findViewById<TextView>(R.id.t2)
        val t3 = findViewById<TextView>(R.id.t3)
        val tx_cancel = findViewById<TextView>(R.id.tx_cancel)
        val tx_makesure = findViewById<TextView>(R.id.tx_makesure)
        // The layout is reused, so all labels are set here; t3 is blanked because this notice has
        // only a title and a message.
        t1.text = "下线通知"
        t2.text = "您的账号从其他地方登陆，您已被强制下线！"
        t3.text = ""
        tx_cancel.text = "退出"
        tx_makesure.text = "重新登录"
        tx_cancel.setOnClickListener {
            onLogoutClick(it)
        }
        tx_makesure.setOnClickListener { onReLoginClick(it) }
    }

    private fun onLogoutClick(view: View) {
        var c = view.context
        loginOutHandle(c)
        // This is posted only after loginOutHandle has cleared the session, so listeners already
        // see the logged-out state.
        LiveEventBus.get<Any>(LoginEvent.LoginOut).post(LoginEvent(LoginEvent.LoginOut))
        finish()
    }

    private fun onReLoginClick(view: View) {
        //重新登录
        TXImManager.getInstance().init = false //dialog的确定，需要重新登录，要先复位初始化标识

        TXImManager.getInstance().login(application)
        finish()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OfflineTipsActivity::class.java))
        }

        @JvmStatic
        fun loginOutHandle(context: Context) {
            UserInfo.loginOut(context)
            WebBrowserCookie.clearCookie(context)

            // This is read after loginOut, so LoginStateReresh gets the state after logout, not
            // the old user.
            val userInfo = UserInfo.getUserInfo(context)
            TXImManager.getInstance().loginOut(null)
            refreshJHUserInfo(context)
            LoginStateReresh.refresh(userInfo, AppfacUserSDK.application)
            EventBus.getDefault().postSticky(LanmeLorNoteLogin())
        }

        /**
         * If the user is still logged in, their fields are copied into the JH cache and the
         * logged-in UI is refreshed. Otherwise the no-login UI is shown, the JH cache is cleared
         * and a "logout_receiver" broadcast is sent.
         */
        private fun refreshJHUserInfo(context: Context) {
            val userInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin) {
                val loginUser = UserInfo.getUserInfo(context)
                val jhUserInfoBean = JHUserInfoBean()
                jhUserInfoBean.avatar = loginUser.avatar
                jhUserInfoBean.cmsAccessToken = loginUser.cmsAccessToken
                jhUserInfoBean.mobile = loginUser.mobile
                jhUserInfoBean.nickname = loginUser.nickname
                jhUserInfoBean.platform = loginUser.platform
                jhUserInfoBean.redites = loginUser.redites
                jhUserInfoBean.token = loginUser.token
                jhUserInfoBean.userid = loginUser.userid
                jhUserInfoBean.username = loginUser.username
                JHUserInfoManger.cacheUserInfo(context, jhUserInfoBean)
                userInfo.refreshLoginUI()
            } else {
                noLoginUI()
                JHUserInfoManger.clearUserInfo(context)
                val i = Intent("logout_receiver")
                BroadCastManager.getInstance().sendBroadCast(context, i)
            }
        }
    }
}
