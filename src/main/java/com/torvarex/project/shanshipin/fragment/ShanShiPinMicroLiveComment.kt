/*
 * Shows the comment list for one article on a black-themed screen, along with a like button, a
 * follow button for the article's author, a view count and an entry point for writing comments.
 * initArgs reads the article and catalog from the arguments and reports a read. initView then
 * builds the views and starts an automatic refresh. The refresh runs onRefresh and refresh, which
 * hands results back through success or fault. initView also registers on EventBus and requests
 * the article detail, stamping the request with timeStamp; reciveReadsCount and updateLikeNum
 * accept only events carrying that same object. articleItem and pageIndex are shared state: the
 * event handler replaces the article, and the paging callbacks decide whether success replaces or
 * appends rows.
 */
package com.torvarex.project.shanshipin.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinMicroLiveCommentAdapter
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.nav2.fragment.HqySBFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ReadDataReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDivider
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.BehaviorInvoker
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own pull-to-refresh and load-more listener, as the callback for comment-list results
 * and as the callback for like results from newsLikePresenter.
 */
class ShanShiPinMicroLiveComment : HqySBFragment(), OnRefreshLoadMoreListener,
    DataInvokeCallBack<CommentListDataReciver>,
    ILikesNumUpdate {

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_microlive_comment_list
    }

    /**
     * The article whose comments are shown. initView, refresh and the like handlers dereference it
     * with !!, so it must be set from the arguments before they run. updateLikeNum swaps in the
     * detail object received from the server.
     */
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null

    /**
     * Created on first use with this fragment as its callback, so replies land in success or
     * fault. It is released in onDestroy.
     */
    val commentListInvoker: CommentListDataInvoker by lazy { CommentListDataInvoker(this) }
    /**
     * Built from activity!!, so its first access must happen while the fragment is attached.
     */
    val adapter by lazy {
        ShanShiPinMicroLiveCommentAdapter(activity!!)
    }
    /**
     * One-based page number of the comment list. onRefresh resets it to 1 and onLoadMore
     * increments it. success replaces the rows when it equals 1 and appends them otherwise.
     */
    var pageIndex: Int = 1

    val commentDialogFram: CommentPopupWindow by lazy { CommentPopupWindow(activity) }

    override fun initArgs() {
        // The article is read under the key "data" and the catalog under "catalog"; either may be
        // missing.
        this.articleItem = fragmentArguments.getParcelable<ArticleItem>("data")
        this.catalogItem = fragmentArguments.getParcelable<CatalogItem>("catalog")
        // Both read reports are sent before any view exists. With no article, the id text becomes
        // "null" and the behavior report receives 0.
        readStatusInvoker.readStatistics(articleItem?.id.toString(), 1, 0)
        mBehaviorInvoker.readStatistics(activity, articleItem?.id ?: 0L)
    }

    var lanmeLorDetailController: LanmeLorDetailController = LanmeLorDetailController()

    @SuppressLint("RestrictedApi")
    override fun initView() {

        mRootView.setBackgroundColor(Color.BLACK)

        val drawableid = ContextCompat.getDrawable(
            activity!!,
            R.drawable.shanshipin_microlive_like
        )

        // The like icon is wrapped with the app's tint color, so setting the ImageView's selected
        // state switches it to the tinted, liked look.
        val tintColor = DefaultBgUtil.getTintColor(activity!!)
        val drawable = SelectedStateListDrawable(drawableid, tintColor)

        findViewById<ImageView>(R.id.likeAction).setImageDrawable(drawable)

        findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(Color.BLACK)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setBackgroundColor(Color.BLACK)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setFooterTextColor(Color.WHITE)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setHeaderTextColor(Color.WHITE)

        // Spaces the comment rows by the dimen10 offset.
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            MicroLiveDivider(
                activity!!.resources.getDimensionPixelOffset(
                    R.dimen.dimen10
                )
            )
        )
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        loadingView.setBackgroundColor(Color.BLACK)
        // Tapping the state view retries from the current page unless a load is already in
        // progress.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }

        // Load-more stays off until success receives a non-empty page. autoRefresh fires
        // onRefresh, which loads page 1.
        findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()

        findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshHeader?.setPrimaryColors(Color.BLACK)
        findViewById<XSmartRefreshLayout>(R.id.refresh)?.refreshFooter?.setPrimaryColors(Color.BLACK)

        commentDialogFram.onCommentListener = object : CommentPopupWindow.OnCommentListener {
            override fun onComment(content: String?, original: String?, replyId: String?) {
                // After a comment is posted, the list reloads from page 1 after a 500 ms delay.
                findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh(500)
            }

        }

        findViewById<TextView>(R.id.letmeSay).setOnClickListener {
            // The popup receives the current article as the comment target and is shown over the
            // activity's decor view.
            commentDialogFram.articleItem = articleItem as ICommentObj?
            commentDialogFram.show(activity!!.window.decorView)
        }

        showSpiderInfo()

        // The category defaults to an empty string when no catalog was passed.
        val category: String = if (this.catalogItem != null)
            this.catalogItem!!.catid
        else
            ""


        val control: NormalNewsDetailControl = NormalNewsDetailControl()
        var userId: String = ""
        // Guests request the detail with an empty user id.
        if (UserInfo.getUserInfo(activity).isLogin)
            userId = UserInfo.getUserInfo(activity).userid

        // A fresh timeStamp object is stored and passed to getDetail; the event handlers compare
        // against this reference. The isRegistered guard matters because EventBus throws when the
        // same subscriber registers twice.
        timeStamp = System.currentTimeMillis()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        control.getDetail(this.articleItem!!.id, category, userId, timeStamp)

        // The count is shown only for a positive hit count; for example, 0 hides it. This
        // overrides the visibility that showSpiderInfo set just before.
        if ((articleItem?.hitCount ?: 0L) > 0L) {
            findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hitCount).text =
                this.articleItem!!.hitCount_format + "人次观看"
        } else {
            findViewById<TextView>(R.id.hitCount).visibility = View.GONE
        }

        setAttention()

    }

    /**
     * The follow icon starts selected only when the author's isAttention equals 1. Each click
     * unfollows a followed author and otherwise follows. Guests are sent to login with request
     * code 119, and authors without a userId are ignored.
     */
    private fun setAttention() {
        findViewById<ImageView>(R.id.attention).isSelected =
            articleItem != null && articleItem?.spider_user != null && articleItem?.spider_user?.isAttention == 1


        findViewById<ImageView>(R.id.attention).setOnClickListener {
            val userInfo = UserInfo.getUserInfo(activity)
            if (userInfo.isLogin) {

                if (articleItem != null
                    && articleItem?.spider_user != null
                    && articleItem?.spider_user?.isAttention == 1
                ) {
                    articleItem?.spider_user?.userId?.let {
                        unAttention(
                            UserInfo.getUserInfo(activity).cmsAccessToken,
                            it
                        )
                    }
                } else {
                    articleItem?.spider_user?.userId?.let {
                        attention(
                            UserInfo.getUserInfo(activity).cmsAccessToken,
                            it
                        )
                    }
                }

            } else {
                LoginUtils.invokeLogin(
                    activity,
                    Intent(),
                    119
                )
            }
        }

    }

    /**
     * On success it marks the author as followed, selects the icon and posts a SpiderAttention
     * with value 1 on a LiveEventBus channel named after the author's id, so other listeners on
     * that channel see the change. Both error callbacks leave the state unchanged.
     */
    private fun attention(access_token: String, attentionUserId: String) {

        var lanmeLorDetailController: LanmeLorDetailController = LanmeLorDetailController()
        lanmeLorDetailController.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {

                articleItem?.spider_user?.isAttention = 1
                findViewById<ImageView>(R.id.attention).isSelected = true
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                    .post(SpiderAttention(attentionUserId, 1))
            }

            override fun updateAttentionError() {

            }

            override fun updateAttentionError(errorEvent: String?) {

            }

        })
    }

    /**
     * Mirror of attention. On success it sets isAttention to 0, clears the icon's selection and
     * posts value 0 on the same per-author channel.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {

        LanmeLorDetailController().unAttention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {

                    articleItem?.spider_user?.isAttention = 0
                    findViewById<ImageView>(R.id.attention).isSelected = false
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(
                            SpiderAttention(
                                attentionUserId,
                                0
                            )
                        )
                }

                override fun updateAttentionError() {

                }

                override fun updateAttentionError(errorEvent: String?) {

                }

            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Repeats the black background once the root view exists.
        mRootView.setBackgroundColor(Color.BLACK)
    }

    /**
     * When the article has an author, this shows the author row and name and loads the avatar,
     * falling back to the default user logo. Tapping the avatar opens the author's detail page.
     * Without an author it hides the row, the name and the hit count.
     */
    fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {

            findViewById<RelativeLayout>(R.id.attentionLayout).visibility = View.VISIBLE
            val spiderInfo = if (articleItem != null) articleItem!!.spider_user else null
            findViewById<ImageView>(R.id.userIcon).setOnClickListener {
                MediaAuthorDetailActivity.start(
                    it.context,
                    spiderInfo?.userId
                )
            }

            findViewById<TextView>(R.id.author).visibility = View.VISIBLE
            findViewById<TextView>(R.id.author).text =
                this.articleItem!!.spider_user.userNickName
            findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hitCount).text =
                this.articleItem!!.hitCount_format + "人次观看"

            val userImage = this.articleItem!!.spider_user.userImage
            GlideUtils.loadUrl(
                userImage,
                findViewById(R.id.userIcon),
                null,
                ContextCompat.getDrawable(activity!!, R.drawable.new_user_logo_login), false, true
            )

        } else {

            findViewById<RelativeLayout>(R.id.attentionLayout).visibility = View.GONE
            findViewById<TextView>(R.id.author).visibility = View.GONE
            findViewById<TextView>(R.id.hitCount).visibility = View.GONE
        }
    }

    /**
     * Kept as Any so reciveReadsCount and updateLikeNum can compare by reference against the exact
     * object sent with the detail request.
     */
    var timeStamp: Any = System.currentTimeMillis()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reciveReadsCount(reciver: ReadDataReciver) {
        // The check compares reference identity, not value, so events carrying any other object
        // are skipped.
        if (reciver.otherData !== timeStamp)
            return

        // Unregistering after the first matching read event also ends delivery of
        // ArticleItemReciver to updateLikeNum.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        // Analytics are reported on both outcomes; only a successful reply rewrites the count. For
        // example, reads = 0 hides the view while setting its text to "0人次观看".
        if (reciver.state) {
            AnalysisUtils.readsAnalysis(
                activity,
                articleItem,
                reciver.virtualIncrement
            )

            if (reciver.reads > 0) {
                findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.hitCount).visibility = View.GONE
            }

            findViewById<TextView>(R.id.hitCount).text = "" + reciver.reads + "人次观看"
        } else {
            AnalysisUtils.readsAnalysis(
                activity,
                articleItem,
                reciver.virtualIncrement
            )
        }
    }

    /**
     * Being sticky, it also receives the latest already-posted ArticleItemReciver at registration
     * time, filtered by the same timeStamp check. It returns early when the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateLikeNum(data: ArticleItemReciver) {
        if (data.otherData !== timeStamp || data.articleItem == null)
            return

        if (activity == null) return

        this.articleItem = data.articleItem

        if (showLikeBtn(articleItem!!)) {
            findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE

            if (newsLikePresenter != null) {
                // Binds the like button and count to the refreshed article, then asks
                // LikeRefreshUtils for the current like status of the icon.
                NewsLikePresenter.initLikes(
                    newsLikePresenter.addLikeDataInvoke,
                    findViewById<ImageView>(R.id.likeAction),
                    findViewById<TextView>(R.id.likeCount),
                    articleItem,
                    activity,
                    false,
                    1
                )
                LikeRefreshUtils.getLikeStatus(
                    this.activity as Context, articleItem!!,
                    newsLikePresenter, findViewById<ImageView>(R.id.likeAction)
                )
            }
        }
    }

    override fun onDestroy() {
        // Releases the comment-list invoker before the base class tears down.
        commentListInvoker?.destory()
        super.onDestroy()
    }

    override fun updateLikesNum(value: Int) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Requests the next page; for example, after page 1 a pull-up asks for page 2 and success
        // appends it.
        pageIndex++
        refresh()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        pageIndex = 1
        refresh()
    }

    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object :
        DataInvokeCallBack<BaseMessageReciver?> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }

    })

    var mBehaviorInvoker: BehaviorInvoker = BehaviorInvoker(null)

    /**
     * Requests page pageIndex of the article's comments for the current user, passing the constant
     * 1 as the first argument. The result comes back through success or fault.
     */
    internal fun refresh() {
        val userInfo =
            UserInfo.getUserInfo(context)
        commentListInvoker.getCommentList(
            1,
            this.articleItem!!.id.toString(),
            this.pageIndex,
            userInfo.userid
        )
    }

    /**
     * Both spinners stop first. A non-empty list replaces the rows on page 1 and is appended on
     * later pages, and load-more is enabled once rows exist. Otherwise, an empty adapter goes
     * through fault(null) to show the no-content state, while an empty page with rows already
     * shown only marks the end. For example, page 3 returning an empty list under 20 rows marks
     * the end and keeps the 20. A failed reply with rows shown and a non-null, non-empty list only
     * stops the spinners.
     */
    override fun success(data: CommentListDataReciver) {

        if (activity == null) return
        findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()

        if (data.state && data.commentList != null && data.commentList.size > 0) {

            if (this.pageIndex == 1) {
                this.adapter.setData(data.commentList)
            } else {
                if (adapter?.data == null) {
                    this.adapter.setData(data.commentList)
                } else {
                    this.adapter?.data?.addAll(data.commentList)
                }
            }

            adapter?.notifyDataSetChanged()
            if (adapter.itemCount > 0) {
                closeStateView()
                findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            } else {
                showStateView(TYPE_NO_CONTENT, false)
                findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }

        } else {

            if (adapter?.itemCount == 0) {
                fault(null)
                findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            } else if (data.commentList != null && data.commentList.isEmpty()) {
                findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * A null argument shows the no-content state and anything else shows the network state.
     * Load-more is then disabled, while pull-to-refresh stays on for retrying.
     */
    override fun fault(data: Any?) {

        if (activity == null) return
        if (data == null) {
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }

        findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()

        findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
    }

    override fun updateLikesFault(data: Any?) {

        if (activity == null) return
        // Shows a like-failure toast, or does nothing when detached.
        ToastUtil.show(activity, "点赞失败")
    }

    /**
     * Created on first use with this fragment as its ILikesNumUpdate callback.
     */
    val newsLikePresenter by lazy { NewsLikePresenter(activity, this) }
    /**
     * Whether the reply was a like or an unlike is decided from the icon's current selected state.
     * For example, with supportCount 5 and the icon not selected, a successful reply shows 6, sets
     * isSupport to 1 and refreshes the icon through LikeRefreshUtils. With the icon selected it
     * shows 4, clears the selection and sets isSupport to 0. A reply with state false shows the
     * failure toast and changes nothing. Exceptions are only printed.
     */
    public override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {

        if (activity == null) return

        try {

            var supportCount = this.articleItem!!.supportCount

            if (!findViewById<ImageView>(R.id.likeAction).isSelected) {

                if (!data.state) {
                    updateLikesFault(null)
                    return
                }

                ToastUtil.show(activity, R.string.dianzan_true)
                supportCount += 1
                findViewById<TextView>(R.id.likeCount).text = supportCount.toString()

                this.articleItem!!.isSupport = 1
                LikeRefreshUtils.getLikeStatus(
                    this.activity as Context,
                    this.articleItem!!,
                    newsLikePresenter,
                    findViewById<ImageView>(R.id.likeAction)
                )
            } else {

                if (!data.state) {
                    updateLikesFault(null)
                    return
                }

                ToastUtil.show(activity, R.string.dianzan_fase)
                supportCount -= 1
                findViewById<TextView>(R.id.likeCount).text = supportCount.toString()
                findViewById<ImageView>(R.id.likeAction).isSelected = false
                this.articleItem!!.isSupport = 0
            }

            this.articleItem!!.supportCount = supportCount
            newsLikePresenter?.setIsSupport(this.articleItem!!.isSupport)

            showLikeBtn(articleItem!!)

        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * updateLikeNum relies on this returning true before it initialises the like button and count.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {

        if (item?.tagsflag == 1) {

            // The support flag is read but not applied; the like button is always shown.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction != null) {
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction.support
            }

        }

        findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE
        return true
    }
}
