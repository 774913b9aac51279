/*
 * Shows an author's menu items as a paged list. newInstance packs the menu item, user id and a
 * style flag into the arguments. The flag picks one of two adapters, and onViewCreated reads the
 * other two values and adds a divider. Pull-to-refresh and load-more both set pageIndex before
 * calling loadData. loadData fetches one page, parses it and either replaces or appends the list;
 * a play-icon click is handed to a lazily built video player helper.
 */
package com.lanmelor.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.ShanShiPinAuthorPageAdapter
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.lanmelor.adapter.LanmeLorMenuItemFragmentListAdapter
import com.lanmelor.details.ArticleShareActivity
import com.lanmelor.details.been.BaseData
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.details.been.menufragmentlist.Meta
import com.lanmelor.view.RecycleViewDivider
import io.reactivex.functions.Consumer

class LanmeLorMenuItemFragment : BaseRecyclerListFragment<BaseRecyclerAdapterX<IMenuItemList>>(), OnRefreshLoadMoreListener,PlayClickListener {


    companion object {

        /**
         * Argument keys shared by newInstance and the reads in getRecyclerAdapter and
         * onViewCreated.
         */
        const val DATA = "data"
        const val USER_ID = "user_id"

        /**
         * JvmOverloads also gives Java callers a two-argument form, where isShanShiPinStyle
         * defaults to false.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(mentItem: AuthorMenuItem, user_id:String, isShanShiPinStyle:Boolean = false): LanmeLorMenuItemFragment =
            LanmeLorMenuItemFragment().apply {
                arguments = bundleOf(DATA to mentItem, USER_ID to user_id, IS_SHANSHIPIN_STYLE to isShanShiPinStyle)
            }

        const val IS_SHANSHIPIN_STYLE = "IS_SHANSHIPIN_STYLE"

    }


    /**
     * Set only inside getRecyclerAdapter, from the same argument that chooses the adapter.
     */
    private var isShanShiPinStyle :Boolean =  false

    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<IMenuItemList> {
        // A missing argument bundle or key gives false, so the LanmeLor adapter is used.
        isShanShiPinStyle = arguments?.getBoolean(IS_SHANSHIPIN_STYLE,false)?:false
        // The ShanShiPin adapter gets this fragment as its PlayClickListener, so its play taps
        // arrive in onPlayIcoClick.
        return if (isShanShiPinStyle) ShanShiPinAuthorPageAdapter(activity!!, this) else LanmeLorMenuItemFragmentListAdapter(activity)
    }

    override fun initView() {
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
    }


    /**
     * Both are filled from the arguments in onViewCreated and are sent with every request in
     * loadData.
     */
    var menuItem: AuthorMenuItem? = null
    var user_id:String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuItem = arguments?.getParcelable<AuthorMenuItem>(DATA)
        user_id = arguments?.getString(USER_ID,"")

        val divider = RecycleViewDivider(
            activity!!,
            DividerItemDecoration.VERTICAL,
            R.drawable.recycler_view_divider
        )
        recyclerView?.addItemDecoration(divider)
        f5()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request, so each load-more asks for the next page.
        // A failed request steps the index back again.
        this.pageIndex++
        loadData()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 is the value loadData treats as "replace the list and attach the adapter" rather
        // than "append".
        this.pageIndex = 1
        loadData()
    }

    private fun loadData() {
        val subscriber = Consumer<AuthorMenuItemResult> { result ->
            if (null == activity) return@Consumer
            refreshLayout.finishRefresh()
            closeStateView()
            //处理状态
            if (this.pageIndex == (result.data as BaseData<Meta>).paging.lastPage) {
                this.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }

            if (result.isState) {

                when (menuItem?.type) {
                    1 -> {

                        // Only menu type 1 changes the list: page 1 replaces it with the new
                        // articles and later pages append to it.
                        if (this.pageIndex == 1) {
                            recyclerAdapter.data =
                                (result.data as BaseData<Meta>).meta.article
                        } else {
                            recyclerAdapter.data.addAll(
                                (result.data as BaseData<Meta>).meta.article
                            )
                        }
                        if (this.pageIndex == 1) {
                            // The adapter is attached on page 1; later pages only notify it
                            // because the same data list has grown.
                            recyclerView.adapter = recyclerAdapter
                        } else {
                            recyclerAdapter.notifyDataSetChanged()
                        }

                        // The host share screen receives the whole list built up so far, not just
                        // the newest page.
                        if(activity is ArticleShareActivity){
                            (activity as ArticleShareActivity).setShareData(recyclerAdapter.data as List<IMenuItemList>?)
                        }


                   }
                    2 -> {
                        Log.w("FUCK", "no action")
                    }
                    3 -> {
                        Log.w("FUCK", "no action")
                    }

                }
            }
            // After every successful reply, including one with isState false, an empty list shows
            // the no-content state view.
            if (recyclerAdapter?.data != null && recyclerAdapter?.data!!.isEmpty()) {
                showStateView(TYPE_NO_CONTENT, false)
            }
        }
        val error = Consumer<Throwable> { throwable ->
            Log.w("FUCK", throwable.message.toString())
            // A failed request shows the network state view, finishes the refresh or load-more
            // animation and undoes the pageIndex increment from onLoadMore.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // The guard keeps pageIndex at least 1, so a failed refresh on page 1 stays on page 1.
            if (this.pageIndex > 1) this.pageIndex--
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
        // The request carries user_id, the menu item id and pageIndex. The reply is moved onto the
        // schedulers from RxUtils and then parsed into AuthorMenuItemResult.
        DataInvokeUtil.getLanmeLorApi().getAuthorMenuContent(this.user_id, this.menuItem?.id, this.pageIndex)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AuthorMenuItemResult::class.java))
            .subscribe(subscriber, error)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)

    }

        /**
         * The container gets a flag that is true when the item has a non-empty goodsID. The tap
         * callback tags the item with the catalog's catid before opening it.
         */
        override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
        videoPlayerListenerUtil.setPlayerContainer(
            rootView, container, TextUtils.isEmpty(item.goodsID).not()
        ) { v ->
            item.setParentId(catalogItem?.catid)
            NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item,catalogItem)
        }
        // The string template turns a null catid into the text "null".
        videoPlayerListenerUtil.setVideoDetail("${catalogItem?.catid}", item)
    }


    /**
     * Built on first use, so recyclerView and activity already exist when the helper is created.
     */
    val videoPlayerListenerUtil: VideoListPlayerUtil by lazy { VideoListPlayerUtil(activity,recyclerView) }

}
