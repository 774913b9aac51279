/*
 * A list view holder that shows a horizontal, page-snapping strip of live video players above a
 * horizontal strip of channels, and keeps the chosen channel the same in both. bindViewHolder
 * parses the component JSON into mChannels and sets up both adapters. After 100 ms it walks up the
 * view tree to find the enclosing navigation objects, then listens to the second-level ViewPager.
 * selectPos is the shared state. Swipes, channel taps, EventBus events and ViewPager page changes
 * all read or move it, and start or pause liveAdapter.videoList[selectPos].
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.fenralia.app.user.utils.NetWorkUtil
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.nav2.fragment.HqySBFragment
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播频道组件
 */
class ShanShiPinLiveComponent(itemView: View) : BaseViewHolder(itemView),ViewPager.OnPageChangeListener {
    /**
     * Makes findLayerWrapper run once per holder, so later binds neither walk the tree again nor
     * add another page change listener.
     */
    var runFind : Boolean = false
    var thirdNav : HammerNavigateSub? = null
    var secondNav : SecondNav? = null
    var topLevelNav : HqySBFragment? = null
    var thirdNavRootView : View? = null
    var secondNAvRootView : View? = null



    /**
     * These come from other_field and are passed on to PopActivity. optInt gives 0 when a key is
     * missing. If other_field itself is absent, the values from the previous bind stay.
     */
    var before_days = 0
    var next_days = 0
    var navigateId = 0

    /**
     * One list backs both the channel and live adapters, so isPlayNow changes show in both. Each
     * bind fills it anew.
     */
    var mChannels = ArrayList<ArticleItem>()
    val liveRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_live)
    val nameTv = itemView.findViewById<TextView>(R.id.text_name)
    val programListTv = itemView.findViewById<TextView>(R.id.text_program_list)
    val channelRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_channel)
    val channelAdapter = ChannelAdapter(R.layout.item_channel)
    val liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)

    /**
     * Index of the current channel in mChannels and in liveAdapter.videoList. -1 means the list is
     * empty. setChanelAdaapter resets it to 0 or -1 on each bind.
     */
    var selectPos = -1

    var liveImgUrl = ""

    /**
     * Registers at once, then ties registration to window attachment. The isRegistered checks
     * matter because EventBus throws when a subscriber registers twice.
     */
    init {
        EventBus.getDefault().register(this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@ShanShiPinLiveComponent)) {
                    EventBus.getDefault().register(this@ShanShiPinLiveComponent)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@ShanShiPinLiveComponent)) {
                    EventBus.getDefault().unregister(this@ShanShiPinLiveComponent)
                }
            }
        })

        programListTv.setOnClickListener {
            // Ignores the tap when no channel is selected, since openProgramList indexes
            // mChannels[selectPos].
            if (selectPos == -1) return@setOnClickListener
            // Set before launching, so onVideoPause skips the next OnVideoPause event and clears
            // the flag.
            openProgramList = true
            openProgramList()
        }

    }

    /**
     * Walks from itemView's parent up to the decor view, reading view tags. secondNav and thirdNav
     * are overwritten at each tagged ancestor, so the outermost one wins. topLevelNav keeps the
     * innermost match because of its null check.
     */
    fun findLayerWrapper() {
        if (runFind) {
            return
        }
        // Set before the walk, so a walk that finds nothing still counts as done.
        runFind = true
        val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent = itemView.parent
        while (parent != null && parent != activity.window.decorView) {
            val p = parent as View
            val `object` = p.getTag(R.id.secondNavTag)
            if (`object` != null) {
                secondNav = `object` as SecondNav
                secondNAvRootView = secondNav?.getView()
                // Routes the second-level pager's page changes to onPageSelected below.
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.isContainsShanshiping = true//添加标签

            }
            val `thirdTagObject` = p.getTag(R.id.thirdNavTag)
            if (`thirdTagObject` != null) {
                thirdNav = `thirdTagObject` as HammerNavigateSub
                thirdNavRootView = thirdNav?.getView()
            }
            val `topLevelNavObject` = p.getTag(R.id.topLevelNav)
            if (`topLevelNavObject` != null && topLevelNav == null) {
                topLevelNav = `topLevelNavObject` as HqySBFragment
            }
            parent = p.parent
        }

        // On Wi-Fi only, treats the current page as just selected. This starts playback if that
        // page is topLevelNav.
        if(NetWorkUtil.isWifiAvailable(itemView.context)) {//如果当前网络是wifi 就自动播放
            secondNav?.viewPager?.let {
                onPageSelected(it.getCurrentItem())
            }
        }
    }

    /**
     * Rebuilds mChannels from the component's "element" array and other_field. It then rebinds
     * both adapters and schedules the ancestor walk.
     */
    fun bindViewHolder(componentItem : ComponentItem) {
        navigateId = componentItem.getNavigate_id()
        mChannels.clear()
        try {
            val originDataObject = componentItem.orginDataObject
            val jsonArray = originDataObject.optJSONArray("element")
            var i = 0
            // A missing "element" array leaves mChannels empty. Null entries are skipped.
            while (jsonArray != null && i < jsonArray.length()) {
                val temp_Json = jsonArray.optJSONObject(i)
                if (temp_Json != null) {
                    val articleItem = ArticleItem.parse(temp_Json)
                    mChannels.add(articleItem)
                }
                i++
            }
            val otherFieldJson = originDataObject.optJSONObject("other_field")
            if (otherFieldJson != null) {
                liveImgUrl= otherFieldJson.optString("live_bitmap")
                before_days= otherFieldJson.optInt("before_days")
                next_days= otherFieldJson.optInt("next_days")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Order matters: setChanelAdaapter sets selectPos and marks the first channel as playing
        // before either adapter gets the list.
        setChanelAdaapter()
        setLiveAdapter()

        // Deferred by 100 ms, so the walk runs after this bind returns.
        itemView.postDelayed(object : Runnable {
            override fun run() {
                findLayerWrapper()
            }
        },100)

    }


    /**
     * Builds a new PagesnapLayoutManager on every bind and hands the shared list, image URL and
     * navigateId to liveAdapter.
     */
    private fun setLiveAdapter() {
        val layoutManager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager=layoutManager
        liveAdapter.live_bitmap=liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId=navigateId
        liveRecyclerView.adapter=liveAdapter

        layoutManager.setOnViewPagerListener(object: OnViewPagerListener {
            override fun onInitComplete() {

            }
            override fun onPageRelease(isNext : Boolean, position : Int) {

            }

            // A swipe moves the selection. For example, with selectPos 0, a swipe to 2 clears
            // mChannels[0].isPlayNow and sets mChannels[2].isPlayNow. It then scrolls the channel
            // strip to 2 and starts videoList[2] if it is not already playing.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                nameTv.text=liveAdapter.data[position].title
                mChannels[selectPos].isPlayNow=false
                mChannels[position].isPlayNow=true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                channelRecyclerView.smoothScrollToPosition(selectPos)
                //自动播放
                if (liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING) {
                    liveAdapter.videoList[selectPos].startVideo()
                    KillMusicUtils.stopAudioPlay(context)
                }
            }
        })
        liveRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val view = view.findViewById<Jzvd>(R.id.videoPlayer)
                // Nothing to compare when the detached card has no player or no player is current.
                if(view == null||Jzvd.CURRENT_JZVD == null){
                    return
                }
                // When a card leaves the list holding the URL that is already playing, all players
                // are released unless the current player's screen is 1.
                if (view.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {}
        })
    }

    /**
     * Selects the first channel when there is one and shows its title. The strip is a single-row
     * horizontal staggered grid.
     */
    private fun setChanelAdaapter(){
        if (mChannels.size != 0){
            nameTv.text=mChannels[0].title
            selectPos = 0
        }else{
            selectPos = -1
        }

        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow=true
        }
        channelAdapter.setNewData(mChannels)
        channelRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        channelRecyclerView.adapter=channelAdapter
        channelAdapter.setOnItemClickListener { adapter, view, i ->
            if(selectPos==i) return@setOnItemClickListener
            try {
                val articleItem=adapter.getItem(i) as ArticleItem
                nameTv.text=articleItem.title
                liveRecyclerView.smoothScrollToPosition(i)
                mChannels[selectPos].isPlayNow=false
                mChannels[i].isPlayNow=true
                channelAdapter.notifyDataSetChanged()
                selectPos = i
                // The bounds check skips starting when videoList has no player at selectPos.
                if (selectPos < liveAdapter.videoList.size && liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING) {
                //自动播放
                    liveAdapter.videoList[selectPos].startVideo()
                    KillMusicUtils.stopAudioPlay(context)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }


        }
    }

    /**
     * Points the selected player at the program URL carried by ProgramClick. It checks 200 ms
     * later and starts the player if it is not yet playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(click : ProgramClick) {
        liveAdapter.videoList[selectPos].setUp(click.url,"")
        itemView.postDelayed({
            if (liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING) {
                liveAdapter.videoList[selectPos].startVideo()
                KillMusicUtils.stopAudioPlay(context)
            }
        },200)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        //暂停当前播放器
        if (openProgramList) {
            // The flag is one-shot. Clearing it here lets later pauses act normally.
            openProgramList = false
            return
        }
        // Pauses only when the current player is playing or preparing. Any other state is left alone.
        if(selectPos != -1 && (liveAdapter.videoList[selectPos].state==Jzvd.STATE_PLAYING
                || liveAdapter.videoList[selectPos].state==Jzvd.STATE_PREPARING
                ||liveAdapter.videoList[selectPos].state==Jzvd.STATE_PREPARING_PLAYING
                )){
            // This is a static Jzvd call. It acts on Jzvd's current player, not on
            // videoList[selectPos] directly.
            Jzvd.goOnPlayOnPause()
        }
    }

    /**
     * Restarts the selected player whenever it is not in STATE_PLAYING, whether it is paused or
     * idle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoPause: OnVideoResume) {
        //播放当前播放器
        if(selectPos != -1 &&(liveAdapter.videoList[selectPos].state!=Jzvd.STATE_PLAYING)) {
            liveAdapter.videoList[selectPos].startVideo()
            KillMusicUtils.stopAudioPlay(context)
        }
    }

    var openProgramList = false
    /**
     * Opens PopActivity for the selected channel. It passes the vid, the day range, the
     * ArticleItem itself and the title now shown in nameTv.
     */
    private fun openProgramList() {
        val intent=Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid",mChannels[selectPos].vid)
        intent.putExtra("before_days",before_days)
        intent.putExtra("next_days",next_days)
        intent.putExtra("articleItem",mChannels[selectPos])
        intent.putExtra("channelName",nameTv.text.toString())
        itemView.context.startActivity(intent)
    }

    /**
     * Left empty; only page selection matters here.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Checks whether the newly shown second-level page is topLevelNav by finding it in
     * contentFragmentAdapter's list. It plays if so and pauses otherwise. For example, with
     * topLevelNav at index 1, selecting page 1 starts playback after 100 ms, and selecting page 2
     * pauses a playing or preparing player.
     */
    override fun onPageSelected(position : Int) {
        if (secondNav != null) {
            var isTopLevelNavShow = false
            if (topLevelNav != null) {
                val adapter = secondNav?.contentFragmentAdapter
                if (adapter != null) {
                    val list = adapter.getList()
                    if (list != null) {
                        // indexOf returns -1 when the fragment is absent. That never equals a page
                        // position, so the page counts as hidden.
                        val index = list.indexOf(topLevelNav!!)
                        if (index == position) {
                            isTopLevelNavShow = true
                        }
                    }
                }
            }
            if (isTopLevelNavShow) {//自动播放
                val topNAvRootView = secondNav?.getView()
                topNAvRootView?.postDelayed({
                    // Checked again when the delayed run fires, because selectPos and videoList
                    // may change within the 100 ms.
                    if (selectPos != -1 && liveAdapter.videoList.size > selectPos && liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING) {
                        liveAdapter.videoList[selectPos].startVideo()
                        KillMusicUtils.stopAudioPlay(secondNav?.getContext())
                    }
                }, 100)
            } else {
                // If selectPos is -1 or past videoList, the exception is caught silently and
                // nothing is paused.
                try {
                    Log.e("当前的状态:", liveAdapter.videoList[selectPos].state.toString())
                    if (liveAdapter.videoList[selectPos].state == Jzvd.STATE_PLAYING
                        || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING
                        || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING_PLAYING
                    ) {
                        Jzvd.goOnPlayOnPause()
                    }
                }catch (e:Exception){

                }
            }
        }

    }
}
