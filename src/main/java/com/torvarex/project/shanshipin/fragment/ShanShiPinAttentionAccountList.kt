/*
 * Lists public accounts for one tag in a two-column grid, loaded 20 at a time through
 * LanmeLorDetailController with the user's CMS token. Pull-to-refresh resets page to 1 and
 * replaces the list, while load-more requests the current page and appends it. Both paths end in
 * the same callback. It closes the refresh layout's indicators, updates page from the paging
 * fields and shows the no-content state when the list is empty. tagid is read on each request, so
 * setTagId has to come before initView, which starts the first refresh.
 */
package com.torvarex.project.shanshipin.fragment

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.FollowTypeAdapter
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.nav2.fragment.HqySBFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.ixnevex.newsmodule.R
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinAttentionAccountList : HqySBFragment() ,OnRefreshLoadMoreListener {

    private lateinit var followTypeAdapter: FollowTypeAdapter
    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    private var tagid = ""
    /**
     * The next page to request. It becomes Int.MAX_VALUE once the last page has loaded.
     */
    private var page = 1
    /**
     * The adapter is given this list, which is then changed in place and followed by
     * notifyDataSetChanged.
     */
    private var data = mutableListOf<PublicNumber>()

    override fun getLayoutResID()= R.layout.shanshiping_attenttion_accountlist

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        lanmeLorDetailController = LanmeLorDetailController()
        val layoutParams = GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = layoutParams
        followTypeAdapter = FollowTypeAdapter(requireContext(), data)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = followTypeAdapter
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).setOnRefreshLoadMoreListener(this)
        // autoRefresh leads to onRefresh, which fetches page 1.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }

    /**
     * A login event reloads from page 1. getData reads the access token from UserInfo on every
     * call, so the new user's token is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }

    private fun getData(currentPage: Int, isRefresh: Boolean) {
        lanmeLorDetailController.getPublicNumberTypeByTagId(
            UserInfo.getUserInfo(requireContext()).cmsAccessToken,
            "$currentPage",
            "20",
            tagid,
            object : IGetSpecialNumberTypeCallback<PublicNumberList> {

                // A later page is handled as the first one: onRefreshSuccess appends it and
                // advances page (isRefresh is false).
                override fun onLoadMoreSuccess(result: PublicNumberList?, `object`: Any?) {
                    onRefreshSuccess(result, `object`)
                }

                override fun onRefreshSuccess(result: PublicNumberList?, `object`: Any?) {
                    // Both finish calls run because this callback serves refresh and load-more
                    // alike.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    closeStateView()
                    if (isRefresh) {
                        data.clear()
                    }
                    // page advances while pages are left (total is the page count); after the
                    // last one it jumps to Int.MAX_VALUE.
                    if (result!!.data.paging.total > result.data.paging.currentPage) {
                        page++
                    } else {
                        page = Int.MAX_VALUE
                    }
                    // Appends after the optional clear, so a refresh shows only the new page.
                    data.addAll(result.data.meta as List<PublicNumber>)
                    followTypeAdapter.notifyDataSetChanged()
                    // The no-content state is shown only when the list is still empty after
                    // appending.
                    if (data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    }
                }

                // The list keeps its current items on failure. Only an empty list shows the
                // no-content state.
                override fun onRefreshFailed(`object`: Any?) {
                    Log.i("====", "onRefreshFailed")
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    if (data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                }

                // Handled like a failed refresh. page is unchanged, so the next load-more asks for
                // the same page again.
                override fun onLoadMoreFailed(`object`: Any?) {
                    Log.i("====", "onLoadMoreFailed")
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    if (data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                }

            })
    }

    /**
     * Every later getData call reads this value.
     */
    fun setTagId(id: String) {
        tagid = id
    }
    /**
     * Requests whatever page holds and appends the result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh starts again at page 1, as it clears the list.
        page = 1
        getData(page, true)
    }
}
