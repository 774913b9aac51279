package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract
import com.ixnevex.appfactory.fragment.base.BaseRefreshFragment

/**
 * A one-column BaseRefreshFragment whose pages hold their rows in a list (rows(data)): a refresh replaces the rows
 * (an empty list shows no content), a load-more adds them, and an empty page ends the paging.
 */
abstract class ListRefreshFragment<D, I> : BaseRefreshFragment<BaseRefreshContract.BaseRefreshPresenter, D, I>() {

    /**
     * Null counts as an empty page.
     */
    abstract fun rows(data: D): ArrayList<I>?

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun initView() {
        super.initView()
        // Loading starts only after super.initView(); with no presenter set, nothing loads.
        p?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {
        p = presenter
    }

    override fun onRefreshSuccess(data: D) {
        smartRefreshLayout?.finishRefresh()
        // A null row list becomes an empty one, so the adapter never holds null.
        baseAdapter?.listData = rows(data) ?: ArrayList()
        if (baseAdapter?.itemCount == 0) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun onLoadMoreSuccess(data: D) {
        val rows = rows(data)
        // A null or empty page ends the paging; further load-mores stop.
        if (rows.isNullOrEmpty()) smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        else {
            smartRefreshLayout?.finishLoadMore()
            baseAdapter?.addListData(rows)
        }
    }

    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh(false)
        // A failed refresh shows the network state in place of the content.
        showStateView(TYPE_NETWORK, false)
    }

    override fun onLoadMoreFailed(data: Any?) {
        // A failed load-more keeps the rows shown and only stops the footer.
        smartRefreshLayout?.finishLoadMore(false)
    }
}
