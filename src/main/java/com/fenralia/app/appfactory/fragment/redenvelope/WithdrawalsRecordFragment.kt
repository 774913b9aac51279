/*
 * Shows the withdrawals through ListRefreshFragment, with WithdrawalsRecordPresenter fetching the
 * pages and an inline view holder binding each record. Paging, empty pages and failures are
 * handled by the parent class. This class only maps a page to its rows and a row to its three text
 * views.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.WithdrawListData
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract

/**
 * The user's withdrawals, 10 a page (WithdrawalsRecordPresenter).
 */
class WithdrawalsRecordFragment : ListRefreshFragment<WithdrawListData, WithdrawListData.Withdraw>() {

    /**
     * A null meta is treated by the parent as an empty page, which ends paging or shows no
     * content.
     */
    override fun rows(data: WithdrawListData) = data.meta

    override fun getPresenter(): BaseRefreshContract.BaseRefreshPresenter = WithdrawalsRecordPresenter(this, requireContext())

    override fun getAdapter(): BaseAdapter<WithdrawListData.Withdraw> = object : BaseAdapter<WithdrawListData.Withdraw>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : BaseViewHolder<WithdrawListData.Withdraw>(layoutInflater.inflate(R.layout.item_withdrawals_record, parent, false)) {
                override fun onBindViewHolder(position: Int, data: WithdrawListData.Withdraw, adapter: BaseAdapter<WithdrawListData.Withdraw>) {
                    // The base binding runs first; then money, time and status name are shown as
                    // received, without formatting.
                    super.onBindViewHolder(position, data, adapter)
                    itemView.findViewById<TextView>(R.id.tv_money).text = data.money
                    itemView.findViewById<TextView>(R.id.tv_time).text = data.create_time
                    itemView.findViewById<TextView>(R.id.tv_title).text = data.status_name
                }
            }
    }
}
