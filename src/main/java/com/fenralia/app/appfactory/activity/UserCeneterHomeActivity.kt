package com.fenralia.app.appfactory.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment
import com.fenralia.app.user.model.UserInfo

/** 用户中心: the user centre of the side menu (NewUserCenterHomeFragment) on a screen of its own. */
class UserCeneterHomeActivity : AppCompatActivity() {
    private val userCenter = NewUserCenterHomeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitNow adds the fragment before onResume first refreshes it.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, userCenter).commitNow()
    }

    /**
     * Refreshes on every return, so a login made on another screen shows at once.
     */
    override fun onResume() {
        super.onResume()
        userCenter.refreshLoginInfo(UserInfo.getUserInfo(this))
    }
}
