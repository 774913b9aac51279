/*
 * Sends follow and unfollow requests for a self-media account and checks whether the user follows
 * one, each with the token and userid of the stored user. send and getAttentionStatus both answer
 * through the one AttentionStatusListener: onSuccess with the resulting follow state, onFail with
 * the server message or the failure text. A successful change is also posted on LiveEventBus, so
 * that other screens watching that account can update.
 */
package com.lanmelor.utils

import android.content.Context
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Follows and unfollows a self-media account for the logged-in user (api/spider/attention and
 * api/spider/unattention); the listener hears the new state, or the server's message.
 */
class SelfMediaAttentionController(private val context: Context, private val listener: AttentionStatusListener) {
    interface AttentionStatusListener {
        fun onSuccess(status: Boolean)
        fun onFail(description: String)
    }

    fun attention(spiderUserId: String?) = send("api/spider/attention", spiderUserId, true)

    fun unAttention(spiderUserId: String?) = send("api/spider/unattention", spiderUserId, false)

    /**
     * follow is both the status posted (1 or 0) and the value handed to onSuccess, so attention
     * reports true and unAttention reports false.
     */
    private fun send(path: String, spiderUserId: String?, follow: Boolean) {
        val user = UserInfo.getUserInfo(context)
        DataInvokeUtil.post(path, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state) {
                    // The key ends with the account id, so only observers of this account hear the
                    // change; a null id makes the key end in "null".
                    LiveEventBus.get("SPIDER_USER_ATTENTION$spiderUserId", SpiderAttention::class.java)
                        .post(SpiderAttention(spiderUserId, if (follow) 1 else 0))
                    listener.onSuccess(follow)
                } else {
                    listener.onFail(result.message ?: "")
                }
            }

            override fun Failure(obj: Any?) = listener.onFail(obj.toString())
            override fun otherData(msg: String?) = listener.onFail(msg ?: "")
        }, BaseMessageReciver(), "token", user.token, "userid", user.userid, "spider_user_id", spiderUserId)
    }

    /** Asks whether the user follows the account; the listener hears true or false. */
    fun getAttentionStatus(spiderUserId: String?) {
        val user = UserInfo.getUserInfo(context)
        DataInvokeUtil.spiderAttentionStatus(user.token, user.userid, spiderUserId, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                val ids = result.orginData?.optJSONArray("data")
                // The reply's data array holds the followed account ids; a false state or a
                // missing array counts as a failure.
                if (!result.state || ids == null) return listener.onFail(result.message ?: "")
                // True when any id matches exactly: with ids ["7", "9"] and spiderUserId "9", the
                // result is true.
                listener.onSuccess((0 until ids.length()).any { ids.optString(it) == spiderUserId })
            }

            override fun Failure(obj: Any?) = listener.onFail(obj.toString())
            override fun otherData(msg: String?) = listener.onFail(msg ?: "")
        }, BaseMessageReciver())
    }
}
