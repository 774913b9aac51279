/*
 * Hosts the invitation screen as three tabs backed by a ViewPager: enter a code, show the user's
 * own code, and list the invitation history. The title, QR code and share URL come from intent
 * extras. The tab styling is set through reflection on XTabLayout fields.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.nortanix.PagerAdapter
import kotlinx.android.synthetic.main.activity_invite_page.*

class InviteActivity : BaseBackActivity(){
    override fun getLayoutResID(): Int {

        return R.layout.activity_invite_page;
    }
    public fun goInvite(){
        // Index 1 is InviteMyCodeFragment, because of the order in which the fragments are added
        // in onCreate.
        mViewPager.currentItem=1
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("share_title"))


        var color = DefaultBgUtil.getTintColor(this);
        mTabLayout.setTabTextColors(

            Color.parseColor("#FF333333"),color

        );


        mTabLayout.tabMode=XTabLayout.MODE_FIXED
        mTabLayout.setSelectedTabIndicatorColor(color)
        // These XTabLayout fields are set by name through reflection, so the selected tab is bold
        // at dimen17 and the others are regular at dimen15.
        var reflect = Reflect.on(mTabLayout)
        reflect.set("xTabTextSelectedBold",true)
        reflect.set("xTabTextBold",false)
        reflect.set("mTabSelectedTextSize",resources.getDimension(R.dimen.dimen17))
        reflect.set("mTabTextSize",resources.getDimension(R.dimen.dimen15))


        // The fragments and the titles are matched by index, so both lists must keep the same
        // order.
        var fragments= ArrayList<Fragment>()
        fragments.add(InviteInputCodeFragment())
        fragments.add(InviteMyCodeFragment.newInstance(intent.getStringExtra("share_qrcode"),intent.getStringExtra("share_url")))
        fragments.add(InviteHistoryFragment())


        var titles= ArrayList<String>()
        titles.add("输入邀请码")
        titles.add("我的邀请码")
        titles.add("邀请记录")
        var pagerAdapter=PagerAdapter(fragments,titles ,supportFragmentManager);

        mViewPager.setAdapter(pagerAdapter);
        //这句代码非常重要，没有他tablayout无法和viewapger关联
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the tab count (3), so all pages stay alive and the history list is not
        // reloaded when the user switches tabs.
        mViewPager.setOffscreenPageLimit(titles.size)



    }

    /**
     * 当离线时，切换账号的处理,需要关闭此页面返回
     */
    override fun whenOfflineFinishPage():Boolean{
        return true

    }

}
