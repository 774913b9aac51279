/*
 * Shows one answer as a page: a header with the question, a list of rows for the answer's HTML,
 * its praise and comment buttons and a preview of the next answer, plus a bottom bar with the same
 * actions. setQuestionInfo fills the header and setData fills originalDataList, builds the row
 * types in refreshItemDataList and attaches a new AnswerAdapter, whose bind code reads index 0
 * (current answer) and index 1 (next answer) of that list. Pulling past the list end or start runs
 * setScrollStatus, which slides the content out with pullScroller, tells pagerListener to change
 * page and then hides this view. Praise, follow and comment-count actions go through
 * AnswerDataInvoker, and simpleDialog is shown while each request runs.
 */
package com.torvarex.answer.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntity
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.PraiseResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.OnPagerListener
import com.torvarex.answer.utils.PreViewAttentionListener
import com.torvarex.answer.widget.BaseRecyclerAdapter
import com.google.android.answer.R
import com.google.android.material.appbar.AppBarLayout
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.CommentActivity
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 回答列表View
 */
class AnswerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Drives the slide animation: setScrollStatus starts it and computeScroll applies its current
     * Y to this view's scroll position on each frame.
     */
    private var pullScroller = Scroller(context)
    /**
     * Entries from setData: index 0 is the answer shown here and index 1 the next one. Index 0
     * must exist before praise, comment, attention or getCommentCount run, and index 1 before a
     * NEXT_PRE row binds.
     */
    internal var originalDataList: MutableList<AnswerDetailEntity> = ArrayList()
    /**
     * Row types only, in list order: CONTENT and COMMENT come from entry 0 and NEXT_PRE from entry
     * 1. setData clears and rebuilds it on each call.
     */
    private val refreshItemDataList: MutableList<AnswerItemType> = ArrayList()
    /**
     * Slide length in milliseconds, shorter than the 500 ms delay in setScrollStatus, so the slide
     * ends before the view snaps back.
     */
    private var scrollDuration = 400
    /**
     * Progress dialog: it is shown before each network call and closed in that call's success and
     * failure callbacks.
     */
    private var simpleDialog: SimpleDialog = SimpleDialog(context)

    /**
     * Replaced with a new instance by setData.
     */
    var adapter: AnswerAdapter? = null
    /**
     * 0 means the first page: it keeps the header, disables pull-to-previous and lets the scroll
     * listener toggle the title.
     */
    var position: Int = 0 //当前显示的位置
    var pagerListener: OnPagerListener? = null
    private val invoker = AnswerDataInvoker()

    /**
     * Set by setQuestionInfo; used for following the question, the answer editor and
     * getCommentCount.
     */
    var questionId: Int = 0//当前问题id
    /**
     * Header height measured on page 0, kept so page 0 can get its height back after setData has
     * shrunk the header to 1 px for another position. It stays 0 until a measurement above 1 px is
     * seen.
     */
    var headerHeight: Int = 0
    var questionTitle: String? = null
    /**
     * Stays null until setQuestionInfo runs, and until then the notice click does nothing.
     */
    var questionDetail : QuestionDetailEntity.ResultBean.DataBean? = null


    /**
     * Praise and comment buttons shown as a list row. They act on originalDataList[0], like the
     * bottom bar buttons.
     */
    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var doPraise = itemView.findViewById<TextView>(R.id.doPraise)
        var comment = itemView.findViewById<TextView>(R.id.comment)
    }

    /**
     * Row that previews the next answer: author avatar, name, follow button and a WebView of its
     * content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mWebView = itemView.findViewById<WebView>(R.id.webview)
        val userIco = itemView.findViewById<ImageView>(R.id.userIco)
        val userName = itemView.findViewById<TextView>(R.id.userName)
        val follow = itemView.findViewById<TextView>(R.id.follow)

        /**
         * JavaScript is off. A wide viewport with overview mode and a 25 percent initial scale
         * lays the HTML out wide and then zooms it out to fit.
         */
        init {
            mWebView.settings.loadWithOverviewMode = true
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mWebView.settings.javaScriptEnabled = false
            mWebView.settings.setGeolocationEnabled(false)
            mWebView.settings.domStorageEnabled = true
            mWebView.setInitialScale(25)//设置为百分比，适应屏幕
            mWebView.settings.useWideViewPort = true
        }
    }

    /**
     * Row holding the current answer's HTML. Its WebView uses the same settings as the preview,
     * and its container gets a minimum height when bound.
     */
    @SuppressLint("SetJavaScriptEnabled")
    class WebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mWebView = itemView.findViewById<WebView>(R.id.webview)
        var webViewContainer = itemView.findViewById<FrameLayout>(R.id.webViewContainer)

        init {
            mWebView.settings.loadWithOverviewMode = true
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mWebView.settings.javaScriptEnabled = false
            mWebView.settings.setGeolocationEnabled(false)
            mWebView.settings.domStorageEnabled = true
            mWebView.setInitialScale(25)//设置为百分比，适应屏幕
            mWebView.settings.useWideViewPort = true
        }
    }



    /**
     * Inner class, so binding reads the outer originalDataList and finds the outer bottom bar and
     * user info views. Each item only gives the row type; the content always comes from the outer
     * list.
     */
    inner class AnswerAdapter(context: Context) : BaseRecyclerAdapter<AnswerItemType>(context) {
        var attentionListener: PreViewAttentionListener? = null
        /**
         * A type other than the three known ones gets a holder around an empty View.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                AnswerItemType.CONTENT -> WebViewHolder(inflate(R.layout.answer_webview, parent))
                AnswerItemType.NEXT_PRE -> PreviewHolder(inflate(R.layout.answer_nextpage_preview, parent))
                AnswerItemType.COMMENT -> CommentHolder(inflate(R.layout.answer_comment_view, parent))
                else -> object : RecyclerView.ViewHolder(View(context)) {}
            }
        }

        /**
         * The view type is the type field of the AnswerItemType at that position.
         */
        override fun getItemViewType(position: Int): Int {
            return getItem(position).type
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(viewHolder, position)
            when (getItemViewType(position)) {
                AnswerItemType.COMMENT -> {
                    viewHolder as CommentHolder
                    // Always the current answer, whatever the row's position.
                    val dataModel = originalDataList.get(0)
                    val isPraise = dataModel.isPraise
                    // A praised answer shows "点赞 " plus the count on the praised background;
                    // otherwise the text is empty and only the icon shows.
                    if (isPraise) {
                        viewHolder.doPraise.background = ContextCompat.getDrawable(context, R.drawable.agreed_shpe)
                        viewHolder.doPraise.text = "点赞 " + dataModel.praiseCount_format
                    } else {
                        viewHolder.doPraise.background = ContextCompat.getDrawable(context, R.drawable.answer_agree_ico)
                        viewHolder.doPraise.setText("")
                    }
                    viewHolder.comment.setText("评论 " + dataModel.commentCount_format)//查看评论
                    // Runs the same doPraise as the bottom bar button, so both change the same
                    // entry.
                    viewHolder.doPraise.setOnClickListener {
                        doPraise()
                    }

                    // Opens comments for the current answer with startActivity, unlike the bottom
                    // bar, which uses startActivityForResult with 10012.
                    viewHolder.comment.setOnClickListener {
                        val intent2 = Intent()
                        val articleitem = ArticleItem()
                        articleitem.id = originalDataList.get(0).id.toLong()
                        intent2.putExtra("data", articleitem as Parcelable)
                        intent2.putExtra("type", 7)
                        intent2.setClass(context, CommentActivity::class.java)
                        context.startActivity(intent2)
                    }
                }
                AnswerItemType.CONTENT -> {
                    // Full display height including system bars; the cast needs the context to be
                    // an Activity.
                    val dm = DisplayMetrics()
                    (context as Activity).windowManager.defaultDisplay.getRealMetrics(dm)
                    viewHolder as WebViewHolder
                    val global = originalDataList[0]//内容
                    // Sets a minimum height so the content row fills most of the screen. Example:
                    // with a 2400 px display, a 120 px bottom bar and a 180 px user info bar, 2400
                    // - (120 + 180 + 150) = 1950 px. Before layout, the measured heights are 0,
                    // which gives 2250.
                    viewHolder.webViewContainer.minimumHeight = dm.heightPixels - (findViewById<LinearLayout>(R.id.bottomView).measuredHeight + findViewById<RelativeLayout>(R.id.userInfoLayout).measuredHeight + 150)
                    // The HTML is loaded with a null base URL, so relative links in the content
                    // have no base.
                    viewHolder.mWebView.loadDataWithBaseURL(null,global.content,"text/html; charset=utf-8", "UTF-8",null)
                }
                /**下一个回答的预览，数据取自父容器*/
                AnswerItemType.NEXT_PRE -> {
                    viewHolder as PreviewHolder
                    // The next answer; this row exists only when setData got at least two entries.
                    val topic = originalDataList[1]
                    viewHolder.userName.text = topic.nickName
                    GlideUtils.loadUrl(topic.avatar, viewHolder.userIco)
                    viewHolder.mWebView.loadDataWithBaseURL(null, topic.content, "text/html; charset=utf-8", "UTF-8", null)
                    if (topic.isConcern) {
                        viewHolder.follow.text = "取消关注"
                    } else {
                        viewHolder.follow.text = "关注"
                    }

                    // Flips the local isConcern before the request. attentionUser then sets the
                    // label from the button's current text, not from this flag.
                    viewHolder.follow.setOnClickListener {
                        if (attentionListener != null) {
                            topic.isConcern = !topic.isConcern
                            attentionListener!!.onPreAttention(topic.id, viewHolder.follow)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Row descriptor; as a data class, two instances with the same type are equal.
     */
    data class AnswerItemType(val type: Int) {
        companion object {
            const val NEXT_PRE = 2
            const val CONTENT = 1
            const val COMMENT = 3
        }
    }

    /**
     * Inflates answer_itemview into this layout. All six action buttons send their clicks to
     * onClick.
     */
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.answer_itemview, this)
        contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<AnswerRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        contentView.findViewById<TextView>(R.id.notice).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.answer).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.focusTv).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.attention).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.doPraise).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.comment).setOnClickListener(this)
        // On page 0, the title is shown once the first visible child's top is above the list's
        // top. With three rows, the bottom bar hides while the preview row (index 2) is the last
        // one visible and comes back when it scrolls off.
        contentView.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (position == 0) {
                    // With no children the top counts as 0, so the title stays hidden.
                    val headerTop = if (recyclerView.getChildCount() == 0) 0 else recyclerView.getChildAt(0).top
                    if (pagerListener != null) {
                        pagerListener!!.showTitle(headerTop < 0)
                    }
                }
                val layoutManager = recyclerView.getLayoutManager()
                // -1 is below 2, so any other layout manager leaves the bottom bar visible.
                val lastItemPosition = if (layoutManager is LinearLayoutManager) layoutManager.findLastVisibleItemPosition() else -1
                if (adapter != null) {
                    val size = adapter!!.data.size
                    if (size == 3) {
                        if (lastItemPosition == 2) {
                            findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
                        } else if (lastItemPosition < 2) {
                            findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads nothing: the load-more gesture is closed at once and used only to turn to the next
     * page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        nextPageScroll()
    }

    /**
     * The pull-down gesture is likewise used only to turn to the previous page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        prevPageScroll()
    }

    /**
     * Finds the clicked button by comparing it with each view looked up by id, in this order.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.doPraise)){doPraise()}
        else if (v == findViewById<TextView>(R.id.attention)) {
            // Follows or unfollows the user given by the current answer's relaId, updating the
            // bottom bar's attention label.
            attentionUser(context,originalDataList[0].relaId, findViewById<TextView>(R.id.attention)!!)
        }
        // 问题-关注
        else if (v == findViewById<TextView>(R.id.focusTv)) {
            // checkAndGotoLogin returns null when logged out, so the block is skipped. Inside
            // apply, userid is read from the returned UserInfo.
            checkAndGotoLogin()?.apply {
                if (!simpleDialog.isShowing) simpleDialog.show()
                // Same call as attentionUser, but with the question id, so one request serves both
                // follow and unfollow.
                invoker.addConcern(questionId, userid,2, object : AnswerDataInvoker.ConcernCallBack {
                    override fun onConcernSucess() {
                        if (simpleDialog.isShowing) simpleDialog.dismiss()
                        // The new state is read from the label: "已关注" becomes "关注问题", and any
                        // other text becomes "已关注".
                        if (findViewById<TextView>(R.id.focusTv)?.text == "已关注") {
                            findViewById<TextView>(R.id.focusTv)?.apply { text = "关注问题" }
                            Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show()
                        } else {
                            if (simpleDialog.isShowing) simpleDialog.dismiss()
                            findViewById<TextView>(R.id.focusTv)?.apply { text = "已关注" }
                            Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onConcernFailed() {
                        if (simpleDialog.isShowing) simpleDialog.dismiss()
                    }
                }) }
        }
        // 去回答
        else if (v == findViewById<TextView>(R.id.answer)) {
            checkAndGotoLogin()?.apply {
                val intent2 = Intent(context, RichEditorActivity::class.java)
                intent2.putExtra("interaction_id", questionId)
                intent2.putExtra("questionTitle", questionTitle)
                context.startActivity(intent2)
            }
        } else if (v == findViewById<TextView>(R.id.comment)) {
            // Started for result with 10012 so the hosting Activity is called back when the
            // comment screen closes, for example to run getCommentCount.
            val intent2 = Intent()
            val articleitem = ArticleItem()
            articleitem.id = originalDataList[0].id.toLong()
            intent2.putExtra("data", articleitem as Parcelable)
            intent2.putExtra("type", 7)
            intent2.setClass(context, CommentActivity::class.java)
            (context as Activity).startActivityForResult(intent2, 10012)
         //查看全文跳转
        }  else if (v == findViewById<TextView>(R.id.notice)) {
            // Passes the stored question's id, title, text and formatted counts to the full answer
            // list.
            questionDetail?.let {
                val intent = Intent(context,AnswerListActivity::class.java)
                intent.putExtra("interaction_id",it.id)
                intent.putExtra("title",it.title)
                intent.putExtra("content",it.textContent)
                intent.putExtra("praiseCount",it.praiseCount_format)
                intent.putExtra("commentCount",it.commentCount_format)
                intent.putExtra("hitCount",it.hitCount_format)
                context.startActivity(intent)
            }

        }
    }

    /**
     * 检查登录状态，未登录时跳转登录页并返回null
     */
    private fun checkAndGotoLogin(): UserInfo? {
        // Logged out: shows a toast, starts the login screen with request code 123 and returns
        // null so the caller stops.
        val user = UserInfo.getUserInfo(context)//多个地方使用
        if (!user.isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
            val intent2 = Intent()
            intent2.setClassName(context, ModuleReferenceConfig.LoginActivity)
            (context as Activity).startActivityForResult(intent2, 123)
            return null
        }
        return user
    }
/*设置问题信息*/
    @SuppressLint("SetJavaScriptEnabled")
    fun setQuestionInfo(data: QuestionDetailEntity.ResultBean.DataBean) {
        // Should run before focus or answer clicks, which read questionId and questionTitle.
        questionDetail = data
        questionId = data.id
        questionTitle = data.title
        findViewById<TextView>(R.id.title)?.text =  data.title

        if (data.isConcern) { findViewById<TextView>(R.id.focusTv)?.text = "已关注" }else{findViewById<TextView>(R.id.focusTv)?.text = "关注问题"}

        // Example: replayNumber_format "12" gives "查看全部12个回答 >".
        findViewById<TextView>(R.id.notice)?.text = "查看全部" + data.replayNumber_format + "个回答 >"
    }

    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    fun setData(position: Int, entityList: ArrayList<AnswerDetailEntity>?) {
        // Shown again first, since the scroll listener may have hidden it on an earlier page.
        findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE//底部用于相关操作
        this.position = position
        refreshItemDataList.clear()//刷新页面的原始数据
        // Page 0 gets its saved header height back if one was measured; any other page shrinks the
        // header to 1 px, which is why measurements of 1 px or less are not saved.
        when (position) {
            0 -> {/**第一个页面*/
                if (headerHeight != 0) { findViewById<LinearLayout>(R.id.headerView)?.layoutParams?.height = headerHeight }
            }
            else -> { findViewById<LinearLayout>(R.id.headerView)?.layoutParams?.height = 1 }
        }

        // Pages after the first always show the title; page 0 starts without it and lets the
        // scroll listener decide.
        if (pagerListener != null) {
            if (position != 0) {
                pagerListener!!.showTitle(true)//题目回答
            } else {//第一个页面
                pagerListener!!.showTitle(false)
            }
        }

        // A null list keeps the old entries but still leaves refreshItemDataList cleared.
        if (entityList != null) {
            originalDataList.clear()
            originalDataList.addAll(entityList)
            val size = entityList.size
            // Entry 0 adds CONTENT and COMMENT, entry 1 adds NEXT_PRE, and later entries add no
            // rows. Example: two entries give [CONTENT, COMMENT, NEXT_PRE], the size 3 the scroll
            // listener checks.
            for (i in 0 until size) {
                val item = entityList[i]
                when (i) {
                    0 -> {
                        if (item.isConcern) { findViewById<TextView>(R.id.attention)?.text = "取消关注" }
                        else {findViewById<TextView>(R.id.attention)?.text = "关注" }
                        findViewById<TextView>(R.id.userName).text = item.nickName
                        GlideUtils.loadUrl(item.avatar, findViewById<CircleImageView>(R.id.userIco))
                        /**第一个回答点赞相关*/
                        val information = AnswerItemType(AnswerItemType.CONTENT)
                        // The bottom bar uses the label "赞同 " for a praised answer, while the list
                        // row uses "点赞 ".
                        if (item.isPraise) {
                            findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context, R.drawable.agreed_shpe)
                            findViewById<TextView>(R.id.doPraise)?.text = "赞同 " + item.praiseCount_format
                        } else {
                            findViewById<TextView>(R.id.doPraise)?.text = ""
                            findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context, R.drawable.answer_agree_ico)
                            findViewById<TextView>(R.id.doPraise)?.isEnabled = true
                        }
                        findViewById<TextView>(R.id.comment)?.text = "评论 " + item.commentCount_format//评论数量
                        refreshItemDataList.add(information)
                        val type = AnswerItemType(AnswerItemType.COMMENT)
                        refreshItemDataList.add(type)
                    }
                    1 -> {
                        val data = AnswerItemType(AnswerItemType.NEXT_PRE)
                        refreshItemDataList.add(data)
                    }
                }
                // A new adapter is created and attached on each loop pass; the one from the last
                // pass, built after all rows were added, is the one left attached.
                adapter = AnswerAdapter(context)
                adapter?.attentionListener = object : PreViewAttentionListener {
                    override fun onPreAttention(userId: Int, textView: TextView) {
                        attentionUser(context,userId, textView)//通过userid确定单个用户关注和点关注
                    }
                }
                adapter!!.setData(refreshItemDataList)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            // A single entry has no next answer, so pulling up is turned off.
            if (entityList.size == 1) {
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }
            // Page 0 has no previous page. Its header is measured here, and before the first
            // layout that value may still be 0, in which case it is not saved.
            if (position == 0) {//第一页去除刷新
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                val measuredHeaderHeight = findViewById<LinearLayout>(R.id.headerView)!!.measuredHeight
                if (measuredHeaderHeight > 1) { headerHeight = measuredHeaderHeight }
            }
        }

    }

    /**
     * Sets the AppBarLayout behavior offset back to 0 if it has moved, so a page reused later
     * starts with the bar at its zero offset.
     */
    private fun coordinatorTop() {
        val mAppBarLayout = findViewById<AppBarLayout>(R.id.mAppBarLayout)
        val layoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior as AppBarLayout.Behavior?
            if (appBarLayoutBehavior!!.topAndBottomOffset != 0) {
                appBarLayoutBehavior.topAndBottomOffset = 0                 //设置列表的Top和Bottom两个偏移量
            }
        }
    }

    /**
     * Slides up and asks pagerListener for the next page.
     */
    private fun nextPageScroll() {
        setScrollStatus()
    }

    /**
     * Slides down and asks pagerListener for the previous page.
     */
    private fun prevPageScroll() {
        setScrollStatus(false)
    }

    /**
     * Both pull gestures are turned off and the header and footer hidden during the slide. After
     * 500 ms the view snaps back, the app bar is reset and this page is set to GONE; after 1000 ms
     * both gestures are enabled again, including on page 0 or a single-entry page, until setData
     * runs again.
     */
    private fun setScrollStatus(isNext: Boolean = true) {
        findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        findViewById<AnswerRefreshLayout>(R.id.refresh).refreshHeader?.view?.visibility = View.INVISIBLE
        findViewById<AnswerRefreshLayout>(R.id.refresh).refreshFooter?.view?.visibility = View.INVISIBLE
        if (isNext) {
            // Scrolls the content by the view's full height. Example: at 1800 px, scrollY goes
            // from 0 to 1800 over 400 ms, moving the content up and out.
            pullScroller.startScroll(0, 0, 0, measuredHeight, scrollDuration)
            if (pagerListener != null) {
                pagerListener!!.onNextPage()
            }

        } else {
            // Negative distance moves the content down and out, for the previous page.
            pullScroller.startScroll(0, 0, 0, -measuredHeight, scrollDuration)
            if (pagerListener != null) {
                pagerListener!!.onLastPage()
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                // A zero-distance scroll of 1 ms, so the next computeScroll sets scrollY back to
                // 0.
                pullScroller.startScroll(0, 0, 0, 0, 1)//滚回原地
                findViewById<AnswerRefreshLayout>(R.id.refresh).refreshHeader?.view?.visibility = View.VISIBLE
                findViewById<AnswerRefreshLayout>(R.id.refresh).refreshFooter?.view?.visibility = View.VISIBLE
                coordinatorTop()
                visibility = View.GONE
            }, 500)
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                findViewById<AnswerRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            }, 1000)
    }

    /**
     * Applies the Scroller's Y while it is running; once it ends, computeScrollOffset returns
     * false and the last scroll position stays.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (pullScroller.computeScrollOffset()) {
            scrollTo(0, pullScroller.currY)
        }
        postInvalidate()
    }
/*
 * 关注/取消关注用户
 */
private fun attentionUser(context: Context, userId: Int, textView: TextView) {
    // Uses the same login check and dialog as the question follow, but for a single user's id. The
    // label and colors change only on success.
    checkAndGotoLogin()?.apply {
        if (!simpleDialog.isShowing) simpleDialog.show()
        invoker.addConcern(userId, userid,2, object : AnswerDataInvoker.ConcernCallBack {
            override fun onConcernSucess() {
                if (simpleDialog.isShowing) simpleDialog.dismiss()
                // Following and unfollowing use the same addConcern call. The result is shown by
                // switching on the current label: "已关注" or "取消关注" becomes "关注", and any other
                // text becomes "已关注".
                if (textView.text == "已关注" || textView.text == "取消关注") {
                    textView.text = "关注"
                    textView.setTextColor(Color.parseColor("#ff1196db"))
                    textView.background = ContextCompat.getDrawable(context, R.drawable.answer_follow_shape)
                    Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show()
                } else {
                    if (simpleDialog.isShowing) simpleDialog.dismiss()
                    textView.text = "已关注"
                    textView.setTextColor(Color.parseColor("#FF999999"))
                    textView.background = ContextCompat.getDrawable(context, R.drawable.cancel_answer_follow_shape)
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show()
                }}
            // On failure the label stays as it was and a failure toast is shown.
            override fun onConcernFailed() {
                if (simpleDialog.isShowing) simpleDialog.dismiss()
                Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show()
            }
        }) } }
/***点赞相关操作*/
    internal fun doPraise() {
        // One request for both praise and unpraise. On success the server's count replaces
        // praiseCount_format, isPraise flips and the bottom bar is redrawn; row 1, the COMMENT row
        // built from entry 0, is rebound so it shows the same state.
        checkAndGotoLogin()?.apply {
            if ( !simpleDialog.isShowing) simpleDialog.show()
            val answerDetailEntity = originalDataList[0]
            invoker.doPraise(answerDetailEntity.id,userid,answerDetailEntity.nickName,answerDetailEntity.avatar,
                    object : AnswerDataInvoker.PraiseCallBack {
                        override fun onPraiseSuccess(result: PraiseResult?) {
                            if (simpleDialog.isShowing) {simpleDialog.cancel()}
                            // The toast shows the server's message, which may be null.
                            Toast.makeText(context, result?.message, Toast.LENGTH_SHORT).show()
                            val answerDetail = originalDataList[0]
                            answerDetail.apply { praiseCount_format = result?.data }
                            if (answerDetail.isPraise) {
                                answerDetail.isPraise = false
                                findViewById<TextView>(R.id.doPraise)?.text = ""
                                findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context, R.drawable.answer_agree_ico)
                            } else {
                                answerDetail.isPraise = true  //设置点赞
                                findViewById<TextView>(R.id.doPraise)?.text = "赞同 ${result?.data}"
                                findViewById<TextView>(R.id.doPraise)?.background = ContextCompat.getDrawable(context, R.drawable.agreed_shpe)
                            }
                            // Rebinding the COMMENT row reads the updated entry 0.
                            adapter?.notifyItemChanged(1)
                        }
                        override fun onPraiseFailed() {
                            if (simpleDialog.isShowing) simpleDialog.cancel()
                            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show()
                        }})} }
/**评论数量相关*/
    fun getCommentCount() {
        // Runs only while this page is visible. It refreshes the comment count of the current
        // answer from the server's answer details.
        if (visibility == View.VISIBLE) {
            invoker.getAnswerDetail(questionId, originalDataList[0].id, null,
                    object : AnswerDataInvoker.AnswerDetailCallBack {
                override fun onDetailSuccess(data: AnswerDetailEntityResult?) {
                    if (data != null) {
                        if (data.state) {
                            val dataModel = data.data
                            val metas = dataModel.meta
                            // A null or empty meta list changes nothing; so does a failed state or
                            // an error.
                            if (metas != null && !metas.isEmpty()) {
                                val meta = metas[0]
                                findViewById<TextView>(R.id.comment)?.text = "评论 " + meta.commentCount_format
                                // Stored on entry 0 too, so the COMMENT row shows the new count
                                // when row 1 is rebound.
                                originalDataList[0].commentCount_format = meta.commentCount_format
                                adapter?.notifyItemChanged(1)
                            }
                        }
                    }
                }
                override fun onDetailError() { }
            })
        } }
}
