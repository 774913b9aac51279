/*
 * Shows a paged short-video feed in one of two modes, chosen from the user's login state.
 * Logged-out users get a two-column grid of recommended items under a header that opens a
 * subscribe screen. Logged-in users get a linear list of posts from followed accounts under a
 * header listing those accounts. All requests share pageIndex: refresh resets it to 1, load-more
 * increments it, and failed pages step it back. resetRecyclerViewMode must swap adapter, layout
 * manager and header before loadData runs, and a login event repeats that swap and then refreshes.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendHeader
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.nav2.startActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.lanmelor.activity.SubscribeMoreActivity
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback

class ShanShiPinAttentionPlus : BaseRecyclerListFragment<BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>>(), PlayClickListener {

    /**
     * The three lazy values read activity!! on first access, so touching them while the fragment
     * is detached throws.
     */
    val recommendAdapter by lazy { ShanShiPinRecommendAdapter(activity!!, mutableListOf()) }
    val followAdapter by lazy { ShanShiPinVideoAdapter(activity!!, mutableListOf(), this) }
    val videoPlayerListenerUtil by lazy { VideoListPlayerUtil(activity!!, recyclerView) }


    /**
     * mode is recomputed from UserInfo on every loadData call, so these values only record which
     * branch the last load took.
     */
    val NOLOGIN = 1
    val LOGIN = 2
    var mode = NOLOGIN

    /**
     * pageIndex advances before the request; the error handlers undo this step for pages above 1.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    /**
     * Example: a logged-in refresh sets pageIndex to 1 and fetches both the account header and the
     * post list, while load-more on page 2 fetches only the post list.
     */
    private fun loadData() {
        val user = UserInfo.getUserInfo(activity)
        mode = if (user.isLogin()) LOGIN else NOLOGIN
        if (mode == NOLOGIN) {
            guessYouLike()
        } else {
            if (pageIndex == 1) {
                getAttentionAccount()
            }
            getAttentionPublishList()
        }
    }

    val lanmeLorDetailController by lazy { LanmeLorDetailController() }

    /**
     * Only onRefreshSuccess does any work, so the header holder changes only on a successful
     * fetch. result!! throws if the callback delivers null.
     */
    private fun getAttentionAccount() {
        lanmeLorDetailController.getMyAttentionPublicNumberList(UserInfo.getUserInfo(context).cmsAccessToken, pageIndex, perPageSize, object : IGetSpecialNumberTypeCallback<PublicNumberList> {
            override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {

            }

            override fun onLoadMoreFailed(tagObj: Any) {

            }

            override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                val data= result!!.data
                val meta = data.meta as List<PublicNumber>
                holder.updateData(meta)
            }

            override fun onRefreshFailed(tagObj: Any) {
            }
        })
    }


    private fun getAttentionPublishList() {
        // The raw response passes through handleAttentionList to become a
        // LanmeLorAttentionListResult, then through the shared scheduler transformer before onNext
        // touches the views.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(catalogID, pageIndex, perPageSize, UserInfo.getUserInfo(context).cmsAccessToken)
                .compose<LanmeLorAttentionListResult>(LanmeLorRxUtils.handleAttentionList())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<LanmeLorAttentionListResult> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: LanmeLorAttentionListResult) {
                        closeStateView()
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                        // On page 1 the old rows are cleared, so a refresh replaces the list,
                        // while later pages append to it.
                        if (pageIndex == 1) {
                            followAdapter.data.clear()
                        }
                        followAdapter.data.addAll(t.lanmeLorListItemList)
                        recyclerView.notifyDataSetChanged()
                        // A non-null but empty page ends load-more. A null list skips this check.
                        if (t.lanmeLorListItemList != null && t.lanmeLorListItemList.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }

                    // Failures close the state view, finish the refresh and load-more animation
                    // on refreshLayout, and step back the page that failed to load.
                    override fun onError(e: Throwable) {
                        closeStateView()
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                        if (pageIndex > 1) {
                            pageIndex--
                        }
                    }

                    override fun onComplete() {

                    }
                })

    }


    /**
     * Fetches recommendations for logged-out users into recommendAdapter, using the same pageIndex
     * and perPageSize as the followed-posts request.
     */
    private fun guessYouLike() {
        DataInvokeUtil.guanzhuliebiao(pageIndex, perPageSize, null, object : Callback.CommonCallback<GuanZhuModel> {
            override fun onSuccess(result: GuanZhuModel?) {
                closeStateView()
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                if (pageIndex == 1) {
                    recommendAdapter.data.clear()
                }
                recommendAdapter.data.addAll(result!!.data.pageRecords)
                recyclerView.notifyDataSetChanged()
                // An empty adapter after merging shows the no-content view. Otherwise an empty
                // page only stops load-more. Example: page 3 returns 0 records while 20 rows are
                // already shown, so no-more-data is set and the list stays visible.
                if (recommendAdapter.data.isEmpty()) {
                    showStateView(TYPE_NO_CONTENT, false)
                } else if (result.data.pageRecords != null && result.data.pageRecords.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // A cancelled request shows the network-error view but leaves the refresh and
            // load-more animations as they are.
            override fun onCancelled(cex: Callback.CancelledException?) {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }

            // A failure ends both animations, rolls pageIndex back for pages above 1 so the next
            // load-more retries the same page, and shows the network-error view.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                if (pageIndex > 1) {
                    pageIndex--
                }
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }

            // onFinished runs after both success and failure; it closes the state view only when
            // there are items to show, so an error or no-content view stays over an empty list.
            override fun onFinished() {
                if (recommendAdapter.data.isNotEmpty()) {
                    closeStateView()
                }
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode swap runs before the first load, so the results land in the adapter that
        // matches the login state.
        resetRecyclerViewMode()
        loadData()
        // Tapping the loading view starts the refresh layout's auto-refresh, which goes back
        // through onRefresh and resets pageIndex to 1.
        loadingView?.setOnClickListener {
            refreshLayout.autoRefresh()
        }
        // The logged-out header opens SubscribeMoreActivity by its class name through the nav2
        // startActivity extension.
        noLoginHeader.setOnClickListener { view ->
            view.context.startActivity(SubscribeMoreActivity::class.java.name)
        }
    }

    /**
     * Runs on the main thread for each LoginEvent it receives; the event's contents are not read.
     * It re-applies the mode and lets auto-refresh reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        resetRecyclerViewMode()
        refreshLayout.autoRefresh()
    }

    /**
     * Shows the loading state, then installs the adapter, layout manager and header for the
     * current login state. The other mode's header is removed first so only one header is
     * attached, and the incoming adapter is emptied so stale rows from an earlier session are not
     * shown.
     */
    private fun resetRecyclerViewMode() {
        showStateView(TYPE_LOADING, false)
        if (UserInfo.isLogin(activity)) {
            followAdapter.data.clear()
            recyclerView.removeHeaderView(noLoginHeader)
            recyclerView.apply {
                setLayoutManager(LinearLayoutManager(activity))
                adapter = followAdapter
            }
            recyclerView.addHeaderView(loginHeader)
        } else {
            recommendAdapter.data.clear()
            recyclerView.removeHeaderView(loginHeader)
            recyclerView.apply {
                layoutManager = this@ShanShiPinAttentionPlus.getLayoutManager()
                adapter = recommendAdapter
            }
            recyclerView.addHeaderView(noLoginHeader)
        }
    }


    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>? {
        // The base list fragment is handed recommendAdapter, so the logged-out grid is the default
        // until resetRecyclerViewMode swaps it.
        return recommendAdapter as BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two-column vertical grid, used only in logged-out mode; logged-in mode sets a
        // LinearLayoutManager directly.
        return GridLayoutManager(activity!!, 2, RecyclerView.VERTICAL, false)
    }

    /**
     * articleItem!! throws on a null item. The flag passed to the player is true when the item has
     * a non-empty goods ID. The lambda tags the item with the catalog id as its parent before
     * opening it through NewsItemClickUtils.
     */
    override fun onPlayIcoClick(rootView: View, container: ViewGroup?, articleItem: ArticleItem?) {
        videoPlayerListenerUtil.setPlayerContainer(rootView, container, !TextUtils.isEmpty(articleItem!!.getGoodsID())) {
            articleItem.setParentId(catalogItem?.catid);
            NewsItemClickUtils.OpenItemNewsHandle(
                    activity, articleItem.type,
                    articleItem, catalogItem);
        };
        videoPlayerListenerUtil.setVideoDetail("${catalogItem?.catid}", articleItem);
    }

    /**
     * Inflated with no parent so recyclerView can attach it as a header.
     */
    val noLoginHeader by lazy {
        LayoutInflater.from(activity!!).inflate(R.layout.shanshipin_attentionplus_nologinheader, null)
    }


    val loginHeader by lazy {
        LayoutInflater.from(activity!!).inflate(R.layout.shanshipin_attentionplus_loginheader, null)
    }

    /**
     * First access inflates loginHeader if it has not been inflated yet, and holder keeps
     * rendering into that same header view.
     */
    val holder by lazy { ShanShiPinRecommendHeader(loginHeader) }

}
