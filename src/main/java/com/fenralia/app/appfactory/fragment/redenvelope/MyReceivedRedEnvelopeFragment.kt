/*
 * Plugs the red-envelope list into ListRefreshFragment. Each page's meta list becomes the rows,
 * and the presenter is built from this fragment, the context and the status argument. Each row is
 * bound by MyWaitRedEnvelopeViewHolder.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeViewHolder
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.appfactory.model.RedEnvelopeListData
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract

/**
 * The user's red envelopes of a status (argument "status", 0 waiting to be claimed), 10 a page
 * (MyReceivedRedEnvelopePresenter); each row has its claim button.
 */
class MyReceivedRedEnvelopeFragment : ListRefreshFragment<RedEnvelopeListData, RedEnvelopeData>() {

    /**
     * A null meta is treated by ListRefreshFragment as an empty page.
     */
    override fun rows(data: RedEnvelopeListData) = data.meta

    /**
     * Bundle.getInt returns 0 when "status" is missing, so a fragment without it lists the waiting
     * envelopes.
     */
    override fun getPresenter(): BaseRefreshContract.BaseRefreshPresenter =
        MyReceivedRedEnvelopePresenter(this, requireContext(), getFragmentArguments().getInt("status"))

    override fun getAdapter(): BaseAdapter<RedEnvelopeData> = object : BaseAdapter<RedEnvelopeData>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyWaitRedEnvelopeViewHolder(layoutInflater.inflate(R.layout.item_wait_red_envelope, parent, false))
    }
}
