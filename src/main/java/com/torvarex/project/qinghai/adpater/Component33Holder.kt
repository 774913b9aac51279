/*
 * A RecyclerView view holder that shows a strip of live channels above a horizontally paging list
 * of live video players, and keeps the selected channel, the visible player page and a
 * channel-switch broadcast in step. bindViewHolder reads the channels from the component's JSON
 * "element" array, builds both adapters, and 100 ms later walks up the view parents to find
 * navigation fragments stored in view tags and listen to the second-level ViewPager. selectPos is
 * the shared state: channel clicks, page snaps, ViewPager page changes and EventBus messages all
 * read or move it. It also indexes the player list, where -1 means there are no channels. EventBus
 * registration follows the item view's attach and detach.
 */
package com.torvarex.project.qinghai.adpater

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ChannelAdapter
import com.torvarex.project.shanshipin.listadpter.LiveAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.user.utils.NetWorkUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Still a ViewPager listener, so the second-level navigation pager calls onPageSelected on this
 * holder once findLayerWrapper has found it.
 */
@Deprecated("暂时不用这个了  直接用闪视频的 ShanShiPinLiveComponent")
class Component33Holder(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {
    /**
     * The same list instance is handed to both the channel adapter and the live adapter, so
     * position N in the channel strip and page N in the player list refer to the same channel.
     */
    var mChannels = ArrayList<ArticleItem>()
    val nameTv: TextView = itemView.findViewById(R.id.text_name)
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    val liveRecyclerView: RecyclerView
    val channelAdapter: ChannelAdapter
    val liveAdapter: LiveAdapter
    var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Index of the selected channel, also used to index liveAdapter's video list;
     * setChanelAdaapter sets it to 0 when there are channels and -1 when there are none.
     */
    var selectPos = -1
    /**
     * Set from other_field.live_bitmap and handed to liveAdapter.live_bitmap on each bind.
     */
    var liveImgUrl = ""
    var secondNav: SecondNav? = null
    var secondNAvRootView: View? = null
    var thirdNav: HammerNavigateSub? = null
    var thirdNavRootView: View? = null
    var topLevelNav: HqyNavFragment? = null
    /**
     * Makes the parent walk in findLayerWrapper run only once per holder instance, even when the
     * holder is bound again.
     */
    var runFind = false
    var componentItem: ComponentItem? = null

    // 周几 减几天
    var before_days = 0

    // 周几 加几天
    var next_days = 0
    /**
     * Each ancestor up to the activity's decor view is checked for three tags. For secondNav and
     * thirdNav every matching ancestor overwrites the field, so the outermost match is kept, and
     * each secondNav match also gets this holder added as a page listener. For topLevelNav the
     * null check keeps the innermost match.
     */
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent = itemView.parent
        // Stops at the top of the view tree or at the decor view, whichever comes first.
        while (parent != null && parent !== activity.window.decorView) {
            val viewGroup = parent as View
            if (viewGroup.getTag(R.id.secondNavTag) != null) {
                secondNav = viewGroup.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.view
                // 设置二级导航滑动监听
                if (secondNav != null && secondNav!!.viewPager != null) {
                    secondNav!!.viewPager!!.addOnPageChangeListener(this)
                }
                // 设置闪视频切换台发生切换，不再做页面swipe滑动监听(由于在切换到直播视频或者列表视频时，xviewpager会出现手势穿透)
                if (secondNav != null) {
                    secondNav!!.setContainsShanshiping(true)
                }
            }
            if (viewGroup.getTag(R.id.thirdNavTag) != null) {
                thirdNav = viewGroup.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.view
            }
            if (viewGroup.getTag(R.id.topLevelNav) != null) {
                if (topLevelNav == null) {
                    topLevelNav = viewGroup.getTag(R.id.topLevelNav) as HqyNavFragment?
                }
            }
            parent = viewGroup.parent
        }

        // 自动播放第一个
        if (NetWorkUtil.isWifiAvailable(itemView.context) && secondNav != null && secondNav!!.viewPager != null) {
            onPageSelected(secondNav!!.viewPager!!.currentItem)
        }
    }

    /**
     * Order matters: channels are parsed first, then setChanelAdaapter sets selectPos before
     * setLiveAdapter installs the page listener that reads it.
     */
    fun bindViewHolder(componentItem: ComponentItem) {
        this.componentItem = componentItem
        navigateId = componentItem.navigate_id
        // If parsing fails partway, the channels read so far stay in the list and the adapters are
        // still set up below.
        try {
            val jsonObject = componentItem.orginDataObject
            val jsonArray = jsonObject.optJSONArray("element")
            mChannels.clear()
            var index = 0
            while (jsonArray != null && index < jsonArray.length()) {
                val obj = jsonArray.optJSONObject(index)
                if (obj != null) {
                    val articleItem = ArticleItem.parse(obj)
                    // The list is cleared before this loop, so binding this holder again replaces
                    // the channels.
                    mChannels.add(articleItem)
                }
                index++
            }
            // When other_field is absent, liveImgUrl, the day offsets and the program list
            // visibility all keep their values from the previous bind.
            val otherObj = jsonObject.optJSONObject("other_field")
            if (otherObj != null) {
                liveImgUrl = otherObj.optString("live_bitmap")
                before_days = otherObj.optInt("before_days")
                next_days = otherObj.optInt("next_days")
                // Defaults to 1, so the program list link is shown unless the JSON sets
                // is_playbill to something else.
                val is_playbill = otherObj.optInt("is_playbill", 1)
                if (is_playbill == 1) {
                    programListTv.visibility = View.VISIBLE
                } else {
                    programListTv.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setChanelAdaapter()
        setLiveAdapter()
        // The delay lets the item view be attached to its parents before findLayerWrapper walks
        // them.
        itemView.postDelayed({ findLayerWrapper() }, 100)
    }

    private fun setLiveAdapter() {
        // A new snapping layout manager is created on each bind, so the page listener below is
        // attached to the current manager.
        val manager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager = manager
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = navigateId
        liveRecyclerView.setAdapter(liveAdapter)
        manager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {}
            // On a snapped page, the title, the isPlayNow flags and the channel strip follow the
            // page. With 3 channels, selecting page 2 from 0 clears channel 0's flag, sets channel
            // 2's, and scrolls the strip to centre position 2.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                nameTv.text = liveAdapter.data[position].title
                Jzvd.goOnPlayOnPause()
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                if (centerLayoutManager != null) {
                    centerLayoutManager!!.smoothScrollToPosition(
                        channelRecyclerView,
                        RecyclerView.State(),
                        selectPos
                    )
                }
                // Start is skipped when the player is already playing; prepare runs only while
                // the media interface has no handler yet.
                if (liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING) {
                    val myJzvdStd = liveAdapter.videoList[selectPos]
                    if (myJzvdStd != null && myJzvdStd.mediaInterface != null && myJzvdStd.mediaInterface.mMediaHandler == null) {
                        myJzvdStd.mediaInterface.prepare()
                    }
                    // The lambda reads selectPos when it runs, so if the selection changes within
                    // the 200 ms, the newer player is started.
                    itemView.postDelayed(
                        { liveAdapter.videoList[selectPos].startVideo() },
                        200
                    )
                    // After scheduling the start, this broadcasts OnVideoPlayerPause on EventBus
                    // and calls KillMusicUtils.stopAudioPlay, as in every other start path of this
                    // holder.
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)
                }
                // 切屏
                xxqhSwitch(position)
            }
        })

        // 滑动切换屏幕监听
        liveRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // Both branches call goOnPlayOnPause, so playback is paused whenever any page leaves
            // the window, whatever the player's state.
            override fun onChildViewDetachedFromWindow(view: View) {
                if (liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PLAYING ||
                    liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_AUTO_COMPLETE ||
                    liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PREPARING_PLAYING
                ) {
                    Jzvd.goOnPlayOnPause()
                } else {
                    Jzvd.goOnPlayOnPause()
                }
            }
        })
    }

    /**
     * 设置台标
     */
    private fun setChanelAdaapter() {
        // For example, with three channels the title shows channel 0 and selectPos becomes 0. With
        // an empty list, selectPos becomes -1 and no flag is set.
        if (mChannels.size != 0) {
            nameTv.text = mChannels[0].title
            selectPos = 0
        } else {
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter
        // A click on the channel already selected does nothing. Any other click moves the player
        // list to that position and shifts the selection the same way a page snap does.
        channelAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            if (selectPos == position) {
                return@setOnItemClickListener
            }
            try {
                val channel = adapter.getItem(position) as ArticleItem?
                nameTv.text = channel!!.title
                liveRecyclerView.smoothScrollToPosition(position)

                // 停止播放之前的视频
                Jzvd.goOnPlayOnPause()
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                xxqhSwitch(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the element at this position again from the raw JSON and posts its id, list catalog id
     * and default-news flag on the LiveEventBus channel named by fragmentNavName. Missing keys
     * become "0", "0" and "1".
     */
    private fun xxqhSwitch(position: Int) {
        if (componentItem != null) {
            val ele = componentItem!!.orginDataObject.optJSONArray("element").optJSONObject(position)
            if (ele != null) {
                val configId = ele.optString("id", "0")
                val menuCatalogId = ele.optString("get_list_catalog_id", "0")
                val showDefaultNews = ele.optString("show_default_news", "1")
                LiveEventBus.get(
                    componentItem!!.fragmentNavName,
                    Cpt23SwitchData::class.java
                ).post(Cpt23SwitchData(configId, showDefaultNews, menuCatalogId))
            }
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    /**
     * The holder's own fragment counts as shown when the selected pager position equals
     * topLevelNav's index in secondNav's fragment list. For example, with fragments [A,
     * topLevelNav, C], position 1 starts playback after 100 ms, while positions 0 or 2 fall
     * through to the pause block. Without a topLevelNav, this always pauses.
     */
    override fun onPageSelected(position: Int) {

        // 如果当前是隐藏状态，则将视频暂停
        if (secondNav != null) {
            var isCurrentPage = false
            if (topLevelNav != null) {
                val adapter = secondNav!!.contentFragmentAdapter
                if (adapter != null) {
                    val fragments = adapter.list
                    if (fragments != null) {
                        val pos = position // 滚动到哪一页
                        val index = fragments.indexOf(topLevelNav)
                        isCurrentPage = pos == index
                    }
                }
                if (isCurrentPage) {
                    secondNav!!.view?.postDelayed(
                        {
                            // Size check guards the index; selectPos is -1 when there are no
                            // channels, so that case is skipped.
                            if (selectPos != -1 && liveAdapter.getVideoList().size > selectPos && liveAdapter.getVideoList()[selectPos].state != Jzvd.STATE_PLAYING) {
                                val myJzvdStd = liveAdapter.getVideoList()[selectPos]
                                if (myJzvdStd != null && myJzvdStd.mediaInterface != null && myJzvdStd.mediaInterface.mMediaHandler == null) {
                                    myJzvdStd.mediaInterface.prepare()
                                }

                                // 停止播放其它的视频
                                itemView.postDelayed(
                                    { liveAdapter.videoList[selectPos].startVideo() },
                                    200
                                )
                                EventBus.getDefault().post(OnVideoPlayerPause())
                                KillMusicUtils.stopAudioPlay(secondNav!!.context)
                            }
                        }, 100
                    )
                    return
                }
            }
            // Here only an active or preparing player is paused; other states are left alone.
            try {
                // Playing or preparing leads to a pause; an index failure from selectPos -1 is caught
                // and ignored.
                Log.e("当前的状态:", liveAdapter.getVideoList()[selectPos].state.toString() + "")
                if (liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PLAYING ||
                    liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PREPARING ||
                    liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PREPARING_PLAYING
                ) {
                    Jzvd.goOnPlayOnPause()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {}

    /**
     * Loads the clicked program URL into the selected player. After 200 ms it prepares the player
     * if needed, and 200 ms after that it starts playback, unless the player is already playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programChanged: ProgramClick) {
        val myJzvdStd = liveAdapter.getVideoList()[selectPos]

        myJzvdStd.setUp(programChanged.url, "")
        // 延迟后再开始播放新节目
        itemView.postDelayed({
            if (liveAdapter.getVideoList()[selectPos].state != Jzvd.STATE_PLAYING) {
                val myJzvdStd = liveAdapter.getVideoList()[selectPos]
                if (myJzvdStd != null && myJzvdStd.mediaInterface != null && myJzvdStd.mediaInterface.mMediaHandler == null) {
                    myJzvdStd.mediaInterface.prepare()
                }
                itemView.postDelayed(
                    { liveAdapter.videoList[selectPos].startVideo() },
                    200
                )
                EventBus.getDefault().post(OnVideoPlayerPause())
                KillMusicUtils.stopAudioPlay(context)
            }
        }, 200)
    }

    /**
     * When a program-list tap has set openProgramList, the first OnVideoPause after it is consumed
     * and ignored. Later pauses act normally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(
        onVideoPause: OnVideoPause
    ) {
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (selectPos != -1) {
            if (liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PLAYING ||
                liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PREPARING ||
                liveAdapter.getVideoList()[selectPos].state == Jzvd.STATE_PREPARING_PLAYING
            ) {
                Jzvd.goOnPlayOnPause()
            }
        }
    }

    /**
     * Set by the program list click and cleared by the next onVideoPause, so it links those two
     * paths.
     */
    var openProgramList = false

    /**
     * Same start sequence as a page snap: prepare when the media interface has no handler, start
     * after 200 ms, then broadcast OnVideoPlayerPause and stop audio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(
        onVideoPause: OnVideoResume
    ) {
        if (selectPos != -1) {
            // Resumes only when a channel is selected and the player is not playing.
            if (liveAdapter.getVideoList()[selectPos].state != Jzvd.STATE_PLAYING) {
                val myJzvdStd = liveAdapter.getVideoList()[selectPos]
                if (myJzvdStd != null && myJzvdStd.mediaInterface != null && myJzvdStd.mediaInterface.mMediaHandler == null) {
                    myJzvdStd.mediaInterface.prepare()
                }
                itemView.postDelayed(
                    { liveAdapter.videoList[selectPos].startVideo() },
                    200
                )
                EventBus.getDefault().post(OnVideoPlayerPause())
                KillMusicUtils.stopAudioPlay(context)
            }
        }
    }

    var navigateId = 0

    /**
     * Requires selectPos to point at a channel, which the click listener in init checks. Passes
     * that channel's vid, the day window from other_field, the ArticleItem and the shown channel
     * name to PopActivity.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        val articleItem = mChannels[selectPos]
        intent.putExtra("articleItem", articleItem)
        intent.putExtra("channelName", nameTv.text.toString())
        itemView.context.startActivity(intent)
    }

    /**
     * The holder registers at construction, unregisters when its view is detached, and registers
     * again on re-attach. The isRegistered checks avoid a double registration or an unregister
     * when not registered.
     */
    init {
        // 需要注册 EventBus
        EventBus.getDefault().register(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@Component33Holder)) {
                    EventBus.getDefault().register(this@Component33Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@Component33Holder)) {
                    EventBus.getDefault().unregister(this@Component33Holder)
                }
            }
        })
        // These vals are assigned here after the EventBus setup, which Kotlin allows because the
        // init block runs as part of construction.
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        channelAdapter = ChannelAdapter(R.layout.item_channel)
        liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
        liveRecyclerView = itemView.findViewById(R.id.recycler_live)
        programListTv = itemView.findViewById(R.id.text_program_list)
        // Sets openProgramList before launching the activity, so the next OnVideoPause is skipped
        // by onVideoPause.
        programListTv.setOnClickListener { v: View? ->
            if (selectPos == -1) return@setOnClickListener
            openProgramList = true
            openProgramList()
        }
        liveImgUrl = ""
    }
}
