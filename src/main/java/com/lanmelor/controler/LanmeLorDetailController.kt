/*
 * Wraps the self-media account endpoints behind callbacks. attention and unAttention share
 * follow(), which posts the token and account id and reports the new follow state. The two list
 * calls share pageOf(), which sends name/value query pairs and routes the answer by page number to
 * the refresh or load-more side of the callback.
 */
package com.lanmelor.controler

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.Gson
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.interfaces.ILanmeLorAttention
import com.lanmelor.model.attentionlist.PublicNumberList

/**
 * The self-media account requests of the CMS user (its cms access token): follow, unfollow
 * (api/spider/attention, api/spider/unattention), the accounts of a tag (api/spider/tag_accounts)
 * and the followed accounts (api/spider/my_attention), these two paged.
 */
class LanmeLorDetailController {

    fun attention(token: String?, spiderId: String?, callback: ILanmeLorAttention) = follow("api/spider/attention", token, spiderId, true, callback)

    fun unAttention(token: String?, spiderId: String?, callback: ILanmeLorAttention) = follow("api/spider/unattention", token, spiderId, false, callback)

    private fun follow(path: String, token: String?, spiderId: String?, follow: Boolean, callback: ILanmeLorAttention) {
        DataInvokeUtil.post(path, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                // A reply with state false is a server refusal, and its message goes to
                // updateAttentionError. Success reports true for attention and false for
                // unattention.
                if (result.state) callback.updateAttention(follow) else callback.updateAttentionError(result.message)
            }

            // A transport failure reports the error with no message.
            override fun Failure(obj: Any?) = callback.updateAttentionError()
            override fun otherData(msg: String?) = callback.updateAttentionError(msg)
        }, BaseMessageReciver(), "cms_access_token", token, "spider_user_id", spiderId)
    }

    fun getPublicNumberTypeByTagId(token: String?, page: String, pageSize: String, tagId: String?, callback: IGetSpecialNumberTypeCallback<PublicNumberList>) =
        pageOf("api/spider/tag_accounts", page, callback, "cms_access_token", token, "page", page, "page_size", pageSize, "tag_id", tagId)

    fun getMyAttentionPublicNumberList(token: String?, page: Int, pageSize: Int, callback: IGetSpecialNumberTypeCallback<PublicNumberList>) =
        pageOf("api/spider/my_attention", "$page", callback, "cms_access_token", token, "page", "$page", "page_size", "$pageSize")

    /** Page "1" answers as a refresh, later pages as a load-more. */
    private fun pageOf(path: String, page: String, callback: IGetSpecialNumberTypeCallback<PublicNumberList>, vararg query: String?) {
        // Compared as text: page 1 gives "1" and counts as a refresh, while page 2 or "01" counts
        // as a load-more.
        val first = page == "1"
        DataInvokeUtil.get(path, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                val list = if (result.state) Gson().fromJson(result.orginData.toString(), PublicNumberList::class.java) else null
                // A refused reply, or one without data.meta, goes through Failure with the server
                // message, so the caller sees it as a failed refresh or load-more.
                if (list?.data?.meta == null) Failure(result.message)
                else if (first) callback.onRefreshSuccess(list, null) else callback.onLoadMoreSuccess(list, null)
            }

            override fun Failure(obj: Any?) = if (first) callback.onRefreshFailed(obj) else callback.onLoadMoreFailed(obj)
            // otherData is treated as a failure too, with its message as the tag.
            override fun otherData(msg: String?) = Failure(msg)
        }, BaseMessageReciver(), *query)
    }
}
