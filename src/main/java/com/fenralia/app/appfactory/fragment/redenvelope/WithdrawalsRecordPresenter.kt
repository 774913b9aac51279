/*
 * Fetches the current user's withdrawal records ten at a time and feeds them to a BaseRefreshView
 * typed on WithdrawListData. refresh, also run by start, sets the shared page counter back to 1
 * and subscribes refreshObserver. loadMore raises the counter first and subscribes
 * loadMoreObserver. Both observers treat a true "state" field as success, parse the "data" string
 * with Gson and report to the view. On a false state or a parse error they pass the raw response
 * object to the view, and on a stream error they pass an empty string. In every load-more failure
 * path the counter is stepped back.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context
import android.util.Log
import com.ixnevex.appfactory.fragment.base.BaseRefreshContract
import com.google.gson.Gson
import com.fenralia.app.appfactory.model.WithdrawListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class WithdrawalsRecordPresenter(view: BaseRefreshContract.BaseRefreshView<WithdrawListData>, context: Context) :
    BaseRefreshContract.BaseRefreshPresenter {
    val TAG = this.javaClass.simpleName
    val refreshView: BaseRefreshContract.BaseRefreshView<WithdrawListData> = view
    /**
     * Shared by both observers; refresh sets it to 1 and each loadMore adds one before sending.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    private val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    /**
     * Read once at construction; its userid is sent with every list request.
     */
    private val userInfo: UserInfo = UserInfo.getUserInfo(context)
    override fun refresh() {
        // Any page reached through loadMore is dropped, so the next loadMore asks for page 2.
        page = 1
        lanmeLorApi.withdrawList(userInfo.userid, page, pageSize).compose(RxUtils.schedulersTransformer()).subscribe(refreshObserver)
    }

    override fun loadMore() {
        // Incremented before the request and restored on failure, so a retry asks for the same
        // page.
        page++
        lanmeLorApi.withdrawList(userInfo.userid, page, pageSize).compose(RxUtils.schedulersTransformer()).subscribe(loadMoreObserver)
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

        override fun onNext(t: JSONObject) {
            // A missing or non-boolean "state" reads as false and is treated as a failed refresh.
            val state = t.optBoolean("state")
            if (state) {
                // An absent "data" field becomes an empty string, which Gson parses to null and
                // passes to onRefreshSuccess.
                val s = t.optString("data")
                try {

                    val data = Gson().fromJson(s.toString(), WithdrawListData::class.java)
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
            // No response exists on a stream error, so an empty string stands in for the JSON
            // object.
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

        override fun onNext(t: JSONObject) {
            // Mirrors refreshObserver but reports through the load-more callbacks and undoes the
            // page increment on every failure.
            val state = t.optBoolean("state")
            if (state) {
                val s = t.optString("data")
                try {

                    val data = Gson().fromJson(s.toString(), WithdrawListData::class.java)
                    refreshView.onLoadMoreSuccess(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "refreshObserver onNext error")
                    // Undoes loadMore's increment when the page data cannot be parsed, so page 4
                    // failing leaves page at 3.
                    page--
                    refreshView.onLoadMoreFailed(t)
                }
            } else {
                // The server rejected the page, so the counter drops back and a retry asks for it
                // again.
                page--
                refreshView.onLoadMoreFailed(t)
            }

        }

        override fun onError(e: Throwable) {
            // Transport failures roll back the page the same way before telling the view.
            page--
            refreshView.onLoadMoreFailed("")
            e.printStackTrace()
        }

    }
}
