package com.fenralia.app.newsmodule.pay

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import org.json.JSONObject

/**
 * The app server's paid content: whether the user has paid for a goods, and the paid parts of an
 * article.
 */
object PayHttpUtil {
    /** Whether the user has paid for the goods: {"state", "data": {"paid": true|false}}; false on any error. */
    @JvmStatic
    fun getPayStatus(goodsId: String?, userId: String?, result: (Boolean) -> Unit) {
        DataInvokeUtil.get("api/pay/status", object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(reciver: BaseMessageReciver) =
                result(reciver.state && reciver.orginData.optJSONObject("data")?.optBoolean("paid") == true)

            override fun Failure(obj: Any?) = result(false)
            override fun otherData(msg: String?) = result(false)
        }, BaseMessageReciver(), "goods_id", goodsId, "userid", userId)
    }

    /**
     * The paid parts of the article: {"state", "data": {"paid", "metas": [...]}}. When paid, the
     * listener gets the parts; the result hears whether they came.
     */
    @JvmStatic
    fun getPayArticleContent(
        articleId: String, goodsId: String?, userId: String?, cpsId: String?,
        listener: PaidContentListener, result: (Boolean, List<JSONObject>) -> Unit
    ) {
        DataInvokeUtil.get("api/pay/article_content", object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(reciver: BaseMessageReciver) {
                val data = reciver.orginData.optJSONObject("data")
                val array = data?.optJSONArray("metas")
                // Entries that are not objects are dropped. A missing "metas" gives an empty list.
                val metas = (0 until (array?.length() ?: 0)).mapNotNull { array?.optJSONObject(it) }
                val paid = reciver.state && data?.optBoolean("paid") == true
                // The listener hears the parts before the result does.
                if (paid) listener.onPaidContent(metas)
                // The result is always called, even when unpaid, with whatever metas the server
                // sent.
                result(paid, metas)
            }

            // A failed request reads as unpaid with no parts.
            override fun Failure(obj: Any?) = result(false, emptyList())
            override fun otherData(msg: String?) = result(false, emptyList())
        }, BaseMessageReciver(), "articleid", articleId, "goods_id", goodsId, "userid", userId, "cps_id", cpsId)
    }
}
