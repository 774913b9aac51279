/*
 * Shows a list card of up to three followed accounts, each slot made of an image flipper, a name
 * flipper and an attention marker. Binding may collapse the card, or it loads the first page of
 * the follow list from DataInvokeUtil.guanzhuliebiao with the process-wide access_token. If the
 * user is logged in but no token is held yet, it first runs SpiderAttentionInvoker.spiderAuth,
 * whose success or fault callback then starts the same list request. onSuccess caches the records
 * and fills the slots; the refresh button swaps in a new random three from that cache with a flip
 * animation. A login event rebinds the current item while attached, and tears down the request and
 * subscription otherwise.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.lanmelor.details.MediaAuthorDetailActivity

import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback

class CptSubscribeSwitchStyle(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    Callback.CommonCallback<GuanZhuModel>,
    DataInvokeCallBack<SpiderFactoryReceiver>, View.OnClickListener {
    var title: TextView = itemView.findViewById(R.id.title)

    var refresh: View = itemView.findViewById<View>(R.id.refresh)

    var first: View = itemView.findViewById<View>(R.id.first)
    var second: View = itemView.findViewById<View>(R.id.second)
    var third: View = itemView.findViewById<View>(R.id.third)
    /**
     * The three slot root views in display order; index i here matches index i in holders,
     * attentionBtns, imageSwitchers and textSwitchers.
     */
    var childArr: Array<View>
    /**
     * Records from the last successful list response; refresh() draws its random picks from here,
     * so it must be set before refresh runs.
     */
    var cacheData: List<PageRecords>? = null

    var firstHolder: CptSwitchItemHolder
    var secondHolder: CptSwitchItemHolder
    var thirdHolder: CptSwitchItemHolder
    /**
     * Slot holders indexed like childArr; each holder keeps the PageRecords shown in its slot so
     * the click handler set in resetAll can open that author.
     */
    var holders: Array<CptSwitchItemHolder>
    var attentionBtns: Array<View>
    var imageSwitchers: Array<ViewFlipper>
    var textSwitchers: Array<ViewFlipper>

    /**
     * Flip interval in milliseconds for all six flippers, applied in init.
     */
    val INTERVAL = 500

    var componentItem: ComponentItem? = null
    /**
     * Handle of the most recent list request, replaced on each new request and cancelled in
     * loginState when the view is no longer in a parent.
     */
    var cancelable: Callback.Cancelable? = null
    var flag = false
    /**
     * Preference store where success() writes the new access token under the key "access_token".
     */
    var sharedPreferences: ConfiguRation = ConfiguRation(itemView.context)
    var catalogItem: CatalogItem? = null
    var spiderAttentionInvoker: SpiderAttentionInvoker

    init {
        childArr = arrayOf(first, second, third)
        firstHolder = CptSwitchItemHolder(first)
        secondHolder = CptSwitchItemHolder(second)
        thirdHolder = CptSwitchItemHolder(third)
        holders = arrayOf(firstHolder, secondHolder, thirdHolder)
        attentionBtns = arrayOf(
            firstHolder.attention,
            secondHolder.attention,
            thirdHolder.attention
        )
        imageSwitchers = arrayOf(
            firstHolder.imageSwitcher,
            secondHolder.imageSwitcher,
            thirdHolder.imageSwitcher
        )
        textSwitchers = arrayOf(
            firstHolder.textSwitcher,
            secondHolder.textSwitcher,
            thirdHolder.textSwitcher
        )
        // The holder registers for login events on construction and again on each attach, and is
        // unregistered when detached from the window or from loginState once detached.
        EventBus.getDefault().register(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@CptSubscribeSwitchStyle))
                    EventBus.getDefault().register(this@CptSubscribeSwitchStyle)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@CptSubscribeSwitchStyle)
            }
        })
        // Every flipper gets the same interval and the same in/out animations so the image and
        // name of a slot stay in step when showNext is called on both.
        firstHolder.imageSwitcher.flipInterval = INTERVAL
        secondHolder.imageSwitcher.flipInterval = INTERVAL
        thirdHolder.imageSwitcher.flipInterval = INTERVAL
        firstHolder.textSwitcher.flipInterval = INTERVAL
        secondHolder.textSwitcher.flipInterval = INTERVAL
        thirdHolder.textSwitcher.flipInterval = INTERVAL
        setInOut(firstHolder.imageSwitcher)
        setInOut(secondHolder.imageSwitcher)
        setInOut(thirdHolder.imageSwitcher)
        setInOut(firstHolder.textSwitcher)
        setInOut(secondHolder.textSwitcher)
        setInOut(thirdHolder.textSwitcher)
        // The invoker reports back through this holder's success and fault, which continue the
        // load started in setViewHolderData.
        spiderAttentionInvoker = SpiderAttentionInvoker(this)
        refresh.setOnClickListener(this)
    }

    /**
     * Runs on the main thread because it touches views and may rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        loginEvent.toString()
        if (itemView != null) {
            // A parent means the holder is still in the list: componentItem is cleared so the
            // identity check in setViewHolderData lets the same item reload with the new login
            // state.
            if (itemView.parent != null) {
                val item = componentItem
                componentItem = null
                setViewHolderData(item)
            } else {
                // Without a parent the holder is treated as gone: the auth call and any unfinished
                // list request are stopped and the subscription is dropped.
                if (spiderAttentionInvoker != null) {
                    spiderAttentionInvoker.destory()
                }
                if (cancelable != null && !cancelable!!.isCancelled) {
                    cancelable!!.cancel();
                }
                EventBus.getDefault().unregister(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Page size for the list request; reset from the item's getPage() on each bind, falling back
     * to 12 when the item is null.
     */
    var perPageSize: Int = 12;
    fun setViewHolderData(viewHolderData: ComponentItem?) {
        // Rebinding the identical ComponentItem is a no-op; the login event handler clears
        // componentItem first so that the same item is reloaded.
        if (componentItem === viewHolderData) return
        componentItem = viewHolderData

        title.setText(viewHolderData?.title);
        // text_align 1 centres the title; any other value, including null, aligns it to the start
        // and centres it vertically.
        when (componentItem?.text_align) {
            1 -> title.gravity = Gravity.CENTER
            else -> title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        try {
            // trigger comes from orginDataObject.other_field.trigger and defaults to 1 when the
            // field or key is missing. Only trigger 2 with isTodayFirst false collapses the card
            // to a height of 1 px and skips loading; parse errors fall through to the normal path.
            val otherField = componentItem?.orginDataObject?.optJSONObject("other_field")
            var trigger: Int? = 1
            if (otherField != null) {
                trigger =
                    componentItem?.orginDataObject?.optJSONObject("other_field")?.optInt("trigger", 1)
            }
            if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1;
                    itemView.requestLayout();
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Undoes a collapse left by an earlier bind of this recycled view.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }

        val userInfo: UserInfo = UserInfo.getUserInfo(itemView.context)
        perPageSize = viewHolderData?.getPage() ?: 12
        if (userInfo.isLogin()) {
            // access_token lives in the companion object, so one successful auth serves every
            // instance of this holder; an empty or null token starts auth first.
            if (TextUtils.isEmpty(access_token))
                spiderAttentionInvoker.spiderAuth(userInfo.token, userInfo.userid)
            else
                cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, access_token, this)
        } else {
            // A logged-out user goes through fault, which requests the list with a null token.
            fault(null)
        }
    }

    override fun success(data: SpiderFactoryReceiver) {
        // Only a true state with a non-empty token counts; the token is written to preferences, to
        // the saved UserInfo and to the shared companion field before the list is requested with
        // it.
        if (data.state && !TextUtils.isEmpty(data.access_token)) {
            sharedPreferences.shardString("access_token", data.access_token);
            var userInfo: UserInfo = UserInfo.getUserInfo(itemView.context)
            userInfo.cmsAccessToken = data.access_token;
            userInfo.saveUserInfo(itemView.context);

            access_token = data.access_token;
            cancelable =
                DataInvokeUtil.guanzhuliebiao(
                    1,
                    perPageSize,
                    access_token,
                    this
                );
        } else {
            fault(null);
        }
    }

    /**
     * Also the fallback for logged-out users and failed auth: always requests page 1 without a
     * token.
     */
    override fun fault(data: Any?) {
        cancelable =
            DataInvokeUtil.guanzhuliebiao(
                1,
                perPageSize,
                null,
                this
            );
    }

    override fun onFinished() {
    }

    override fun onSuccess(result: GuanZhuModel) {
        try {
            var data: List<PageRecords> = result.data.pageRecords
            this.cacheData = data
            // Preloads every avatar, not just the three shown, so later refresh picks can draw
            // from the image cache.
            for (records: PageRecords in data) {
                GlideUtils.loadUrl(records.getUserImage(), itemView.context);
            }

            // More than three records: the refresh button appears and three random records fill
            // the slots. Three or fewer: the records fill slots in order, and empty slots are
            // INVISIBLE so they keep their space; e.g. two records leave the third slot blank.
            if (data.size > 3) {
                refresh.visibility = View.VISIBLE
                var showData: List<PageRecords> = random(3, data)
                for (i in 0..childArr.size-1) {
                    childArr[i].visibility = View.VISIBLE
                    var records: PageRecords = showData.get(i)
                    // Child 0 of each flipper is written because resetAll next shows child 0.
                    val imageView: ImageView = imageSwitchers[i].getChildAt(0) as ImageView
                    val accountName = textSwitchers[i].getChildAt(0) as TextView
                    setChildData(records, imageView, accountName, attentionBtns[i], i);
                }
                resetAll()
            } else {
                refresh.visibility = View.GONE
                for (i in 0..childArr.size-1) {
                    if (i >= data.size) childArr[i].visibility = View.INVISIBLE else {
                        childArr[i].visibility = View.VISIBLE
                        var records: PageRecords = data.get(i)
                        val imageView: ImageView = imageSwitchers[i].getChildAt(0) as ImageView
                        val accountName = textSwitchers[i].getChildAt(0) as TextView
                        setChildData(records, imageView, accountName, attentionBtns[i], i);
                    }
                }
                resetAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns originList itself, not a copy, when it has fewer than needSize items; otherwise
     * collects needSize distinct items, compared by equals via indexOf, in random order.
     */
    fun random(needSize: Int, originList: List<PageRecords>): List<PageRecords> {
        val result = ArrayList<PageRecords>()
        if (needSize > originList.size) return originList
        var random: Random = Random()
        while (result.size < needSize) {
            var next = random.nextInt(originList.size)
            while (result.indexOf(originList.get(next)) != -1) {
                next = random.nextInt(needSize)
            }
            result.add(originList.get(next))
        }
        return result
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        ex.printStackTrace();
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        cex.printStackTrace();
    }

    /**
     * @param childIndex 当前child索引
     */
    fun resetAll(childIndex: Int = 0) {
        firstHolder.imageSwitcher.stopFlipping()
        firstHolder.imageSwitcher.displayedChild = childIndex
        secondHolder.imageSwitcher.stopFlipping()
        secondHolder.imageSwitcher.displayedChild = childIndex
        thirdHolder.imageSwitcher.stopFlipping()
        thirdHolder.imageSwitcher.displayedChild = childIndex
        firstHolder.textSwitcher.stopFlipping()
        firstHolder.textSwitcher.displayedChild = childIndex
        secondHolder.textSwitcher.stopFlipping()
        secondHolder.textSwitcher.displayedChild = childIndex
        thirdHolder.textSwitcher.stopFlipping()
        thirdHolder.textSwitcher.displayedChild = childIndex

        for (i in 0..holders.size-1) {
            var holder: CptSwitchItemHolder = holders.get(i)
            holder.itemView.setOnClickListener {
                AutoTrackerAgent.onViewClick(it)
                // Hidden slots ignore taps; visible ones open the author page for the record
                // stored in the holder by setChildData.
                if (holder.itemView.visibility == View.VISIBLE) {
                    var pageRecord = holder.pageRecord
                    MediaAuthorDetailActivity.start(it.context, pageRecord?.getUserId())
                }
            }
        }
    }

    fun setChildData(
        item: PageRecords,
        imageView: ImageView,
        accountName: TextView,
        attentionStatus: View,
        currentIndex: Int
    ) {
        // Keeps the holder's record in step with what the slot shows, because the click handler
        // reads it later.
        holders.get(currentIndex).pageRecord = item
        GlideUtils.loadUrl(
            item.getUserImage(),
            imageView,
            null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            false,
            true
        );
        accountName.setText(item.getUserNickName());
        // attention true shows the un_attention background, false shows attention.
        if (item.attention) attentionStatus.setBackgroundResource(R.drawable.un_attention) else attentionStatus.setBackgroundResource(
            R.drawable.attention
        ) // 这里作用的是背景设置
    }

    fun setInOut(viewFlipper: ViewFlipper) {
        viewFlipper.setInAnimation(itemView.context, R.anim.cpy_sub_switch_in)
        viewFlipper.setOutAnimation(itemView.context, R.anim.cpy_sub_switch_out)
        // The listener is attached to the in-animation created just above, so this must run after
        // setInAnimation.
        viewFlipper.inAnimation.setAnimationListener(
            InOutAnimationListener(
                viewFlipper
            )
        )
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        when (v) {
            refresh -> refresh()
        }
    }

    /**
     * 刷新(随机显示刷新) random(3)
     */
    fun refresh() {
        var i = 0
        for (records: PageRecords in random(
            3,
            cacheData!!
        )) {
            // Finds a child that is not the one on screen; with the usual two children showing
            // child 0, index becomes 1. The new record is written there and showNext animates it
            // in, so the visible slot changes only once its next child is ready.
            var currentView: View? = imageSwitchers[i].getCurrentView()
            var childCount: Int = imageSwitchers[i].getChildCount()
            var index = 0
            for (j in 0..childCount-1) {
                if (imageSwitchers[i].getChildAt(j) !== currentView) index =
                    j
            }
            val imageView: ImageView = imageSwitchers[i].getChildAt(index) as ImageView
            val accountName = textSwitchers[i].getChildAt(index) as TextView
            setChildData(records, imageView, accountName, attentionBtns[i], i)
            imageSwitchers[i].showNext()
            textSwitchers[i].showNext()
            // Slot counter for the loop; random returns three records here, so i runs 0 to 2.
            i++
        }
    }
    companion object {
        @JvmStatic
        var access_token: String? = null
    }
}
