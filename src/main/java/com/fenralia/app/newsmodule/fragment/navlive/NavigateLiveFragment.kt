/*
 * Shows a catalog's live TV and radio channels with a date strip, a channel tab strip and a
 * program guide below a player area. The list request started in initOther reports back through
 * success, which inflates the content stub, fills the date and channel adapters and switches to
 * the first channel. Switching fetches that channel's full article and, depending on its type,
 * builds a VideoPlayer or an AudioLiveView inside videoPlayerContainer. handleReplay is called
 * with a guide item and either asks LiveMediaPlayBackInvoker for a replay URL or goes back to the
 * stored live lines. Pause and hide hooks record whether anything was playing, and choosed resumes
 * playback only when that record is set.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the callback for its own NewsListDataInvoker, which initOther creates with this, so list
 * results arrive in success and fault below.
 */
class NavigateLiveFragment : HqyNavFragment(), DataInvokeCallBack<NavLiveData> {
    private var mEmptyContent: View? = null
    private var mLoadingView: View? = null
    /**
     * Assigned from the inflated layout in initappfacContent, then replaced by a newly built
     * VideoPlayer each time playVideoLive runs.
     */
    private var player: VideoPlayer? = null
    private var appfacContent: ViewStub? = null
    /**
     * Starts from the AppConfig setting read in initappfacContent and is set to true after
     * playVideoLive gets through the try block without an exception, so later video channels hide
     * the big play button.
     */
    private var isAutoPlay = false
    private var channelTableAdapter: NavLiveChannelTableAdapter? = null
    private var navLiveDropDownListAdapter: NavLiveDropDownListAdapter? = null
    private var catalog: CatalogItem? = null
    private var dataInvoker: NewsListDataInvoker? = null
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    /**
     * Holds the last cdnConfigEncrypt read from a channel's video or audio JSON; replay requests
     * and the items built for replay reuse it.
     */
    private var cdnEncrypt: String? = null
    private var navLiveShare: View? = null
    private var dropDownChannelView: View? = null
    private var closeChannelList: View? = null
    private var dropDownChannelList: RecyclerView? = null
    private var moreChannelLayout: View? = null
    private var programDateList: RecyclerView? = null
    private var liveChannelTableList: RecyclerView? = null

    /**
     * 可以选择网络播放的路数
     */
    private var lineMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Keeps the live lines of the current video channel, so handleReplay's LIVE branch can put
     * them back on the player after a replay.
     */
    private var videoPlayObj = VideoPlayObj()

    override fun getLayoutResID(): Int {
        return R.layout.navigate_livefragment
    }

    /**
     * Only the loading and empty views exist before the stub is inflated; tapping the empty view
     * retries the list request.
     */
    override fun initView() {
        appfacContent = findViewById(R.id.appfacContent)
        mLoadingView = findViewById(R.id.mLoadingView)
        mEmptyContent = findViewById(R.id.mEmptyContent)
        mEmptyContent!!.setOnClickListener { v: View? ->
            AutoTrackerAgent.onViewClick(v)
            loadData()
        }
    }

    /**
     * Reads the "catalog" parcelable, then creates both invokers before loadData, because the
     * request's callbacks use them.
     */
    override fun initOther() {
        super.initOther()
        val fragmentArguments = fragmentArguments
        catalog = fragmentArguments?.getParcelable("catalog")
        dataInvoker = NewsListDataInvoker(this)
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                Log.d(TAG, "LivePlayBackUrlReciver success")
                // A true state with a non-empty data.url plays that URL; a missing object or empty
                // URL falls through to fault, which only shows a snackbar.
                if (data.state) {
                    val dataObj = data.orginData.optJSONObject("data")
                    Log.d(TAG, "LivePlayBackUrlReciver success$data")
                    val url = dataObj?.optString("url")
                    if (dataObj == null || url == null || url.isEmpty()) {
                        fault(null)
                        return
                    }
                    val playUrl = dataObj.optString("url")
                    player?.setErrorViewVisible(View.GONE)
                    player?.stop()
                    // Builds a fresh one-line VideoPlayObj instead of touching videoPlayObj, so
                    // the live lines stay intact for a later return to live.
                    val obj = VideoPlayObj()
                    val item = VideoPlayObj.VideoLineItem()
                    item.setCdnEncypt(cdnEncrypt)
                    obj.setCdn_iv(vms_cdn_iv)
                    obj.setCdn_key(vms_cdn_key)
                    item.address = playUrl
                    item.quality = getString(R.string.standard_quility)
                    obj.mediaItem.add(item)
                    player?.mediaObjs?.clear()
                    player?.addMediaObjs(obj)
                    player?.isAutoPlay = true
                    if (obj.mediaItem.size > 0) {
                        player?.setBegin(true)
                        player?.playVideobj(0)
                    }
                    // audioPlayer is non-null only while an audio channel is shown, and then the
                    // replay URL is also handed to it as its single item.
                    if (audioPlayer != null) {
                        val musicItems = ArrayList<MediaMusicItem>(1)
                        val audioItem = AudioItem()
                        audioItem.url = playUrl
                        audioItem.cdnEncrypt = cdnEncrypt
                        audioItem.cdnIv = vms_cdn_iv
                        audioItem.cdnKey = vms_cdn_key
                        musicItems.add(audioItem)
                        this@NavigateLiveFragment.audioPlayer?.setData(musicItems)
                    }
                } else {
                    fault(null)
                }
            }

            override fun fault(data: Any?) {
                Log.d(TAG, "LivePlayBackUrlReciver fault")
                ViewUtils.showSnackBar(mRootView, R.string.getplaybackurlerror)
            }
        })

        loadData()
    }

    private fun loadData() {
        // Uses an empty id when no catalog was passed; pageIndex and perPageSize are not changed
        // anywhere in this class, so each request asks for page 1 with up to 200 items.
        dataInvoker!!.getArticleListById(catalog?.catid ?: "", pageIndex, perPageSize, false, NavLiveData())
    }

    /**
     * Hides the loading and empty views, inflates the content stub and wires up the share button,
     * the drop-down channel panel, the player and both adapters; success calls it before it
     * touches any adapter.
     */
    private fun initappfacContent() {
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.GONE
        appfacContent?.inflate()
        navLiveShare = findViewById(R.id.navLiveShare)
        dropDownChannelView = findViewById(R.id.dropDownChannelView)
        closeChannelList = findViewById(R.id.closeChannelList)
        dropDownChannelList = findViewById(R.id.dropDownChannelList)
        moreChannelLayout = findViewById(R.id.moreChannelLayout)
        // activity!! means this must run while the fragment is attached.
        navLiveDropDownListAdapter = NavLiveDropDownListAdapter(activity!!)
        // Opening the drop-down copies the tab strip's channels and selected index into the
        // drop-down adapter, then scrolls to that channel.
        moreChannelLayout?.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            dropDownChannelView?.visibility = View.VISIBLE
            val navLiveChannelLiveDropDownListAdapter = navLiveDropDownListAdapter
            navLiveChannelLiveDropDownListAdapter!!.data.clear()
            navLiveChannelLiveDropDownListAdapter.data.addAll(channelTableAdapter!!.data)
            navLiveChannelLiveDropDownListAdapter.setSelectedIndex(channelTableAdapter!!.selectedIndex)
            dropDownChannelList?.adapter = navLiveDropDownListAdapter
            dropDownChannelList?.scrollToPosition(channelTableAdapter!!.selectedIndex)
        }
        // Hides the panel, empties the drop-down data and detaches its adapter; channel clicks
        // call it with null to close the panel after choosing.
        val closeListener: (View?) -> Unit = {
            dropDownChannelView?.visibility = View.GONE
            val navLiveChannelLiveDropDownListAdapter = navLiveDropDownListAdapter
            navLiveChannelLiveDropDownListAdapter!!.data.clear()
            dropDownChannelList?.adapter = null
        }
        closeChannelList?.setOnClickListener { v: View ->
            AutoTrackerAgent.onViewClick(v)
            closeListener(v)
        }
        dropDownChannelList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        // Shares the currently selected channel article and does nothing while the channel list is
        // empty.
        navLiveShare?.setOnClickListener { v: View? ->
            AutoTrackerAgent.onViewClick(v)
            if (channelTableAdapter!!.data.size > 0) {
                val adapter = channelTableAdapter
                ShareGridPopUtils.show(activity, adapter!!.data[adapter.selectedIndex], catalog, false, false, mRootView)
            }
        }

        // 视频播放
        player = findViewById(R.id.videoPlayer)
        player?.hideButtonBack() //去掉返回按钮
        player?.isLive = true
        player?.fullScreenAdd2WindowContentLayer = true
        player?.setCollectionBtnVisible(false)
            player?.setNonWifiTipsMainColor(
                AppFactoryGlobalConfig.getAppServerConfigInfo(
                    activity
                ).mainColor
            )
        // When autoplay is off, the loading view is hidden and the big play button is shown, so
        // playback waits for a tap.
        isAutoPlay = AppConfig(activity).isAutoplay

        if (!isAutoPlay) player?.hideLoadingView()
        player?.isAutoPlay = isAutoPlay
        player?.centerBigPlay!!.visibility = if (isAutoPlay) View.GONE else View.VISIBLE
        player?.setControlanthologyEnable(false)
        player?.setControlProgrammeEnable(false)
        player?.setShareBtnVisible(false)
        player?.setControlProgrammeAlarmEnable(false)
        player?.toggleFullScreenEnable(false)
        programDateList = findViewById(R.id.programDateList)
        liveChannelTableList = findViewById(R.id.liveChannelTableList)
        player?.hideButtonBack()
        programDateList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        liveChannelTableList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        dateAdapter = NavLiveProgramDateAdapter(activity)
        programDateList?.adapter = dateAdapter
        // Tapping the already selected date does nothing. Tapping index 2 while 0 is selected sets
        // selectedIndex to 2 and reloads the guide for item 2's date and the selected channel's
        // vid, or "" when there are no channels.
        dateAdapter!!.setItemClickListener { position, item, adapter ->
            if (position != dateAdapter!!.selectedIndex) {
                val oldItem = dateAdapter!!.getItem(position)
                dateAdapter!!.selectedIndex = position
                val size = channelTableAdapter!!.data.size
                var item1: ArticleItem? = null
                if (size > 0) {
                    item1 = channelTableAdapter!!.data[channelTableAdapter!!.selectedIndex]
                }
                programFragment?.updateDate(item1?.vid ?: "", oldItem.date!!)
            }
        }
        channelTableAdapter = NavLiveChannelTableAdapter(activity)
        liveChannelTableList?.adapter = channelTableAdapter
        // Shared by the tab strip and the drop-down, so both adapters' selectedIndex stay in step.
        // A new channel is switched to and the guide is reloaded for the currently selected date.
        val clickListener: (Int, Boolean, BaseRecyclerAdapter<*>) -> Unit = { position, item, adapter -> //判断已选择直接返回
            if (position != channelTableAdapter!!.selectedIndex) {
                channelTableAdapter!!.selectedIndex = position
                navLiveDropDownListAdapter!!.selectedIndex = position
                val articleItem = channelTableAdapter!!.getItem(position)
                switchChannel(articleItem)
                val item1 = dateAdapter!!.getItem(dateAdapter!!.selectedIndex)

                //重新设置时间
                if (programFragment == null) {
                    // Because this branch sets programFragment, the update below also runs on the
                    // fragment that was just added.
                    addProgramListFragment(channelTableAdapter!!.getItem(position).vid, item1.date!!)
                }
                if (programFragment != null) {
                    programFragment!!.updateDate(channelTableAdapter!!.getItem(position).vid, item1.date!!, true)
                }
                // Only a pick from the drop-down scrolls the tab strip, so the chosen tab comes
                // into view.
                if (adapter is NavLiveDropDownListAdapter) {
                    liveChannelTableList?.scrollToPosition(position)
                }
                closeListener(null)
            } else {
                closeListener(null)
            }
        }
        channelTableAdapter!!.setItemClickListener { position, item, adapter -> clickListener(position, item, adapter) }
        navLiveDropDownListAdapter!!.setItemClickListener { position, item, adapter -> clickListener(position, item, adapter) }
    }

    /**
     * Stops and releases both players and drops audioPlayer. Clearing lineMap keeps replay from
     * using the old channel's review URLs. The full article is then fetched by id: success
     * dispatches on its type and fault shows the error view.
     */
    private fun switchChannel(articleItem: ArticleItem) {
        player?.stop()
        player?.release()
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        lineMap.clear()
        // Each switch replaces detailInvoker, so onDestroy only destroys the most recent one.
        detailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver) {
                doLiveChannelPlayHandle(data.articleItem)
            }

            override fun fault(data: Any?) {
                showErrorView()
            }
        })
        detailInvoker!!.getArticleById("" + articleItem.id, "", catalog?.catid)
    }

    /**
     * Shows the big play button and the player's error view together with a snackbar; it reads
     * player with !!, so a player must already exist.
     */
    private fun showErrorView() {
        player?.centerBigPlay!!.visibility = View.VISIBLE
        player!!.stop()
        player!!.setErrorViewVisible(View.VISIBLE)
        ViewUtils.showSnackBar(mRootView, R.string.getlivestreamerror)
    }

    /**
     * Empties the container and adds a new VideoPlayer filling it. VideoAddressGet extracts the
     * line array from the article's video JSON; each entry becomes one line named by its "title",
     * and the first line is played.
     */
    private fun playVideoLive(articleItem: ArticleItem) {
        val videoVideoPlayerContainer = requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer)
        videoVideoPlayerContainer.removeAllViews()
        this.player = VideoPlayer(requireContext())
        this.player?.hideButtonBack()
        videoVideoPlayerContainer.addView(this.player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        try {
            setVideoPlayerListener()
            player?.isAutoPlay = false

            // isAutoPlay is read here before it is set to true at the end, so only the first video
            // channel follows the AppConfig setting.
            player?.centerBigPlay!!.visibility = if (isAutoPlay) View.GONE else View.VISIBLE
            player?.showVideoTitleInfo(articleItem.title)
            val jsonObject = JSONObject(articleItem.getVideo())
            val jsonArray = VideoAddressGet.getAddress(jsonObject)
            if (jsonArray == null || jsonArray.length() <= 0) {
                showErrorView()
                return
            }
            player?.stop()
            videoPlayObj.mediaItem.clear()
            videoPlayObj.title = articleItem.title
            videoPlayObj.setVID(articleItem.vid)
            val posterStr = jsonObject.optString("poster", "")
            player?.setPoster(posterStr)
            cdnEncrypt = jsonObject.optString("cdnConfigEncrypt")
            videoPlayObj.setCdn_iv(vms_cdn_iv)
            videoPlayObj.setCdn_key(vms_cdn_key)
            // When the two tenant string resources are equal, the stream address is read from
            // "liveStream" instead of "url".
            val tenantid_id = resources.getString(R.string.tenantid)
            val tenant_jiangxi_id = resources.getString(R.string.tenant_jiangxi)
            for (i in 0 until jsonArray.length()) {
                val singleObj = jsonArray.optJSONObject(i)
                val quility = singleObj.optString("title")
                var url: String?
                if (tenantid_id == tenant_jiangxi_id) {
                    url = singleObj.optString("liveStream")
                } else {
                    url = singleObj.optString("url")
                }
                val liveReayBackUrl = singleObj.optString("reviewUrl")
                // Maps each line title to its review URL in insertion order. For lines "HD" then
                // "SD", handleReplay uses HD's reviewUrl; a repeated title overwrites the value
                // but keeps its first position.
                lineMap[quility] = liveReayBackUrl
                val vp = VideoPlayObj.VideoLineItem()
                vp.address = url
                vp.quality = quility
                vp.setCdnEncypt(cdnEncrypt)
                videoPlayObj.mediaItem.add(vp)
            }
            player!!.mediaObjs.clear()
            player!!.addMediaObjs(videoPlayObj)
            if (videoPlayObj.mediaItem.size > 0) {
                player!!.playVideobj(0)
            }
            isAutoPlay = true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
            showErrorView()
        }
    }

    /**
     * Set only by playAudioLive and nulled by switchChannel, so it is non-null only while an audio
     * channel is shown.
     */
    private var audioPlayer: AudioLiveView? = null
    /**
     * Empties the container, stops other audio through KillMusicUtils and adds an AudioLiveView
     * with the radio background. A null article shows a play error.
     */
    private fun playAudioLive(articleItem: ArticleItem?) {
        val videoPlayerContainer = requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer)
        videoPlayerContainer.removeAllViews()
        KillMusicUtils.stopAudioPlay(activity!!)
        this.audioPlayer = AudioLiveView(this.requireContext())
        audioPlayer?.setBackgroundImageUrl(radioImageUrl)
        videoPlayerContainer.addView(audioPlayer)
        if (articleItem == null) {
            audioPlayer?.showPlayError()
            return
        }
        audioPlayer?.setLogo(articleItem.logo)
        try {
            // getJSONArray and getString throw JSONException when "ANDROID", "cdnConfigEncrypt" or
            // an entry's "url" is missing, which ends in showPlayError; each array entry becomes
            // one AudioItem.
            val jsonObject = JSONObject(articleItem.getAudio())
            val jsonArray = jsonObject.getJSONArray("ANDROID")
            cdnEncrypt = jsonObject.getString("cdnConfigEncrypt")
            val audioItemList = ArrayList<MediaMusicItem>()
            for (i in 0 until jsonArray.length()) {
                val singleObj = jsonArray.getJSONObject(i)
                val audioItem = AudioItem()
                audioItem.url = singleObj.getString("url")
                audioItem.cdnEncrypt = cdnEncrypt
                audioItem.cdnIv = vms_cdn_iv
                audioItem.cdnKey = vms_cdn_key
                audioItemList.add(audioItem)
            }
            audioPlayer?.setData(audioItemList)
        } catch (e: JSONException) {
            audioPlayer?.showPlayError()
        }
    }

    /**
     * Types other than 3 and 10 start nothing, and since switchChannel has already stopped both
     * players, nothing plays.
     */
    private fun doLiveChannelPlayHandle(articleItem: ArticleItem?) {
        if (articleItem == null) {
            showErrorView()
            return
        }
        when (articleItem.type) {
            3 //视频
            -> playVideoLive(articleItem)
            10 //音频
            -> playAudioLive(articleItem)
            else -> {}
        }
    }

    private var dateAdapter: NavLiveProgramDateAdapter? = null
    /**
     * Selects the date whose value equals today's yyyyMMdd string. With no match the previous
     * selection stays, and with several matches the last one wins. The scroll is posted so it runs
     * after the list has been laid out.
     */
    private fun updateDateList() {
        val date = Date()
        val sdf = SimpleDateFormat("yyyyMMdd")
        val nowDate = sdf.format(date)
        // 选中与今天日期相同的项
        val find: (Int, NavDateItem) -> Unit = { index, dateItem ->
            if (nowDate == dateItem.date) {
                dateAdapter!!.selectedIndex = index
            }
        }
        val adapter = dateAdapter!!
        val data = adapter.data
        val min = 0
        val max = data.size - 1
        if (max >= min) {
            for (i in min..max) {
                val dateItem = data[i]
                find(i, dateItem)
                if (i == max) break
            }
        }
        adapter.notifyDataSetChanged()
        programDateList!!.post {
            if (dateAdapter!!.data.size > 0) {
                programDateList!!.scrollToPosition(dateAdapter!!.selectedIndex)
            }
        }
    }

    /**
     * success calls this twice. Before the refill it works on whatever channels the adapter
     * already holds; after the refill it plays item 0 of the new list.
     */
    private fun updateTableChannel() {
        channelTableAdapter!!.notifyDataSetChanged()
        if (channelTableAdapter!!.data.size > 0) {
            val articleItem = channelTableAdapter!!.getItem(0)
            switchChannel(articleItem)
        }
    }

    private var programFragment: NavigateLiveProgramFragment? = null
    /**
     * Adds a new guide fragment with "VideoId" and "Date" arguments into appfacProgramList and
     * commits at once. Allowing state loss avoids an exception after state is saved, and
     * programFragment points at the latest one added.
     */
    private fun addProgramListFragment(vid: String, date: String) {
        programFragment = NavigateLiveProgramFragment()
        val arguments = Bundle()
        arguments.putString("VideoId", vid)
        arguments.putString("Date", date)
        programFragment!!.setArguments(arguments)
        childFragmentManager.beginTransaction().add(R.id.appfacProgramList, programFragment!!).commitNowAllowingStateLoss()
    }

    /**
     * Set by unChooseHandle when something was playing, and cleared by choosed.
     */
    private var beforeIsPlay = false
    /**
     * Resumes both players only if unChooseHandle recorded playback, then clears the record.
     */
    override fun choosed() {
        super.choosed()
        if (beforeIsPlay) {
            player?.resume()
            audioPlayer?.start()
        }
        beforeIsPlay = false
    }

    override fun onPause() {
        super.onPause()
        unChooseHandle()
    }

    override fun onResume() {
        super.onResume()
        // Returning from onPause resumes only when the base class reports this page as chosen.
        if (hadChoosed) {
            choosed()
        }
    }

    override fun unChosoed() {
        super.unChosoed()
        unChooseHandle()
    }

    private fun unChooseHandle() {
        // Remembers whether either player was running, so that choosed() does not start playback
        // the user had paused; a second call before choosed() keeps what the first one saw.
        val playing = player?.isPlaying == true || audioPlayer?.isPlaying == true
        if (playing) {
            beforeIsPlay = true
            // pagePause is set on the video player before pausing it.
            player?.pagePause = true
            player?.pause()
            audioPlayer?.pause()
        }
    }

    /**
     * Destroys all three invokers, stops both players and removes the guide fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailInvoker?.destory()
        dataInvoker?.destory()
        player?.stop()
        audioPlayer?.stop()
        if (programFragment != null) {
            childFragmentManager.beginTransaction().remove(programFragment!!).commitNowAllowingStateLoss()
        }
        liveMediaPlayBackInvoker?.destory()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment pauses playback and records its state the same way as leaving the
        // page.
        if (hidden) {
            unChooseHandle()
        }
    }

    private var detailInvoker: NewsDetailInvoker? = null
    private var radioImageUrl: String? = null
    private var pageIndex = 1
    private var perPageSize = 200
    /**
     * A false state changes nothing except the log line. initappfacContent must run first because
     * it creates the adapters used below.
     */
    override fun success(data: NavLiveData) {
        if (data.state) {
            val jsonData = data.orginData?.optJSONObject("data")
            // pageIndex is always 1 here, so the float window is set up or hidden on every
            // successful load.
            if (pageIndex == 1) {
                if (FloatButtonGroup.haveFloatField(jsonData)) {
                    initFloatWin(jsonData)
                } else {
                    hideFloatWin()
                }
            }
            initappfacContent()
            updateDateList()
            updateTableChannel()
            // Replaces the channel list and plays its first channel.
            if (data.articleList!!.size > 0) {
                channelTableAdapter!!.data.clear()
                channelTableAdapter!!.data!!.addAll(data.articleList!!)
                updateTableChannel()
            }
            if (data.weekList != null && !data.weekList!!.isEmpty()) {
                // Week items are appended without clearing, and then today's date is selected
                // among them.
                dateAdapter!!.data.addAll(data.weekList!!)
                updateDateList()
            }
            // Opens the guide for the first channel and the selected date only when both lists are
            // non-empty and that date is non-empty. The adapter's selectedIndex is used as an
            // index into weekList, which matches when the adapter held no dates before the append.
            if (data.weekList != null && !data.weekList!!.isEmpty() && data.articleList != null && !data.articleList!!.isEmpty()) {
                val vid = data.articleList!![0].vid
                val weekItem = data.weekList!![dateAdapter!!.selectedIndex]
                val date = weekItem!!.date
                if (!TextUtils.isEmpty(date)) {
                    addProgramListFragment("" + vid, date!!)
                }
            }
            val navigate = data.navigate
            if (navigate != null) {
                // Reads "radio_bitmap" from the navigate map's "style_other" entry as the radio
                // background, for the current audio view and for ones built later.
                val ext = navigate["style_other"]
                if (ext != null) {
                    val etx = ext as HashMap<*, *>
                    radioImageUrl = etx["radio_bitmap"] as String?
                    if (audioPlayer != null) {
                        audioPlayer!!.setBackgroundImageUrl(radioImageUrl)
                    }
                }
            }
        }
        Log.v(TAG, "radioImageUrl$radioImageUrl")
    }

    /**
     * Shows the empty view, and tapping it calls loadData again.
     */
    override fun fault(data: Any?) {
        println("error$data")
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.VISIBLE
    }


    /**
     * 重播处理
     * 填充数据
     */
    internal fun handleReplay(programListItem: ProgramListItem) {
        // Both branches first clear the error view and stop the player.
        try {
            player?.setErrorViewVisible(View.GONE)
            player?.stop()
            player?.isAutoPlay = true
            val iterator = lineMap.entries.iterator()
            val itemState = ProgramListItem.getItemState(programListItem)
            // 回看 || 直播
            if (ProgramListItem.GuideItemState.REPLAY == itemState) {
                if (iterator.hasNext()) {
                    val value = iterator.next().value
                    val beginDate = programListItem.starttime
                    val beginTime = DateParse.parseDate(beginDate, null)!!.time
                    val endTime = DateParse.parseDate(programListItem.endtime, null)!!.time
                    if (liveMediaPlayBackInvoker != null) {
                        liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(value, URLAuth.EncrptMode(cdnEncrypt, vms_cdn_key, vms_cdn_iv)?.code, beginTime, endTime)
                    }
                }
            } else if (ProgramListItem.GuideItemState.LIVE == itemState) {
                player?.mediaObjs?.clear()
                player?.isAutoPlay = true
                player?.isLiveReplay = false
                player?.addMediaObjs(videoPlayObj)
                if (videoPlayObj.mediaItem.size > 0) {
                    player?.setBegin(true)
                    player?.playVideobj(0)
                }
            }
            // Re-attaching the listener turns full screen off again until the next onPrepared.
            setVideoPlayerListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the player view into the activity's content root so it covers the screen; a View must
     * leave its old parent before it can be added elsewhere.
     */
    private fun enterFullScreen() {
        player?.let {
            val playerParent = it.parent as ViewGroup
            playerParent.removeView(it)
            requireActivity().findViewById<ViewGroup>(android.R.id.content).addView(it)
        }
    }

    /**
     * Moves the player view back into videoPlayerContainer.
     */
    private fun exitFullScreen() {
        player?.let {
            val playerParent = it.parent as ViewGroup
            playerParent.removeView(it)
            requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(it)
        }
    }

    /**
     * Full screen stays disabled until onPrepared enables it, so it cannot be toggled before the
     * media is ready.
     */
    private fun setVideoPlayerListener() {
        player?.toggleFullScreenEnable(false)
        player?.setOnPlayerListener(playerListener)
    }

    private val playerListener = object : VideoPlayerListenerImpl() {
        override fun onPrepared(currentMediaIndex: Int) {
            super.onPrepared(currentMediaIndex)
            player?.toggleFullScreenEnable(true)
        }

        override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
            if (isFullScreen) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        }
    }

    /**
     * Registers onKeyDown with the host activity, which only applies when the host is a
     * FragmentActivityBase.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()
        val host = requireActivity()
        if (host is FragmentActivityBase) {
            host.setOnKeyCodeListener({ keyCode, event -> onKeyDown(keyCode, event) }, true)
        }
    }

    /**
     * Back is consumed only while the player is full screen, and there it leaves full screen;
     * otherwise it returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && player != null && player!!.isFullScreen) {
            player!!.toggleFullScreen()
            return true
        }
        return false
    }

    /**
     * Time of the last exitApp call in milliseconds, or 0 before the first call.
     */
    protected var mExitTime: Long = 0

    /**
     * A first press shows a toast, and a second press within 2000 ms finishes the activity. A
     * press at t+1500 after one at t finishes it, while one at t+2500 shows the toast again
     * because the time is updated on every call.
     */
    fun exitApp() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(requireContext(), R.string.exit_app, Toast.LENGTH_SHORT).show()
        } else requireActivity().finish()
        mExitTime = System.currentTimeMillis()
    }
}
