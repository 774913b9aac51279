/*
 * Shows one of two feeds depending on whether the user is logged in. Logged-in users get a
 * horizontal row of followed accounts plus a paged video list; logged-out users get a two-column
 * grid of recommended records and a link to the full list. Each list is a mutable field shared by
 * reference with its adapter: callbacks change the list in place and then call
 * notifyDataSetChanged. Page counters are reset in onResume and on pull-to-refresh, and the
 * response callbacks advance them, so each load-more asks for the page after the last one
 * received.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity
import com.torvarex.project.shanshipin.listadpter.ShanShiPinFollowAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.nav2.fragment.HqySBFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils
import com.lanmelor.model.listitem.LanmeLorListItem

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.xutils.common.Callback

class ShanShiPinAttentionPublishList : HqySBFragment() {

    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    /**
     * Backing list for the recommend grid; the adapter holds this same instance, so it is only
     * cleared and refilled, never replaced.
     */
    private var data = mutableListOf<PageRecords>()
    private lateinit var shanShiPinRecommendAdapter: ShanShiPinRecommendAdapter
    /**
     * Next recommend page to request, starting at 1; it becomes Int.MAX_VALUE once a response
     * reports no further page.
     */
    private var pageNum = 1
    /**
     * Account id passed as the first argument of every video-feed request.
     */
    private lateinit var id: String
    /**
     * Next video page to request; getVideo sets it to the requested page plus one after each page
     * arrives.
     */
    private var videoPageNum = 1
    private var followData = mutableListOf<PublicNumber>()
    private var videoData = mutableListOf<LanmeLorListItem>()
    private lateinit var shanShiPinFollowAdapter: ShanShiPinFollowAdapter
    private lateinit var shanShiPinVideoAdapter: ShanShiPinVideoAdapter
    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_account_publishlist
    }

    /**
     * The login state is checked on every resume, so logging in or out elsewhere switches the
     * visible section on return.
     */
    override fun onResume() {
        super.onResume()
        var userInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.llLogin).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLogout).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvUserFollow)
                .layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // New adapters are created on each resume but wrap the same list fields, so items
            // loaded earlier are still there until the reload clears them.
            shanShiPinFollowAdapter = ShanShiPinFollowAdapter(requireContext(), followData)
            requireView().findViewById<RecyclerView>(R.id.rvUserFollow)
                .adapter = shanShiPinFollowAdapter
            requireView().findViewById<RecyclerView>(R.id.rvVideo)
                .layoutManager = LinearLayoutManager(context)
            shanShiPinVideoAdapter = ShanShiPinVideoAdapter(requireContext(), videoData)
            requireView().findViewById<RecyclerView>(R.id.rvVideo)
                .adapter = shanShiPinVideoAdapter

            // The followed-account row and the video feed are requested independently; each
            // callback refreshes only its own adapter.
            getFollow()
            // The counter is reset to 1 here, so a resume reloads the list from the first page.
            videoPageNum = 1
            getVideo(videoPageNum, true)
        } else {
            requireView().findViewById<LinearLayout>(R.id.llLogout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLogin).visibility = View.GONE
            // The grid shows two recommended records per row.
            var gridLayoutManager = GridLayoutManager(context,2)
            requireView().findViewById<RecyclerView>(R.id.rvFollow).layoutManager = gridLayoutManager
            shanShiPinRecommendAdapter = ShanShiPinRecommendAdapter(requireContext(), data)
            requireView().findViewById<RecyclerView>(R.id.rvFollow).adapter = shanShiPinRecommendAdapter
            // The counter is reset to 1 here, so a resume reloads the list from the first page.
            pageNum = 1
            getRecommendList(pageNum,true)
            requireView().findViewById<TextView>(R.id.tvGoAll).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ShanShiPinAttentionMoreActivity.start(requireContext())
                }

            })
        }
    }

    override fun initView() {
        // If the "id" argument is absent, calling toString on the null gives the text "null", and
        // that text is what getVideo sends.
        id = fragmentArguments?.getString("id").toString()
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        lanmeLorDetailController = LanmeLorDetailController()

        // Load-more requests for the recommend grid reuse pageNum as getRecommendList left it, so
        // they continue from the last page received.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setEnableAutoLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Once the no-more-pages marker is set, the footer is told there is no more data.
                if (pageNum == Int.MAX_VALUE) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setNoMoreData(true)
                }
                getRecommendList(pageNum,false)
                // The footer is stopped as soon as the request starts, not when the response
                // arrives.
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 and passes isRefresh, so the callback clears the old
                // records before adding the new ones.
                pageNum = 1
                getRecommendList(pageNum,true)
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).finishRefresh()
            }

        })
        //视频列表
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setEnableAutoLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Nothing sets videoPageNum to Int.MAX_VALUE, so this check stays false unless the
                // counter is changed somewhere else.
                if (videoPageNum == Int.MAX_VALUE) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setNoMoreData(true)
                }
                // getVideo advances videoPageNum after each successful page, so each load-more asks
                // for the next page and appends its items after the existing ones.
                getVideo(videoPageNum,false)
                requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                videoPageNum = 1
                getVideo(videoPageNum,true)
                requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).finishRefresh()
            }

        })
        requireView().findViewById<TextView>(R.id.tvAllFollow).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ShanShiPinAttentionMoreActivity.start(requireContext())
            }

        })
    }

    /**
     * The pageNum parameter hides the field of the same name, so the callback uses
     * this@ShanShiPinAttentionPublishList to update the field. For example, a refresh asks for
     * page 1 with 10 items; if hasNextPage is true the field becomes 2, and the next load-more
     * asks for page 2.
     */
    private fun getRecommendList(pageNum: Int, isRefresh: Boolean) {
        // The null argument is passed as given; the callback is expected on the thread where the
        // adapter can be updated.
        DataInvokeUtil.guanzhuliebiao(pageNum, 10, null, object : Callback.CommonCallback<GuanZhuModel> {
            override fun onSuccess(result: GuanZhuModel?) {
                closeStateView()
                if (isRefresh) {
                    data.clear()
                }
                // result is dereferenced with !!, so a null result throws inside this callback
                // before any records are added.
                if (result!!.data.hasNextPage) {
                    ++this@ShanShiPinAttentionPublishList.pageNum
                } else {
                    // Int.MAX_VALUE marks that there are no more pages
                    this@ShanShiPinAttentionPublishList.pageNum = Int.MAX_VALUE
                }
                // New records are appended after clearing (refresh) or after the existing ones
                // (load-more), so the grid keeps page order.
                data.addAll(result.data.pageRecords)
                shanShiPinRecommendAdapter.notifyDataSetChanged()
            }

            // Failure only closes the state view, leaving the list and page counter as they were,
            // so the next load-more asks for the same page again.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                closeStateView()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                closeStateView()
            }

            // onFinished also closes the state view, so after a success or an error it may be
            // closed twice.
            override fun onFinished() {
                closeStateView()
            }

        })
    }

    private fun getFollow() {
        // The call uses the logged-in user's cmsAccessToken and the literal arguments 1 and 1.
        lanmeLorDetailController.getMyAttentionPublicNumberList(UserInfo.getUserInfo(context).cmsAccessToken,1,1,object :IGetSpecialNumberTypeCallback<PublicNumberList>{
            override fun onRefreshFailed(tagObj: Any) {
                closeStateView()
            }

            override fun onLoadMoreFailed(tagObj: Any) {
                closeStateView()
            }

            // Only a refresh result fills the row; the load-more callbacks just close the state
            // view.
            override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                closeStateView()
                // The meta field is cast to List<PublicNumber> without a check, and result is
                // dereferenced with !!.
                val meta = result!!.data.meta as List<PublicNumber>
                // The row is replaced, not appended, so repeated resumes never show the same
                // account twice.
                followData.clear()
                followData.addAll(meta)
                shanShiPinFollowAdapter.notifyDataSetChanged()
            }

            override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                closeStateView()
            }

        })
    }

    /**
     * Loads the followed-content video feed for id in pages of 10. Both onError and onComplete
     * close the state view.
     */
    private fun getVideo(pageNum: Int, isRefresh: Boolean) {
        val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        // The request uses the fragment's id, the requested page, a page size of 10 and the user's
        // token; the two compose steps are applied in order, the result handler first and then the
        // scheduler transformer.
        lanmeLorApi.getLanmeLorAttentionList(id, pageNum, 10, UserInfo.getUserInfo(context).cmsAccessToken)
            .compose<LanmeLorAttentionListResult>(LanmeLorRxUtils.handleAttentionList<LanmeLorAttentionListResult>())
            .compose<LanmeLorAttentionListResult>(RxUtils.schedulersTransformer<LanmeLorAttentionListResult>())
            .subscribe(object : Observer<LanmeLorAttentionListResult> {
                override fun onNext(result: LanmeLorAttentionListResult) {
                    if (isRefresh) {
                        videoData.clear()
                    }
                    videoData.addAll(result.lanmeLorListItemList)
                    // The counter comes from the requested page, not from incrementing the field.
                    // For example, a refresh for page 1 sets videoPageNum to 2, whatever value it
                    // had before.
                    videoPageNum = pageNum + 1
                    shanShiPinVideoAdapter.notifyDataSetChanged()
                }

                // An error leaves videoData and videoPageNum unchanged, so a later load-more asks
                // for the same page again.
                override fun onError(e: Throwable) {
                    closeStateView()
                }

                override fun onComplete() {
                    closeStateView()
                }

                // The Disposable is not kept, so the request is not cancelled when the fragment
                // goes away.
                override fun onSubscribe(d: Disposable) {
                }

            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after the base class has set up the view, so the top padding is adjusted on a
        // view that already exists.
        navPaddingTopMatch()
    }
}
