/*
 * One request covers all usable authors of the list, with their ids joined by commas. The reply's
 * "data" array lists the ids the user follows. From that reply, every author in the request gets
 * spiderStatus 1 or 0 and one bus event on its own key.
 */
package com.fenralia.app.newsmodule.utils

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The follow state of the authors of a list.
 */
object SpiderAttentionUtils {
    /**
     * Asks which of the list's authors the user follows, sets each author's isAttention and sends
     * the state through LiveEventBus ("SPIDER_USER_ATTENTION" + id).
     */
    @JvmStatic
    fun handleAttentionList(userInfo: UserInfo, list: List<ILanmeLor2ListItemInfo?>) {
        // Null items and items without a spiderId are skipped, and when none are left no request
        // is made.
        val authors = list.filterNotNull().filter { !it.spiderId.isNullOrEmpty() }
        if (authors.isEmpty()) return
        DataInvokeUtil.spiderAttentionStatus(userInfo.token, userInfo.userid,
            authors.joinToString(",") { it.spiderId }, object : LoadNetworkBack<BaseMessageReciver> {
                override fun Suceess(result: BaseMessageReciver) {
                    // If the reply has no parsed JSON or no "data" array, no status changes and no
                    // event is posted.
                    val followed = result.orginData?.optJSONArray("data") ?: return
                    val ids = (0 until followed.length()).map { followed.optString(it) }.toSet()
                    for (author in authors) {
                        // An author whose id is missing from the set gets 0, so an earlier follow
                        // is cleared. With data ["7"], author 7 gets 1 and author 9 gets 0.
                        author.spiderStatus = if (author.spiderId in ids) 1 else 0
                        LiveEventBus.get("SPIDER_USER_ATTENTION" + author.spiderId, SpiderAttention::class.java)
                            .post(SpiderAttention(author.spiderId, author.spiderStatus))
                    }
                }

                // On a failed request, statuses stay as they were and no event is posted.
                override fun Failure(obj: Any?) {}
                override fun otherData(msg: String?) {}
            }, BaseMessageReciver())
    }
}
