/*
 * Contract for paged lists: the presenter's refresh and loadMore results come back through the
 * view's matching success or failure callbacks.
 */
package com.ixnevex.appfactory.fragment.base

interface BaseRefreshContract {
    interface BaseRefreshView<in D> : BaseView<BaseRefreshPresenter> {
        fun onRefreshSuccess(data: D)
        fun onLoadMoreSuccess(data: D)

        fun onRefreshFailed(data: Any?)
        fun onLoadMoreFailed(data: Any?)
    }

    interface BaseRefreshPresenter : BasePresenter {
        fun refresh()
        fun loadMore()
    }
}
