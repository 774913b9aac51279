/*
 * Shows the app results of a keyword search as a paged list, with load-more handled by a
 * SmartRefreshLayout. initView builds a SearchDataInvoker with the user's mobile, sets up the list
 * and the refresh listeners, then searches the keyword. Every request is sent from getData with
 * the current pageIndex. resultData either replaces or appends the adapter's data depending on
 * that index, and fault steps the index back after a failed request. updateKeyword restarts the
 * search from page 1 with a new keyword and keeps the argument bundle in step.
 */
package com.fenralia.app.appfactory.fragment.search

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.asr.SearchAppAdapter
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SearchAppFragment : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack {
    /**
     * Set directly by getInstance and updateKeyword, and mirrored in the arguments bundle.
     */
    private var keyWord: String? = null
    private lateinit var searchDataInvoker: SearchDataInvoker
    private lateinit var searchAppAdapter: SearchAppAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * 1 means a fresh search whose results replace the list; each load-more adds one before
     * requesting.
     */
    private var pageIndex = 1
    private val perPage = 10
    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        // The user's mobile is read once here and used by the invoker for all later searches.
        searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(getContext()).mobile)
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        initRecycler()
        initRefresh()
        // A fragment rebuilt by the system gets a fresh null field, so the keyword is read back
        // from the arguments bundle.
        if (keyWord == null) keyWord = arguments?.getString("keyWord")
        getData(keyWord)
    }

    fun updateKeyword(keyWord: String?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        this.keyWord = keyWord
        // Keeps the bundle matching the field so a recreated fragment searches the latest keyword.
        arguments?.putString("keyWord", keyWord)
        // A new keyword restarts paging and clears the no-more-data footer before the first
        // request.
        pageIndex = 1
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        getData(keyWord)
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        // Pull-to-refresh is switched off. Its listener still restarts at page 1, while the
        // load-more listener advances pageIndex before requesting.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { pageIndex = 1;getData(keyWord) }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener { pageIndex++;getData(keyWord) }
    }


    private fun getData(keyWord: String?) {
        // With no keyword nothing is requested and the list stays as it was.
        if (keyWord != null) {
            this.searchDataInvoker.searchNewsAndApp(keyWord, pageIndex, perPage, false, true, this)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity as Context?)
        // The adapter is created here but attached to the RecyclerView only when the first page
        // arrives in resultData.
        searchAppAdapter = SearchAppAdapter(activity!!.applicationContext, R.layout.voice_search_appitem)
    }

    override fun resultData(news: SearchMsgReciver?, app: SearchAppResult?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (app != null) {
            // On page 1 the data is replaced and the adapter attached; on any later page, such as
            // 2 after one load-more, it is appended to the existing data.
            if (pageIndex == 1) {
                searchAppAdapter.setData(app.data.meta)
                recyclerView.adapter = searchAppAdapter
            } else {
                searchAppAdapter.data.addAll(app.data.meta)
            }
            // haveMore decides whether the footer stays ready for another load-more or shows the
            // no-more-data state.
            if (app.haveMore()) view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore() else view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()

            searchAppAdapter.notifyDataSetChanged()
        }

        // Also reached when app is null, so an empty first search shows the no-content view on a
        // white background instead of the list.
        if(searchAppAdapter.data == null || searchAppAdapter.data.size == 0) {
            contentLayout?.setBackgroundColor(Color.parseColor("#ffffff"))
            showStateView(TYPE_NO_CONTENT, false)
            return
        }
        closeStateView()
    }

    companion object {
        fun getInstance(keyWord: String?): SearchAppFragment {
            val searchAppFragment = SearchAppFragment()
            // Stored both in the field and in the bundle; initView prefers the field and falls
            // back to the bundle.
            searchAppFragment.keyWord = keyWord
            val args = Bundle()
            args.putString("keyWord", keyWord)
            searchAppFragment.arguments = args
            return searchAppFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Expects initView to have run, since the lateinit invoker is only assigned there.
        searchDataInvoker.destory()
    }

    override fun fault() {
        // Undoes the load-more increment after a failed request, so a failed page 3 leaves
        // pageIndex at 2, and it never goes below 1.
        if (pageIndex > 1) pageIndex--
    }
    /**
     * Left empty; list updates happen only in resultData.
     */
    override fun success(data: SearchMsgReciver) {}
    override fun fault(data: Any) {}
}
