/*
 * Decides whether a video article's paid content can be shown or whether the player must offer a
 * price. judgeShowPayView stores the article and starts a background thread that waits on a
 * two-count latch. Two asynchronous checks, membership and purchase status, each count that latch
 * down once. When both are done, the UI thread either fetches the paid content or draws the price
 * layout. The checks pass their results through the status and isMember fields, and
 * judgeShowPayView must run before anything reads the lateinit article.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.MemberActivity
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

class VideoPayUtil (
    var activity:Activity,
    var catalogItem: CatalogItem?,
    var player:VideoPlayer,
    private val paidListener: PaidContentListener
) {


    /**
     * Refreshes buy availability with true and hides the player's price layout once paid content
     * has been granted.
     */
    fun showPaidView(){

        AppfacBuyEnableUtils.refresh(activity,true)
        player.showPayAmountLayout(false,null,"")

    }

    var status = false

    private lateinit var articleItem: ArticleItem
    fun judgeShowPayView(articleItem: ArticleItem) {

        this.articleItem = articleItem
        AppfacBuyEnableUtils.refresh(activity,false)
        // The count of 2 matches the two callbacks in getUserPermission. It is set before the
        // thread and the checks start, so neither of them awaits or counts down a stale or null
        // latch.
        latch = CountDownLatch(2)
        // Wait in the background until both checks have counted down, then update the UI
        Thread {
            latch?.await()
            Log.d(TAG, "CountDownLatch 未等待${latch?.count}")

            activity?.run {
                runOnUiThread {
                    Log.d(TAG, "runOnUiThread ${latch?.count}")
                    Log.d(TAG, "runOnUiThread 价格${goodsInfo?.goods?.android?.vip_price}")
                    Log.d(TAG, "runOnUiThread 原始数据${goodsInfo?.originData}")
                    if (status) getPaidContent() else showPayView()
                }
            }
        }.start()
        getUserPermission();
    }

    private fun getUserPermission(){
        val userBean = UserInfo.getUserInfo(activity)
        // A guest skips both checks, so both counts are released here at once and the waiting
        // thread does not block.
        if(!userBean.isLogin) {
            latch?.countDown()
            latch?.countDown()
            return
        }
        // A member pays the VIP price; the payment decides between the paid content and the price.
        memberUtils = MemberUtils.getInstance(userBean.userid)
        memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
            // Failure also counts down and leaves isMember unchanged, so a failed lookup still
            // lets the UI step run.
            override fun onSuccess(memberInfo: MemberInfo) { isMember = memberInfo.is_vip == 1; latch?.countDown() }
            override fun onFailed(t: Any?) { latch?.countDown() }
        }, true)
        // The UI step reads status to choose between getPaidContent and showPayView.
        PayHttpUtil.getPayStatus(articleItem.goodsID, userBean.userid) { paid -> status = paid; latch?.countDown() }
    }

    private fun getPaidContent(){
        // Only a true status in the response switches the player to the paid view. On false,
        // nothing is done here.
        PayHttpUtil.getPayArticleContent(articleItem.id.toString(),
            articleItem.goodsID, UserInfo.getUserInfo(activity).userid, articleItem.cps_id, paidListener
        ) { status, paidMetas ->
            if (status) showPaidView()
        }
    }
    private fun showPayView() {

        Log.d(TAG, "price ："+articleItem.price +" ****** vipPrice:"+articleItem.vip_price+" **** showVip:${articleItem.is_vip_price}")
        // If is_vip_price is false, only price is shown. If it is true and the viewer is a member,
        // only vip_price is shown. If it is true and the viewer is not a member, both price and
        // vip_price are passed to the player.
        if (!articleItem.is_vip_price) {
            player.showPayAmountLayout(true, articleItem.price, articleItem.pay_tips)
        } else {
            if (isMember) {
                player.showPayAmountLayout(true, articleItem.vip_price, articleItem.pay_tips)
            } else {
                player.showPayAmountLayout(true, articleItem.price, articleItem.vip_price, articleItem.pay_tips)
            }
        }

        // 设置开通会员点击事件
        player.setVipPayAmountClickListener {
            onPayViewClick(it)
        }

    }

    /**
     * A logged-in viewer is sent to MemberActivity for a result with request code 12135, and a
     * guest is sent to login instead.
     */
    private fun onPayViewClick(v: View?) {

        val userBean = UserInfo.getUserInfo(v?.context)
        if (userBean.isLogin) {

            val intent = Intent(activity, MemberActivity::class.java)
            activity.startActivityForResult(intent, 12135);

        } else {

            LoginUtils.invokeLogin(v?.context)
        }
    }

    /**
     * The meta object carries the article's fields. catalog_type "7" maps to morefun, "36" to
     * tipOff, and anything else, including a null catalogItem, to article. On a JSONException the
     * partly filled object is still returned.
     */
    private fun sourceJSONString(): String {
        val jso = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)
            if (catalogItem?.catalog_type == "7") jso.put("category", "morefun") else if (catalogItem?.catalog_type == "36") jso.put("category", "tipOff") else jso.put(
                "category",
                "article"
            )
            jso.put("meta", meta)
            jso.put("operation", activity.getString(R.string.pay_buy_video))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jso.toString()
    }


    val TAG = "VideoPayUtil"
    var isMember = false
    /**
     * Only read for logging in the UI step.
     */
    var goodsInfo: GoodsInfo? = null
    var latch: CountDownLatch? = null
    var memberUtils: MemberUtils? = null


}
