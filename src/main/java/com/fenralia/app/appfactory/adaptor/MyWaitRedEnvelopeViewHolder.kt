/*
 * Binds one pending red-envelope row and lets its state label claim it. onBindViewHolder fills
 * title, deadline and amount from mData and styles the label by status. A tap passes through
 * onClickTraced for tracking, then onStateClick, which tags itemView with the current mData and
 * calls getRedEnvelope. That posts the user id, type 1 and red_code to receiveRedEnvelope; on
 * success it restyles the label, sets mData.status and refreshes member info, but only while the
 * tag still matches mData. The label's clickability is shared state that bind, click and response
 * handlers all set.
 */
package com.fenralia.app.appfactory.adaptor

import android.util.Log
import android.view.View
import android.widget.TextView
import com.ixnevex.appfactory.adaptor.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.HashMap

class MyWaitRedEnvelopeViewHolder(itemView: View) :
    BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    private val mTvRedEnvelopeState: TextView = itemView.findViewById(R.id.tv_red_envelope_state)
    /**
     * Captured once from the inflated layout before any bind changes the text, so the else branch
     * of bind can restore the original label on a recycled view.
     */
    private val mDefaultStateText: CharSequence = mTvRedEnvelopeState.text

    private val mTvRedEnvelopeTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val mTvRedEnvelopeEndTime: TextView = itemView.findViewById(R.id.tv_time)
    private val mTvRedEnvelopeMoney: TextView = itemView.findViewById(R.id.tv_money)

    /**
     * onStateClick starts a claim only while this is false.
     */
    private var mRedEnvelopeState = false


    init {
        // Clicks go through onClickTraced, so tracking is recorded before the claim logic runs.
        mTvRedEnvelopeState.setOnClickListener(View.OnClickListener { view -> onClickTraced(itemView, view) });
    }

    private fun onStateClick(itemView: View, view: View?) {
        if (!mRedEnvelopeState) {
            // Disabled until the request answers, which prevents duplicate claims from fast taps.
            // onError re-enables it, so the claim can be retried after a network failure.
            view?.isClickable = false
            // onNext compares this reference by identity with mData to tell whether the response
            // still belongs to the item that was tapped.
            itemView.tag = mData
            getRedEnvelope()
        }
    }

    override fun onBindViewHolder(
        position: Int,
        data: RedEnvelopeData,
        adapter: BaseAdapter<RedEnvelopeData>,
    ) {
        super.onBindViewHolder(position, data, adapter)

        mTvRedEnvelopeTitle.text = mData?.scene_name
        // The deadline text is end_time_format followed by a fixed suffix; a null mData or field
        // prints null in its place.
        mTvRedEnvelopeEndTime.text = String.format("%s前可领取", mData?.end_time_format)
        mTvRedEnvelopeMoney.text = mData?.receive_price

        // Status 1 means already claimed: the label turns grey and stops taking taps. The else
        // branch restores the default text and clickability for a recycled view.
        if (mData?.status == 1) {
            // Built with the same color and dimen15 corner radius as in onNext, so a claimed row
            // looks the same whether it was bound that way or just claimed.
            val stateDrawable = DrawableUtils.GradientDrawableBuilder()
                .setColor(-0x222223)
                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                .create()

            mTvRedEnvelopeState.text = "已领取"
            mTvRedEnvelopeState.background = stateDrawable
            mTvRedEnvelopeState.isClickable = false
        } else {
            mTvRedEnvelopeState.setBackgroundResource(R.drawable.wait_receive_red_envelope_bg)
            mTvRedEnvelopeState.text = mDefaultStateText
            mTvRedEnvelopeState.isClickable = true
        }
    }

    /**
     * Returns early with a log when no data is bound, so no request is sent.
     */
    private fun getRedEnvelope() {
        if (mData == null) {
            Log.e(tag, "mData is null ")
            return
        }

        // The request body holds the current user's id, a fixed type of 1 and the item's red_code;
        // the null check above is what lets mData!! hold here.
        val map: MutableMap<String, String> = HashMap()
        map["user_id"] = UserInfo.getUserInfo(itemView.context).userid
        map["type"] = "1"
        map["red_code"] = mData!!.red_code
        DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(map)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(jsonObject: JSONObject) {
                    try {
                        // A missing state key counts as failure, since optBoolean falls back to
                        // false.
                        if (jsonObject.optBoolean("state", false)) {
                            // The holder may have been rebound to other data meanwhile
                            if (itemView.tag !== mData) {
                                return
                            }
                            val stateDrawable = DrawableUtils.GradientDrawableBuilder()
                                .setColor(-0x222223)
                                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                                .create()

                            // On success the label keeps the unclickable state set in
                            // onStateClick, and status = 1 makes a later rebind of the same object
                            // show the claimed style.
                            mTvRedEnvelopeState.background = stateDrawable
                            mTvRedEnvelopeState.text = "已领取"
                            mData?.status = 1

                            // Member info is refreshed only after a successful claim for the
                            // still-bound item; a stale response has already returned above.
                            MemberUtils.refreshMemberInfo()
                        } else {
                            // The server's error description is shown and the label re-enabled for
                            // another try; a missing error object makes the chained optString
                            // throw, which the catch turns into the generic failure toast.
                            Utility.showToast(
                                itemView.context,
                                jsonObject.optJSONObject("error").optString("description")
                            )
                            mTvRedEnvelopeState.isClickable = true
                        }
                    } catch (e: Exception) {
                        Utility.showToast(itemView.context,"领取红包失败")
                    }
                }

                override fun onError(e: Throwable) {
                    Utility.showToast(itemView.context,"领取红包失败")
                    mTvRedEnvelopeState.isClickable = true
                }

                override fun onComplete() {}
            })
    }
    /**
     * Tracking runs first, then the claim logic; itemView is passed through so onStateClick can
     * tag it.
     */
    private fun onClickTraced(itemView: View, view: View?) {
        AutoTrackerAgent.onViewClick(view);
        onStateClick(itemView, view);
    }
}
