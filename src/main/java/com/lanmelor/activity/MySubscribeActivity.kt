/*
 * Builds the followed-accounts screen inside PlainActivity's page: it hides the page icon,
 * inflates the list layout into the page content and shows the accounts in a two-column grid. One
 * request for page 1 fills the list; as page 1, it always answers through the refresh callbacks.
 */
package com.lanmelor.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.torvarex.project.shanshipin.listadpter.FollowTypeAdapter

/** "我的关注": the accounts that the user follows (api/spider/my_attention), two a row with their follow buttons. */
class MySubscribeActivity : PlainActivity("我的关注") {
    /**
     * The same list object is handed to FollowTypeAdapter and refilled in place on each reply.
     */
    private val accounts = mutableListOf<PublicNumber>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(com.fenralia.app.reslib.R.id.simple_page_icon).visibility = View.GONE
        val content = findViewById<ViewGroup>(com.fenralia.app.reslib.R.id.simple_page_content)
        layoutInflater.inflate(R.layout.shanshiping_attenttion_accountlist, content, true)
        val list = findViewById<RecyclerView>(R.id.rv)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = FollowTypeAdapter(this, accounts)
        // One page of up to 100 accounts; accounts past that are not asked for.
        LanmeLorDetailController().getMyAttentionPublicNumberList(UserInfo.getUserInfo(this).cmsAccessToken, 1, 100,
            object : IGetSpecialNumberTypeCallback<PublicNumberList> {
                override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                    accounts.clear()
                    // A null result or missing meta leaves the list empty.
                    result?.data?.meta?.let { accounts.addAll(it) }
                    list.adapter?.notifyDataSetChanged()
                }

                override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {}
                // A failed request leaves the grid empty with no message.
                override fun onRefreshFailed(tagObj: Any) {}
                override fun onLoadMoreFailed(tagObj: Any) {}
            })
    }
}
