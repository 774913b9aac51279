/*
 * start packs the agreement type, the start flag and a title picked by type from 用户协议, 隐私政策 and
 * 注销须知. onCreate reads type and start back and hides the plain page icon. It then puts the
 * matching fragment into simple_page_content. commitNow attaches the fragment before onCreate
 * returns.
 */
package com.fenralia.app.appfactory.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenralia.app.appfactory.fragment.user.agreement.StartUserAgreementFragment
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.reslib.R

/**
 * An agreement by its type under a plain bar: the start ones (StartUserAgreementFragment: 0 the
 * statement, 1 the privacy policy) or the account's (UserAgreementFragment: 0, 1, and 2 the
 * account-deletion notes).
 */
class UserAgreementActivity : PlainActivity("用户协议") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.simple_page_icon).visibility = View.GONE
        // Defaults to 0 when the extra is absent, so a bare intent shows agreement 0 as an account
        // one, since start also defaults to false.
        val type = intent.getIntExtra("type", 0)
        val page = if (intent.getBooleanExtra("start", false)) StartUserAgreementFragment.getInstance(type)
        else UserAgreementFragment.getInstance(type)
        supportFragmentManager.beginTransaction().replace(R.id.simple_page_content, page).commitNow()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, start: Boolean) {
            // type indexes the three titles, so only 0, 1 or 2 works; 3 throws
            // ArrayIndexOutOfBoundsException.
            context.startActivity(Intent(context, UserAgreementActivity::class.java).putExtra("type", type)
                .putExtra("start", start).putExtra("title", arrayOf("用户协议", "隐私政策", "注销须知")[type]))
        }
    }
}
