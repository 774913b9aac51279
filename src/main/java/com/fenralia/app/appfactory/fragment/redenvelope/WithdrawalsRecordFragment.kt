package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.WithdrawListData
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract
import com.ixnevex.appfactory.fragment.base.BaseRefreshFragment

/**
 * The user's withdrawals, 10 a page (WithdrawalsRecordPresenter).
 */
class WithdrawalsRecordFragment :
    BaseRefreshFragment<BaseRefreshContract.BaseRefreshPresenter, WithdrawListData, WithdrawListData.Withdraw>() {

    override fun getPresenter(): BaseRefreshContract.BaseRefreshPresenter = WithdrawalsRecordPresenter(this, requireContext())

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun getAdapter(): BaseAdapter<WithdrawListData.Withdraw> = object : BaseAdapter<WithdrawListData.Withdraw>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : BaseViewHolder<WithdrawListData.Withdraw>(layoutInflater.inflate(R.layout.item_withdrawals_record, parent, false)) {
                override fun onBindViewHolder(position: Int, data: WithdrawListData.Withdraw, adapter: BaseAdapter<WithdrawListData.Withdraw>) {
                    super.onBindViewHolder(position, data, adapter)
                    itemView.findViewById<TextView>(R.id.tv_money).text = data.money
                    itemView.findViewById<TextView>(R.id.tv_time).text = data.create_time
                    itemView.findViewById<TextView>(R.id.tv_title).text = data.status_name
                }
            }
    }

    override fun initView() {
        super.initView()
        p?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {
        p = presenter
    }

    override fun onRefreshSuccess(data: WithdrawListData) {
        smartRefreshLayout?.finishRefresh()
        baseAdapter?.listData = data.meta ?: ArrayList()
        if (baseAdapter?.itemCount == 0) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun onLoadMoreSuccess(data: WithdrawListData) {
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
