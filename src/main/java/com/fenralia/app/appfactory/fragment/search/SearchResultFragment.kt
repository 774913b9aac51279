/*
 * Runs a search for one keyword and type page by page through SearchDataInvoker, which reports
 * back through success and fault. pageIndex is the shared state: load-more raises it before
 * asking, success clears the list only on page 1, and fault rolls it back. The keyword and type
 * are kept both in fields and in the arguments, so getInstance and a recreated fragment start the
 * same search.
 */
package com.fenralia.app.appfactory.fragment.search

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter2
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The news tabs of the search results: all (综合), pictures (图集) or videos (视频) for the keyword,
 * with load-more; a new keyword starts again at page 1.
 */
class SearchResultFragment : BaseFragment(), DataInvokeCallBack<SearchMsgReciver> {
    private var keyWord: String? = null
    private var type = 0
    private var pageIndex = 1
    /**
     * The page size sent with every request.
     */
    private val perPage = 10
    private lateinit var searchDataInvoker: SearchDataInvoker
    private lateinit var refreshLayout: SmartRefreshLayout
    private val adapter = object : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.adaptor_search_result) {
        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            // Each title is marked with the keyword by parseSearchKwData in the configured colour
            // and then rendered as HTML; a null title or keyword becomes empty.
            helper.getView<TextView>(R.id.text_title).text = Html.fromHtml(SearchResultAdapter2.parseSearchKwData(item.title ?: "", keyWord ?: "",
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).color))
        }
    }

    override fun getLayoutResID() = R.layout.fragment_search_result

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        refreshLayout = findViewById(R.id.refreshLayout)
        // Pull to refresh is off, so only load-more drives paging.
        refreshLayout.setEnableRefresh(false)
        // The page is raised before the request, so fault can step it back if that page fails.
        refreshLayout.setOnLoadMoreListener { pageIndex++; getData() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // An empty CatalogItem is passed, since a search result has no catalog.
            NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, CatalogItem())
        }
        // getInstance has already set the fields; a fragment recreated by the system has a null
        // keyWord and reads both values back from its arguments.
        if (keyWord == null) {
            keyWord = arguments?.getString("keyWord")
            type = arguments?.getInt("type") ?: 0
        }
        getData()
    }

    fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        // Kept in the arguments as well, so a recreated fragment searches for the new keyword.
        arguments?.putString("keyWord", keyWord)
        pageIndex = 1
        // Clears the no-more-data state left by the previous keyword, so load-more works again.
        refreshLayout.resetNoMoreData()
        getData()
    }

    private fun getData() {
        // With no keyword, nothing is requested.
        keyWord?.let {
            // The loading view covers only a first page; later pages use the load-more footer.
            if (pageIndex == 1) showStateView(TYPE_LOADING, false)
            searchDataInvoker.searchNews(it, type, pageIndex, perPage)
        }
    }

    override fun success(data: SearchMsgReciver) {
        closeStateView()
        // A page-1 result replaces the rows, and a later page adds to them.
        if (pageIndex == 1) adapter.data.clear()
        adapter.data.addAll(data.articles)
        adapter.notifyDataSetChanged()
        // haveMore decides whether load-more stays open.
        if (data.haveMore()) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
        // Checked after the add, so an empty first page shows the no-content view.
        if (adapter.data.isEmpty()) showStateView(TYPE_NO_CONTENT, false)
    }

    override fun fault(data: Any?) {
        refreshLayout.finishLoadMore()
        // A failed later page steps pageIndex back, so the next load-more asks for the same page
        // again; for example, a failed page 3 leaves pageIndex at 2. A failed first page shows the
        // network view instead.
        if (pageIndex > 1) pageIndex-- else showStateView("network", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids touching the lateinit field when initView never ran.
        if (this::searchDataInvoker.isInitialized) searchDataInvoker.destory()
    }

    companion object {
        /** The tab by its title: 图集 pictures (type 2), 视频 videos (type 5), else all. */
        fun getInstance(keyWord: String, title: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            fragment.keyWord = keyWord
            fragment.type = when (title) { "图集" -> 2; "视频" -> 5; else -> 0 }
            val args = Bundle()
            args.putString("keyWord", keyWord)
            // The computed type goes into the arguments too, so it survives recreation.
            args.putInt("type", fragment.type)
            fragment.arguments = args
            return fragment
        }
    }
}
