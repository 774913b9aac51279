/*
 * A fragment that shows a catalog's short-video articles in a two-column grid, one page at a time,
 * and opens the full-screen player on tap. initArgs must run before initView: it builds the
 * callback and then the NewsListDataInvoker that holds it, and initView's first refresh calls that
 * invoker. refresh and loadMore set the shared pageIndex and then request a page. The result comes
 * back through an inner callback, which fills or extends the adapter's list and settles the
 * refresh layout. Page 1 always replaces the list, and later pages append to it.
 */
package com.fenralia.app.newsmodule.fragment.video.vod

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutManager

import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.torvarex.project.shanshipin.listadpter.SpaceItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.LogUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter.ItemClickListener
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SmallVideoNewsListFragment : BaseRecyclerListFragment<SmallVideoListAdapter?>(), ItemClickListener {
    /**
     * Set in initCallBackInstance. If the constructor throws, this stays null, and the invoker is
     * then built with a null callback.
     */
    var dataCallback: BaseDataInvokeCallBack<out BaseMessageReciver?>? = null
    var dataInvoker: NewsListDataInvoker? = null
    val LOGIN = 1
    val REFRESH = 2
    /**
     * Decides what a tap on the loading image does: LOGIN opens login, and any other value shows
     * the loading state and reloads.
     */
    var Mode = 2
    override fun getRecyclerAdapter(): SmallVideoListAdapter? {
        val listAdapter = SmallVideoListAdapter(activity)
        listAdapter.setItemClickListener(this)
        return listAdapter
    }

    override fun getLayoutManager(): LayoutManager? {
        // Two columns stacked vertically, so consecutive items fill each row left to right.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        return gridLayoutManager
    }

    override fun initView() {
        super.initView()

        // The spacing decoration and the padding below use the same dimension, so the outer gap
        // matches the gap between cells.
        recyclerView.addItemDecoration(SpaceItem(activity!!.resources.getDimensionPixelSize(R.dimen.dimen2)))

        recyclerView.setHasFixedSize(true)
        // With no animator, notify calls redraw items without change or insert animations.
        recyclerView.setItemAnimator(null)
        recyclerView!!.setPadding(resources.getDimension(R.dimen.dimen2).toInt(), 0, resources.getDimension(R.dimen.dimen2).toInt(), 0)
        loadingImage.setOnClickListener {
            if (Mode == LOGIN) {
                LoginUtils.invokeLogin(activity)
            } else {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }
        // The first load happens here, so dataInvoker must already exist from initArgs or the !!
        // in load throws.
        refresh()
    }

    override fun initArgs() {
        super.initArgs()
        initCallBackInstance()
        initDataInvoker()
    }

    /**
     * pageIndex 1 is the signal the success callback uses to clear the list and finish the
     * pull-to-refresh.
     */
    protected fun refresh() {
        pageIndex = 1
        load()
    }

    /**
     * The index moves forward before the request. fault moves it back, so a failed page 3 leaves
     * it at 2 and the next loadMore asks for page 3 again.
     */
    protected fun loadMore() {
        pageIndex++
        load()
    }

    private fun load() {
        Mode = REFRESH
        // The response is delivered to the callback given to the invoker, not returned here.
        dataInvoker!!.getArticleListById(catalogID, pageIndex, perPageSize)
    }

    protected fun initDataInvoker() {
        dataInvoker = NewsListDataInvoker(dataCallback as DataInvokeCallBack<*>?)
    }

    private fun initCallBackInstance() {
        try {
            dataCallback = BaseNewsDataInvokeCallBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>) {
        // The player gets the adapter's whole current list plus the tapped position, so it can
        // page through the items already loaded.
        TikTokActivity.startActivity(context!!, ((recyclerAdapter as SmallVideoListAdapter).data as ArrayList<ArticleItem>), index, catalogItem.catid, 0, 0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dataInvoker != null) {
            // Releases the invoker when the fragment is destroyed.
            dataInvoker!!.destory()
        }
    }

    protected val dataInvokeCallBackClass: Class<out BaseDataInvokeCallBack<out BaseMessageReciver?>>
        protected get() = BaseNewsDataInvokeCallBack::class.java

    /**
     * Shared failure handling. Subclasses only add success.
     */
    abstract inner class BaseDataInvokeCallBack<T : BaseMessageReciver?> : DataInvokeCallBack<T> {
        override fun fault(req: Any) {
            // Both refresh and load-more are stopped, since either could be the call that failed.
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore()
            pageIndex--
            if (recyclerAdapter != null && ((recyclerAdapter as SmallVideoListAdapter).data == null || (recyclerAdapter as SmallVideoListAdapter).data.size == 0)) {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            } else if (recyclerAdapter != null && ((recyclerAdapter as SmallVideoListAdapter).data == null || (recyclerAdapter as SmallVideoListAdapter).data.size == 0)) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                closeStateView()
            }
            // Shows a failure toast in every fault case.
            ViewUtils.showToast(activity, "获取数据失败")
        }
    }

    inner class BaseNewsDataInvokeCallBack : BaseDataInvokeCallBack<ArticleListData?>() {
        override fun success(result: ArticleListData?) {
            // Only page 1 comes from a refresh, so only then is the refresh indicator finished.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            }
            if (result == null) return
            // A false more flag switches the footer to its no-more-data state, so further
            // load-more calls stop.
            if (!result!!.more) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
            val rootObj = result!!.orginData.optJSONObject("data")
            // Float buttons are checked only for page 1, using the data object of the raw JSON,
            // and are hidden when it has no float field.
            if (pageIndex == 1) {
                if (FloatButtonGroup.haveFloatField(rootObj)) {
                    initFloatWin(rootObj)
                } else {
                    hideFloatWin()
                }
            }
            // A null article list leaves the adapter and state view unchanged.
            if (result!!.articleList != null) {
                closeStateView()
                if (pageIndex == 1) {
                    (recyclerAdapter as SmallVideoListAdapter).data.clear()
                }
                (recyclerAdapter as SmallVideoListAdapter).data.addAll(
                        (result!!.articleList))
                val itemCount = (recyclerAdapter as SmallVideoListAdapter).itemCount
                LogUtil.i("result.componentItems " + result!!.componentItems.size)
                // For example, with 10 items already shown and 10 new ones on page 2, itemCount is
                // 20, so 10 rows are inserted starting at position 10.
                if (pageIndex == 1) {
                    recyclerView.notifyDataSetChanged()
                } else {
                    // itemCount is taken after addAll: the new items start that many before it
                    recyclerView.notifyItemRangeInserted(itemCount - result!!.articleList.size, result!!.articleList.size)
                }
            }
        }
    }
}
