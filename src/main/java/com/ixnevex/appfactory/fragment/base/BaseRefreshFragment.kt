package com.ixnevex.appfactory.fragment.base

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixnevex.appfactory.R
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.fragment.INaviateState

abstract class BaseRefreshFragment<P : BaseRefreshContract.BaseRefreshPresenter,D,I> : BaseFragment(), INaviateState, BaseRefreshContract.BaseRefreshView<D> {
    protected var recyclerView: RecyclerView? = null
    protected var smartRefreshLayout: SmartRefreshLayout? = null
    protected var choesd = false
    protected var baseAdapter: BaseAdapter<I>? = null
    abstract fun getPresenter(): P
    abstract fun getLayoutManager(): RecyclerView.LayoutManager
    abstract fun getAdapter():BaseAdapter<I>
    protected var p: BaseRefreshContract.BaseRefreshPresenter? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_base_refresh
    }

    override fun choosed() {
        choesd = true
    }

    override fun unChosoed() {
        choesd = false
    }

    override fun initView() {
        // The presenter is fetched first because every listener below calls through p.
        p = getPresenter()
        loadingView = findViewById(R.id.loadingLayout)
        initStateView()
        // A missing layout yields null, and every later call on it is skipped by the safe calls.
        smartRefreshLayout = findViewById(R.id.ptrLayout) as SmartRefreshLayout?
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setEnableLoadMore(true)
        smartRefreshLayout?.setOnRefreshListener {
            p?.refresh()
        }
        smartRefreshLayout?.setOnLoadMoreListener {
            p?.loadMore()
        }
        recyclerView = findViewById(R.id.mRecyclerView) as RecyclerView?
        baseAdapter = getAdapter()
        recyclerView?.adapter = baseAdapter
        recyclerView?.layoutManager = getLayoutManager()


        // Tapping the state image retries unless a load is already running
        loadingImage?.setOnClickListener {
            currentState.let {
                if (it == TYPE_LOADING)
                    return@let
                // Switching to loading before refreshing makes a second tap during the request hit
                // the early return above.
                showStateView(TYPE_LOADING, false)
                p?.refresh()
            }
        }
        showStateView(TYPE_LOADING, false)


    }
}
