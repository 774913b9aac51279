/*
 * Shows a keyword search's article results as a paged list where each row can be opened, followed
 * or unfollowed by author, or used to reach the author's page. initView creates the follow
 * invoker, asks for a spider token, builds the list and the refresh layout, then requests page 1.
 * SearchDataInvoker reports back through onSuccess or onError, which replace or append rows
 * depending on pageIndex. Follow taps record attentionPos and go through SpiderAttentionInvoker;
 * on success every row by the same author has its follow flag flipped. initRecycler must run
 * before getData, because getData writes the adapter's keyWord.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult
import com.fenralia.app.newsmodule.model.SpiderArticleItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import com.pdmi.module_uar.bean.param.PageInfoBean
import com.pdmi.module_uar.http.UarStatisticsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanmelor.details.MediaAuthorDetailActivity

class SearchResultFragment2 : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchSpiderCallback {
    /**
     * Set by getInstance and updateKeyword, and also kept in the arguments bundle so that initView
     * can fall back to it when this field is null.
     */
    private var keyWord: String? = null
    private lateinit var searchResultAdapter: SearchResultAdapter2
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchDataInvoker: SearchDataInvoker
    /**
     * One-based page number sent with each request; load-more raises it, and a new keyword or a
     * refresh resets it to 1.
     */
    private var pageIndex = 1
    private val perPage = 10
    private lateinit var invoker: SpiderAttentionInvoker
    /**
     * Adapter position of the row whose follow button was last tapped; -1 means no position has
     * been recorded yet.
     */
    private var attentionPos = -1

    override fun success(data: SearchMsgReciver?) {

    }

    override fun fault(data: Any?) {

    }
    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView)
        // Search results return to this fragment through its SearchSpiderCallback methods, not
        // through the success and fault methods above.
        searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        invoker = SpiderAttentionInvoker(object : DataInvokeCallBack<SpiderFactoryReceiver> {
            override fun success(data: SpiderFactoryReceiver) {
                closeStateView()
                // Only a true state changes the rows; otherwise the server message is toasted and
                // every follow flag stays as it was.
                if (data.state) {
                    if (attentionPos != -1) changeAttentionStatus()
                } else {   //关注 取消关注失败
                    val message = data.message
                    ToastUtil.show(activity, "" + message)
                }
            }

            override fun fault(data: Any) {
                closeStateView()
            }
        })
        // This must come after the invoker is created, because getAccessToken calls it when the
        // user is logged in.
        getAccessToken()
        initRecycler()
        initRefresh()
        if (keyWord == null) keyWord = arguments?.getString("keyWord")
        getData(keyWord)
    }

    /**
     * Flips the flag on every row whose author matches the tapped row, not just the tapped one.
     * For example, rows 0, 2 and 5 share userId 7, all unfollowed; tapping row 2 sets attentionPos
     * to 2, and on success all three rows show as followed.
     */
    private fun changeAttentionStatus() {
        val item = searchResultAdapter.data[attentionPos]
        for (item1 in searchResultAdapter.data) {
            if (item1.spiderInfo != null && item1.spiderInfo.userId == item.spiderInfo.userId) {
                item1!!.spiderInfo!!.attention = !item1!!.spiderInfo!!.attention
            }
        }
        searchResultAdapter.notifyDataSetChanged()
    }


    /**
     * A null keyword sends no request. Logged-in users search with their spider_userid, and guests
     * search with null.
     */
    private fun getData(keyWord: String?) {
        val userInfo = UserInfo.getUserInfo(activity)
        if (keyWord != null) {
            searchResultAdapter.keyWord = keyWord
            if (userInfo.isLogin()) { //已登录 根据用户Id去请求数据
                searchDataInvoker.searchArticleListNew(keyWord, userInfo!!.spider_userid, pageIndex, perPage, this)
            } else { //未登录 以游客模式访问
                searchDataInvoker.searchArticleListNew(keyWord, null, pageIndex, perPage, this)
            }
        }
    }

   /**
    * The pull-to-refresh gesture is disabled, yet the refresh listener still restarts from page 1
    * if a refresh is triggered. Load-more raises pageIndex before the request, and onError lowers
    * it again.
    */
   private fun initRefresh() {
       view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
       view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshLayout ->
           pageIndex = 1
           getData(keyWord)
       }
       view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { refreshLayout ->
           pageIndex++
           getData(keyWord)
       }
    }

    /**
     * This needs the fragment's view to exist. resetNoMoreData reopens load-more after the
     * previous keyword ran out of pages, so the new keyword starts at page 1 with paging enabled.
     */
    fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        arguments?.putString("keyWord", keyWord)
        pageIndex = 1
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        getData(keyWord)
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchResultAdapter = SearchResultAdapter2(R.layout.adaptor_search_result2)
        searchResultAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchResultAdapter.bindToRecyclerView(recyclerView)
        // The adapter shows this view when it holds no rows. Its image comes from the server
        // config's noContent URL, with the local no_content drawable passed as the fallback.
        val view = LayoutInflater.from(activity).inflate(R.layout.empty_new, null)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(activity).noContent, imageView, null, getResources().getDrawable(R.drawable.no_content))
        searchResultAdapter.setEmptyView(view)
        // Copies the search row into an ArticleItem so the shared news click handler can open it,
        // passing it an empty CatalogItem.
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpiderArticleItem
            val item1 = ArticleItem()
            item1.type = item.type
            item1.title = item.title
            item1.url = item.url
            item1.logo = item.logo
            item1.id = item.id
            item1.isBigImageStyle = (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).content_list_images == "4")
            NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item1, CatalogItem())
            // The browse statistic is sent only when the tenant id resource equals this value.
            if ("sydst" == resources.getString(com.fenralia.app.newsmodule.R.string.tenantid)) {
                val bean = PageInfoBean()
                // channelId becomes the row's catalogId as text, so catalogId 12 gives "12"; the
                // next line uses "0" only if that text is empty.
                val channelId = if (TextUtils.isEmpty("")) "" + item.catalogId else ""
                bean.channelId = if (TextUtils.isEmpty(channelId)) "0" else channelId
                bean.contentId = "" + item1.id
                bean.contentType = item1.type
                bean.pubTime = item.publishdate_format
                bean.title = item1.title
                bean.url = item1.url
                SdkRun.addTask { UarStatisticsUtils.statisticsBrowseOpen(bean, null) }
            }
        }
        // Handles taps on child views inside a row: the follow button and the author area.
        searchResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            val userInfo = UserInfo.getUserInfo(context!!)
            val item = adapter.data[position] as SpiderArticleItem
            when (view.id) {
                R.id.btn_focus -> {
                    // Guests get a toast and are sent to the login screen. onActivityResult then
                    // retries getAccessToken, which does nothing unless the user is now logged in.
                    if (!userInfo.isLogin()) {  //未登录
                        ToastUtil.show(activity, R.string.please_login)
                        val intent = Intent()
                        if (activity != null) {
                            intent.setClassName(activity!!, ModuleReferenceConfig.LoginActivity)
                            startActivityForResult(intent, 123)
                        }
                    } else {   //已登录
                        // Recorded before the request so that the invoker's success callback knows
                        // which row's author to update.
                        attentionPos = position
                        if (item.spiderInfo != null) {
                            showStateView(TYPE_LOADING, false)
                            val attention = item.spiderInfo.attention
                            // The row's current flag picks the call: a followed author is
                            // unfollowed and any other is followed.
                            if (attention) { //取消关注
                                invoker.unAttention(userInfo!!.cmsAccessToken, item.spiderInfo.userId)
                            } else { //关注
                                invoker.attention(userInfo!!.cmsAccessToken, item.spiderInfo.userId)
                            }
                        }
                    }
                }
                R.id.author_layout -> {  //点击作者名字跳转到作者主页
                    if (item.spiderInfo != null) {
                        val intent = Intent(activity, MediaAuthorDetailActivity::class.java)
                        intent.putExtra("author_id", item.spiderInfo.userId)
                        if (activity != null) activity!!.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Fetches the token whatever the request and result codes are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getAccessToken()
    }

    private fun getAccessToken() {
        if (UserInfo.isLogin(activity)) { //已登录 获取蜘蛛接口的AccessToken
            val userInfo = UserInfo.getUserInfo(activity)
            invoker.spiderAuth(userInfo!!.token, userInfo!!.userid)
        }
    }

    /**
     * Stops both the refresh and load-more spinners. A null result changes no rows.
     */
    override fun onSuccess(data: SearchSpiderArticleResult?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (data != null) {
            // Page 1 replaces the list, for example after a new keyword. Any later page appends
            // its meta rows below the existing ones.
            if (pageIndex == 1) {
                searchResultAdapter.data.clear()
                searchResultAdapter.data.addAll(data.data.meta)
            } else {
                searchResultAdapter.data.addAll(data.data.meta)
            }
            // haveMore decides whether the footer stays ready for another page or is marked as
            // having no more data; updateKeyword later clears that mark.
            if (data.haveMore()) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
            searchResultAdapter.notifyDataSetChanged()
        }
    }

    override fun onError() {
        // Rolls back the increment made by load-more so that the next attempt asks for the same
        // page. For example, if page 3 fails, pageIndex goes back to 2 and the next load-more
        // requests 3 again; page 1 is never lowered.
        if (pageIndex > 1) pageIndex--
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    companion object {
        /**
         * Stores the keyword both in the field and in the arguments bundle, which initView reads
         * when the field is null.
         */
        fun getInstance(keyWord: String): SearchResultFragment2 {
            val searchResultFragment = SearchResultFragment2()
            searchResultFragment.keyWord = keyWord
            val args = Bundle()
            args.putString("keyWord", keyWord)
            searchResultFragment.arguments = args
            return searchResultFragment
        }
    }
}
