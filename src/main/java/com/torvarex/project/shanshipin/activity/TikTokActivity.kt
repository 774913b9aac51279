/*
 * Shows a full-screen vertical feed of videos in which one shared VideoView is moved into
 * whichever page is selected and played there. The list starts with the items passed in the Intent
 * and grows one page at a time through NewsListDataInvoker, optionally capped by limitVideoCount.
 * Each page change runs startPlay and then setVideoInfo, which refreshes the overlay (title,
 * summary, likes, comments, author and follow state), records read statistics and asks for fresh
 * detail counts. Follow state is shared with other screens through LiveEventBus keys built from
 * the author id. onCreate must run initVideoView before initViewPager, because the first startPlay
 * is posted from initViewPager and uses mVideoView and mController.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.util.L
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.tencent.mm.opensdk.utils.Log
import com.utils.statics.SobeyStatic
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention

import kotlinx.android.synthetic.main.xxqa_activity_douhuier_2.*

class TikTokActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>,
    ILikesNumUpdate, Observer<SpiderAttention> {
    // Callback target is this activity, so page results arrive in success and fault below.
    var dataInvoker: NewsListDataInvoker? = null
    // Cleared when a page reports no more data, or when the navigation id is an empty string,
    // which stops preloadNextPageData from requesting further pages.
    var haveMore: Boolean = true
    var navigateId: String? = null

    // Zero means no cap; any other value is raised by the size of the initial list in
    // initViewPager and then bounds the total list size in success.
    var limitVideoCount: Int = 0

    // Id of the item last shown by setVideoInfo; stays -1 until the first item is shown.
    var currentId: Long = -1

    var newsLikePresenter: NewsLikePresenter? = null

    private lateinit var mVideoView: VideoView<AbstractPlayer>
    private lateinit var mController: TikTokController
    lateinit var mTiktokAdapter: TiktokAdapter
    // Backing list shared by reference with mTiktokAdapter, so any change here needs
    // notifyDataSetChanged on the adapter.
    private val mVideoList: MutableList<ArticleItem> = ArrayList()

    val pageSize: Int = 15
    // Incremented before each page request and decremented on fault, so a failed page is requested
    // again next time.
    var pageIndex: Int = -1

    private lateinit var mPreloadManager: PreloadManager
    // Index of the page being shown, taken from the Intent; the accessors below index mVideoList
    // with it.
    var mCurPos: Int = 0


    var newsDetailDataInvoker: NewsDetailInvoker? = null
    // Only logs the outcome; the read reports sent from setVideoInfo need no result.
    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver?> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }


    })
    var mBehaviorInvoker: BehaviorInvoker = BehaviorInvoker(null)

    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier_2
    }

    // Configures the single player reused for every page; the controller's timer drives the seek
    // bar through timeProgressListener.
    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView.setLooping(true)
        // The factory is cast to the library's RenderViewFactory type before it is handed to the
        // player.
        @Suppress("UNCHECKED_CAST")
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create() as RenderViewFactory?)
        mController = TikTokController(this)
        mController.timeProgressListener = object : TimeProgressListener{
            override fun onTimeProgress(duration: Int, position: Int) {
                // Max and progress get the controller's values unchanged, so the seek bar works in
                // the same units that onStopTrackingTouch passes to seekTo.
                seekbar?.max = duration
                seekbar?.progress = position
            }

        }
        mVideoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener{
            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", "" + playState)
                // progress runs only while playing (3) or buffered (7)
                if (3 == playState || 7 == playState){
                    mController.startProgress();
                }else {
                    mController.stopProgress();
                }
                // Reports the current item and its duration in whole seconds, for example 65400
                // becomes 65, with false for state 2 and true for state 5.
                when(playState){
                    2->{
                        SobeyStatic.newsVideoPlay(this@TikTokActivity,articleItem,(mVideoView.duration/1000).toInt(),false)
                    }
                    5->{
                        SobeyStatic.newsVideoPlay(this@TikTokActivity,articleItem,(mVideoView.duration/1000).toInt(),true)
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {

            }

        });
        mVideoView.setVideoController(mController)
    }

    // Fills the list from the Intent, binds the adapter, plays the start page once layout has run,
    // and ties preloading to the swipe state.
    private fun initViewPager() {
        mPreloadManager = PreloadManager.getInstance(this@TikTokActivity)
        // Keeps up to four pages on each side attached, and only attached children can be found by
        // startPlay.
        mViewPager.offscreenPageLimit = 4
        val data = intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)
        if(data!=null){
            mVideoList.clear()
            mVideoList.addAll(data)
        }

        if(limitVideoCount != 0){
            // The cap counts the items already passed in: a limit of 10 with 5 initial items
            // allows 15 in total.
            limitVideoCount+= mVideoList.size
        }

        mTiktokAdapter = TiktokAdapter(this@TikTokActivity, mVideoList)
        mViewPager.adapter = mTiktokAdapter
        mViewPager.overScrollMode = VerticalViewPager.OVER_SCROLL_NEVER

        mViewPager.currentItem = mCurPos
        // Posted because the pager has no child views until it lays out, and startPlay looks its
        // target up among them.
        mViewPager.post { startPlay(mCurPos) }

        mViewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Page shown when the current drag began; compared in onPageScrolled to find the swipe
            // direction.
            private var mCurItem = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) return
                // True when swiping toward an earlier page, for example from page 6 back to page
                // 5; passed to the preload manager.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips the selection event for the page already showing, such as the initial one,
                // so it is not started twice.
                if (position == mCurPos) return
                mCurPos = position
                startPlay(position)
                setVideoInfo()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.currentItem
                }

                // Preloading pauses while the pager is dragged or settling and resumes around the
                // current page once it is idle, in the last swipe direction.
                if (state == VerticalViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }




    /**
     * 移除VideoView上一次的父容器
     */
    private fun removeViewFormParent(v: View?) {
        // Only a FrameLayout parent is detached; a view with no parent or any other parent is left
        // as it is.
        if (v == null) return
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private fun startPlay(position: Int) {
        // Scans the attached pages for the holder bound to the position; if that page is not
        // attached, nothing is played.
        val count = mViewPager.childCount
        for (i in 0 until count) {
            val itemView = mViewPager.getChildAt(i)
            val holder = itemView.tag as TiktokAdapter.ViewHolder
            if (holder.mPosition == position) {
                // Releases the previous video and detaches the player before it is reused on the
                // new page.
                mVideoView.release()
                removeViewFormParent(mVideoView)
                val item = mVideoList[position]
                // The final address is resolved asynchronously; the player is attached and started
                // only in the callback.
                TikTokUtils.optVideoInfo(this, item, object : UrlCallBack {
                    override fun onFinalUrl(url: String) {
                        // Playback goes through the preload manager's address for the URL, so data
                        // it has already cached can be used.
                        val playUrl = mPreloadManager.getPlayUrl(url)
                        L.i("startPlay: position: $position  url: $playUrl")
                        mVideoView.setUrl(playUrl)
                        mController.addControlComponent(holder.mTikTokView, true)
                        val playerContainer = holder.mPlayerContainer
                        // Inserted at index 0 so it sits below the other children of the page's
                        // container.
                        playerContainer.addView(mVideoView, 0)

                        mVideoView.start()
                        // mCurPos is also set here once the URL is resolved and playback starts.
                        // onPageSelected has already set it when the page was selected.
                        mCurPos = position
                    }

                })
                // Only one holder can match, so the scan stops at the first match.
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitileBar.visibility = View.GONE
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID);
        // Defaults to -1 when the extra is absent; the first page request then asks for page 0.
        pageIndex =   intent.getIntExtra(Intent.EXTRA_INDEX, -1);
        // Defaults to -1 when absent, which makes onCreate stop before setVideoInfo below.
        mCurPos =   intent.getIntExtra(Intent.EXTRA_UID, -1)
        limitVideoCount= intent.getIntExtra("limitVideoCount", 0)

        initVideoView()
        initViewPager()
        StatusBarUtil.setDarkMode(this)
        newsLikePresenter = NewsLikePresenter(this@TikTokActivity, this@TikTokActivity)
        image_top_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val unCheckDrawable: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        val checkDrawable: Drawable =
            ContextCompat.getDrawable(this@TikTokActivity, R.drawable.douhuier_like_select)!!
        var likeDrawable = SelectStateDrawable(
            unCheckDrawable,
            checkDrawable,
            DefaultBgUtil.getTintColor(this@TikTokActivity)
        )
        likeImage?.setImageDrawable(likeDrawable)
        // An empty, not null, navigation id disables paging; a null id leaves haveMore true.
        if (navigateId != null && navigateId!!.isEmpty()) {
            haveMore = false
        }
        comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens comments for the item set by setVideoInfo, passing it as a Parcelable
                // extra; nothing happens before any item is shown.
                var item = articleItem
                if (item != null) {
                    var intent = Intent()
                    intent.putExtra("data", item as Parcelable)
                    intent.setClass(this@TikTokActivity, XCommentActivity::class.java)
                    startActivity(intent)
                }
            }

        })

        dataInvoker = NewsListDataInvoker(this@TikTokActivity)
        val articleItemReciver = object : DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(outputData: ArticleItemReciver?) {
                // Replies for the item on screen update its like and comment views; replies for
                // any other item only update that item's supportCount in the list.
                if (outputData != null && outputData.articleItem != null) {
                    if (outputData.articleItem.id == articleItem!!.id) {
                        articleItem?.supportCount = (outputData.articleItem.supportCount)
                        likeCount?.text = outputData.articleItem.supportCount.toString()
                        // A count of zero or less hides the number but keeps its space, so the
                        // layout does not shift.
                        if (outputData.articleItem.supportCount <= 0) {
                            likeCount?.visibility = View.INVISIBLE
                        } else {
                            likeCount?.visibility = View.VISIBLE
                        }
                        commentCount.text = outputData.articleItem.commentCount_format
                    }else{
                        for( item in mVideoList){
                            if(item.id == outputData.articleItem.id){
                                item.supportCount = (outputData.articleItem.supportCount)
                            }
                        }
                    }
                }
            }

            override fun fault(data: Any?) {
            }
        }
        newsDetailDataInvoker = NewsDetailInvoker(articleItemReciver)
        // With no valid start position, setup ends here, so the seek bar, share and more listeners
        // are not attached and onPageStart is not called.
        if(mCurPos<0 || mCurPos == mVideoList.size){
            return
        }

        setVideoInfo()

        seekbar?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            // Set to -1 when a touch starts, so a seek is made only if a change is reported during
            // the touch.
            var progress : Int = -1

            override fun onProgressChanged(seekBar: SeekBar?, progress2: Int, fromUser: Boolean) {
                progress = progress2
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A value of 0 or less never seeks, so releasing the bar at the very start does
                // not jump.
                if(progress >0) mVideoView.seekTo(progress)
            }

        })
        var shareImage = findViewById<LinearLayout>(R.id.share)
        shareImage?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Share and more open the same popup for the item at mCurPos.
                ShareGridPopUtils.show(
                    this@TikTokActivity, mVideoList[mCurPos], CatalogItem(),
                    true, false,
                    window.decorView.rootView
                );
            }

        })
        topMore?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ShareGridPopUtils.show(
                    this@TikTokActivity, mVideoList[mCurPos], CatalogItem(),
                    true, false,
                    window.decorView.rootView
                );
            }

        })

        onPageStart();
    }

    // Shows the author's avatar and follow button only when the item has an author; otherwise both
    // are gone.
    private fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {
            userIcon.visibility = View.VISIBLE
            attention.visibility = View.VISIBLE
            val imgUrl = articleItem!!.spider_user.getUserImage()
            GlideUtils.loadUrl(
                imgUrl,
                userIcon,
                null,
                ContextCompat.getDrawable(this, R.drawable.new_user_logo_login),
                false,
                true
            )
        } else {
            userIcon.visibility = View.GONE
            attention.visibility = View.GONE
        }

    }

    private fun setAttention() {
        // Follow is shown as selected only when isAttention equals 1.
        attention.isSelected = (articleItem?.spider_user != null && articleItem!!.spider_user.isAttention == 1)
        attention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Needs a logged-in user with an access token; otherwise login starts with request
                // code 119.
                if (UserInfo.getUserInfo(this@TikTokActivity).isLogin && UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken != null)
                {
                    // Toggles: an author already followed is unfollowed, any other value follows.
                    if (articleItem?.spider_user != null && articleItem!!.spider_user.isAttention == 1) {
                        var userId = articleItem?.spider_user?.userId;
                        if (userId != null) {
                            unAttention(UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken, userId)
                        }
                    } else {
                        var userId = articleItem?.spider_user?.userId;
                        if (userId != null) {
                            attention(UserInfo.getUserInfo(this@TikTokActivity).cmsAccessToken, userId)
                        }
                    }
                }else{
                    LoginUtils.invokeLogin(this@TikTokActivity, Intent(), 119)
                }

            }

        })
    }

    // Follows the author and, on success, posts the new state under the author's key so every
    // observer of that key can update.
    private fun attention(access_token: String, attentionUserId: String) {
        val detailController = LanmeLorDetailController()
        detailController.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                // Only the video that still shows this author takes the new state.
                if (articleItem?.spider_user?.userId == attentionUserId) {
                    articleItem?.spider_user?.isAttention = 1
                    attention.isSelected = true
                }
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION$attentionUserId")
                    .post(SpiderAttention(attentionUserId, 1))

            }

            override fun updateAttentionError() {
            }

            override fun updateAttentionError(description: String?) {
            }
        })
    }

    // Mirror of attention: unfollows and posts state 0 under the same author key.
    private fun unAttention(access_token: String, attentionUserId: String) {
        val detailController = LanmeLorDetailController()
        detailController.unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                // Only the video that still shows this author takes the new state.
                if (articleItem?.spider_user?.userId == attentionUserId) {
                    articleItem?.spider_user?.isAttention = 0
                    attention.isSelected = false
                }
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION${attentionUserId}")
                    .post(SpiderAttention(attentionUserId, 0))
            }

            override fun updateAttentionError() {
            }

            override fun updateAttentionError(description: String?) {
            }
        })
    }

    /*预加载下一页数据*/
    private fun preloadNextPageData(){
        // Stops when the last page reported no more data or paging was disabled in onCreate.
        if (!haveMore) {
            //不预加载
            return
        }
        Log.w("XXQA", "预加载下一页数据")
        // Raised before the request so each call asks for the next page; fault lowers it again.
        pageIndex++;
        dataInvoker?.getArticleListById(navigateId, UserInfo.getUserInfo(this@TikTokActivity).userid, pageIndex, pageSize)

    }


    // Refreshes the overlay and statistics for mCurPos and must be called after each page change;
    // an index at or past the end returns at once.
    fun setVideoInfo() {
        if(mCurPos >= mVideoList.size){
            return
        }
        if(mVideoList[mCurPos].spider_user !=null){
            // Removing before observing keeps this activity from being registered twice on the
            // same author key when a page is shown again.
            LiveEventBus.get(
                "SPIDER_USER_ATTENTION${mVideoList[mCurPos].spider_user.userId}",
                SpiderAttention::class.java
            ).removeObserver(this)
            LiveEventBus.get(
                "SPIDER_USER_ATTENTION${mVideoList[mCurPos].spider_user.userId}",
                SpiderAttention::class.java
            ).observe(this, this)

            // Applies the item's own follow state at once, without waiting for an event.
            onChanged(SpiderAttention(mVideoList[mCurPos].spider_user.userId, mVideoList[mCurPos].spider_user.isAttention))

        }
        // Requests the next page near the end: with 15 items, showing index 13 or 14 triggers a
        // request.
        if(mCurPos >= mVideoList.size -2){
            preloadNextPageData()
        }

        // Resets progress and time until the new video's controller reports its own values.
        seekbar?.max = 0
        seekbar?.progress = 0
        videoDuration?.text = "00:00/00:00"

        var item = mVideoList[mCurPos]

        titleText?.text = item.title
        summary?.text = item.summary;
        likeCount?.text = item.supportCount.toString()
        readStatusInvoker.readStatistics(item.id.toString(), 1, 0);
        mBehaviorInvoker.readStatistics( this, item.id);

        // Makes this the item used by the comment button, the follow logic and the detail reply
        // handler.
        articleItem = item;
        showSpiderInfo()
        setAttention()


        currentId = item.id;

        // The reply comes back to articleItemReciver, which corrects like and comment counts for
        // this item.
        newsDetailDataInvoker?.getArticleById(item.id.toString(), "", "")

        NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke, likeImage, likeCount, item, this@TikTokActivity, false, 1)
        LikeRefreshUtils.getLikeStatus(this@TikTokActivity, item.id, newsLikePresenter!!, 1, null, likeImage!!)
        if (item.supportCount <= 0) {
            likeCount?.visibility = View.INVISIBLE
        }

        NewsItemClickUtils.addHistory(this@TikTokActivity, articleItem);
    }


    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    // Releases the player and closes both data invokers before the activity finishes.
    override fun finish() {
        mVideoView.release()
        if (dataInvoker != null) {
            dataInvoker!!.destory()
        }
        if (newsDetailDataInvoker != null) {
            newsDetailDataInvoker!!.destory()
        }
        super.finish()
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        // Zero is a fully transparent ARGB color value.
        return 0
    }

    override fun updateLikesNum(value: Int) {
    }

    override fun success(data: ArticleListData?) {
        // A missing page or a missing flag counts as no more data.
        this@TikTokActivity.haveMore = data?.more ?: false
        if (!this@TikTokActivity.haveMore) {
            Log.w("XXQA", "没有更多数据了")
        }
        val list = data?.articleList ?: return

        // Drops received items already in the list by equals, changing the received list in place.
        val iter: MutableIterator<ArticleItem> = list.iterator()
        while (iter.hasNext()) {
            val x = iter.next()
            if(mVideoList.contains(x)){
                iter.remove()
            }
        }

        if(limitVideoCount == 0){
            mVideoList.addAll(list)
        }else{
            // Room left under the cap: with a cap of 15 and 12 items, only 3 of a new page are
            // added; with no room the page is ignored and the adapter is not notified.
            val limitCount = limitVideoCount - mVideoList.size
            if(limitCount <=0){
                return
            }

            // When the room is larger than a page, the whole page is added; the total can then
            // pass the cap only if a page is longer than pageSize.
            if(limitCount <= pageSize) {
                if(list.size > limitCount) {
                    mVideoList.addAll(list.subList(0, limitCount))
                }else{
                    mVideoList.addAll(list)
                }
            }else{
                mVideoList.addAll(list)
            }
        }

        mTiktokAdapter.notifyDataSetChanged()
        Log.w("XXQA", "添加刷新数据")
    }

    override fun fault(data: Any?) {
        // Undoes the increment from preloadNextPageData so the same page is asked for again.
        pageIndex--;
    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this@TikTokActivity, "点赞失败")
    }

    // Updates the like count from the text on screen and the like image's state before this
    // response: not selected means a like was added, selected means it was removed.
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item = mVideoList.get(mCurPos)
        try {
            var count = 0L
            // Parses the shown number; text that is not a number throws and is caught below,
            // leaving the item unchanged.
            likeCount?.text.toString().let {
                count = it.toLong()
            }
            if (likeImage?.isSelected() == false) {
                if (data != null && data.state){
                    // For example, "4" becomes 5 and is shown, since it is above zero.
                    likeCount?.text = (++count).toString()
                    if (count > 0) {
                        likeCount?.visibility = View.VISIBLE
                    }
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_true)
                    item.isSupport = (1)

                    LikeRefreshUtils.getLikeStatus(this@TikTokActivity, item, newsLikePresenter!!, likeImage!!)
                } else{
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data != null && data.state){
                    // For example, 1 becomes 0 and the number is hidden.
                    --count
                    if (count <= 0) {
                        likeCount?.visibility = View.INVISIBLE
                    }
                    likeCount?.text = count.toString()
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_fase)
                    likeImage?.isSelected = (false)
                    item.isSupport = (0)
                }
                else{
                    updateLikesFault(null)
                    return
                }

            }
            // Writes the new count back to the item so it survives leaving and returning to this
            // page.
            item.supportCount = (count)
            newsLikePresenter?.setIsSupport(item.isSupport)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Receives follow events for observed authors; only an event for the author of the item on
    // screen changes its state and the button.
    override fun onChanged(t: SpiderAttention?) {
        var item = mVideoList.get(mCurPos)
        if(item.spider_user != null && item.spider_user.userId == t?.id){
            item.spider_user.isAttention = t?.attention!!
            attention.isSelected = t?.attention == 1
        }
    }



    companion object {
        @JvmStatic
        fun startActivity(context : Context, videoArray: ArrayList<ArticleItem>, mCurPos : Int, navigateId : String, pageIndex:Int, limitVideoCount: Int){
            val intent = Intent(context, TikTokActivity::class.java)
            // Clears bulky fields before parceling so they are not written into the Intent; the
            // caller's own items lose these fields as well.
            videoArray.forEach{ it ->
                it.content = null
                it.customColumns = null
                it.customColumn = null
                it.movie = null
            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray);
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId);

            intent.putExtra(Intent.EXTRA_INDEX, pageIndex);
            intent.putExtra(Intent.EXTRA_UID, mCurPos)
            intent.putExtra("limitVideoCount", limitVideoCount)

            context.startActivity(intent)
        }


    }

}
