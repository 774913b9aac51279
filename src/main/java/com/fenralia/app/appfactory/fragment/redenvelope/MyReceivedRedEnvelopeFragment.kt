package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeViewHolder
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.appfactory.model.RedEnvelopeListData
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract
import com.ixnevex.appfactory.fragment.base.BaseRefreshFragment

/**
 * The user's red envelopes of a status (argument "status", 0 waiting to be claimed), 10 a page
 * (MyReceivedRedEnvelopePresenter); each row has its claim button.
 */
class MyReceivedRedEnvelopeFragment :
    BaseRefreshFragment<BaseRefreshContract.BaseRefreshPresenter, RedEnvelopeListData, RedEnvelopeData>() {

    override fun getPresenter(): BaseRefreshContract.BaseRefreshPresenter =
        MyReceivedRedEnvelopePresenter(this, requireContext(), getFragmentArguments().getInt("status"))

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun getAdapter(): BaseAdapter<RedEnvelopeData> = object : BaseAdapter<RedEnvelopeData>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyWaitRedEnvelopeViewHolder(layoutInflater.inflate(R.layout.item_wait_red_envelope, parent, false))
    }

    override fun initView() {
        super.initView()
        p?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {
        p = presenter
    }

    override fun onRefreshSuccess(data: RedEnvelopeListData) {
        smartRefreshLayout?.finishRefresh()
        baseAdapter?.listData = data.meta ?: ArrayList()
        if (baseAdapter?.itemCount == 0) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun onLoadMoreSuccess(data: RedEnvelopeListData) {
        if (data.meta.isNullOrEmpty()) smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        else {
            smartRefreshLayout?.finishLoadMore()
            baseAdapter?.addListData(data.meta)
        }
    }

    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh(false)
        showStateView(TYPE_NETWORK, false)
    }

    override fun onLoadMoreFailed(data: Any?) {
        smartRefreshLayout?.finishLoadMore(false)
    }
}
