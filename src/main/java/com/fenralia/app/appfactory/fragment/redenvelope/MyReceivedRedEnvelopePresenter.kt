/*
 * Loads the current user's received red-envelope records page by page, filtered by the status
 * passed in, and reports them to a BaseRefreshView typed on RedEnvelopeListData. start and refresh
 * reset the shared page counter to 1 and subscribe refreshObserver, while loadMore advances it and
 * subscribes loadMoreObserver. Every request goes through RxUtils.schedulersTransformer. Each
 * observer reads the boolean "state" field, parses the "data" string with Gson and calls the
 * matching success or failure callback on the view. The view gets the raw response object when the
 * state is false or parsing throws, and an empty string when the stream itself errors.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context
import android.util.Log
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract
import com.google.gson.Gson
import com.fenralia.app.appfactory.model.RedEnvelopeListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * description :我收到的红包
 */

class MyReceivedRedEnvelopePresenter(view: BaseRefreshContract.BaseRefreshView<RedEnvelopeListData>, context: Context, private val mStatus: Int) :
    BaseRefreshContract.BaseRefreshPresenter {
    val TAG = this.javaClass.simpleName
    val refreshView: BaseRefreshContract.BaseRefreshView<RedEnvelopeListData> = view
    private var page: Int = 1
    /**
     * Sent with every request; with ten per page, two loadMore calls after a refresh ask for page
     * 3.
     */
    private var pageSize: Int = 10
    private val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    /**
     * The user is looked up once when the presenter is built, and its userid goes into every
     * request.
     */
    private val userInfo: UserInfo = UserInfo.getUserInfo(context)
    override fun refresh() {
        // Starts over from the first page whatever page loadMore had reached.
        page = 1
        lanmeLorApi.redPacketList(userInfo.userid, mStatus, page, pageSize).compose(RxUtils.schedulersTransformer()).subscribe(refreshObserver)
    }

    override fun loadMore() {
        // The page is bumped before the call and rolled back when the request fails or returns
        // a false state, so the next try asks for the same page.
        page++
        lanmeLorApi.redPacketList(userInfo.userid, mStatus, page, pageSize).compose(RxUtils.schedulersTransformer()).subscribe(loadMoreObserver)
    }

    override fun start() {
        refresh()
    }

    /**
     * 监听加载数据
     */
    private val refreshObserver = object : Observer<JSONObject> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        // optBoolean yields false when "state" is missing or not a boolean, so such responses go
        // to onRefreshFailed.
        override fun onNext(t: JSONObject) {
            val state = t.optBoolean("state")
            if (state) {
                // optString gives an empty string when "data" is absent, and Gson turns an empty
                // string into null, which then reaches onRefreshSuccess.
                val s = t.optString("data")
                try {
                    val data = Gson().fromJson(s.toString(), RedEnvelopeListData::class.java)
                    refreshView.onRefreshSuccess(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "refreshObserver onNext error")
                    refreshView.onRefreshFailed(t)
                }
            } else {
                refreshView.onRefreshFailed(t)
            }

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // A stream error carries no response, so the view receives an empty string instead of
            // the JSON object.
            refreshView.onRefreshFailed("")
        }

    }
    /**
     * 监听加载数据
     */
    private val loadMoreObserver = object : Observer<JSONObject> {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }

        // Same parsing as refreshObserver, but results go to the load-more callbacks.
        override fun onNext(t: JSONObject) {
            val state = t.optBoolean("state")
            if (state) {
                val s = t.optString("data")
                try {

                    val data = Gson().fromJson(s.toString(), RedEnvelopeListData::class.java)
                    refreshView.onLoadMoreSuccess(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "loadMoreObserver onNext error")
                    refreshView.onLoadMoreFailed(t)
                }
            } else {
                // Undoes the loadMore increment: a rejected request for page 3 leaves page at 2,
                // so the next loadMore asks for page 3 again.
                page--
                refreshView.onLoadMoreFailed(t)
            }

        }

        override fun onError(e: Throwable) {
            // Same rollback when the request fails before any response arrives.
            page--
            refreshView.onLoadMoreFailed("")
            e.printStackTrace()
        }

    }
}
