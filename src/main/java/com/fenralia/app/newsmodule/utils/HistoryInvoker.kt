/*
 * Wraps three user-history calls of DataInvokeUtil's API: one page of records, deleting records by
 * id, and clearing all. Each call runs through RxUtils.schedulersTransformer() and reports to the
 * same GetHistoryListCallback. That callback's methods come in success/error pairs, one pair for
 * each call, so a caller implements all six even when it makes only one of the calls.
 */
package com.fenralia.app.newsmodule.utils

import com.fenralia.app.newsmodule.model.HistoryBeanResult
import com.fenralia.app.newsmodule.model.HistoryListParamsBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson

/** The user's browse history on the server: a page of it, deleting some, clearing all. */
class HistoryInvoker {

    interface GetHistoryListCallback {
        fun onSuccess(data: HistoryBeanResult?)
        fun onError()
        fun onDelSuccess()
        fun onDelError()
        fun onClearSuccess()
        fun onClearError()
    }

    fun getHistoryList(userId: String?, params: HistoryListParamsBean, callback: GetHistoryListCallback) {
        // The reply is turned to text and read by Gson into a HistoryBeanResult. onSuccess gets it
        // with no check of the reply's state; only a failed request ends in onError.
        DataInvokeUtil.getLanmeLorApi().getHistoryList(userId, params.page, params.prePage)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ callback.onSuccess(Gson().fromJson(it.toString(), HistoryBeanResult::class.java)) }, { callback.onError() })
    }

    /** ids: the records' ids, separated by commas. */
    fun delHistoryList(userId: String?, ids: String, callback: GetHistoryListCallback) {
        // Success needs the reply's "state" to be true. A reply with any other state and a failed
        // request both end in onDelError.
        DataInvokeUtil.getLanmeLorApi().delHistoryList(userId, ids).compose(RxUtils.schedulersTransformer())
            .subscribe({ if (it.optBoolean("state")) callback.onDelSuccess() else callback.onDelError() }, { callback.onDelError() })
    }

    fun clearHistoryList(userId: String?, callback: GetHistoryListCallback) {
        // Same rule as deleting, reported through the clear pair.
        DataInvokeUtil.getLanmeLorApi().clearHistoryList(userId).compose(RxUtils.schedulersTransformer())
            .subscribe({ if (it.optBoolean("state")) callback.onClearSuccess() else callback.onClearError() }, { callback.onClearError() })
    }
}
