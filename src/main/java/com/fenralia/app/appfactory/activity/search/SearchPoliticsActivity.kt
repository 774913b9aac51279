/*
 * Shows a paged list of government-affairs search results for the text in searchText, which may be
 * prefilled from the launch intent. onCreate sets up the refresh layout, the adapter and the
 * editor's search action, then getDate asks the PoliticsListController for the page held in
 * pageIndex. The controller answers through the PoliticsListListener callbacks:
 * getPoliticListResult and getPoliticListError both stop the refresh and load-more indicators, and
 * a result either replaces or extends the adapter's data. pageIndex is the shared state; a new
 * search or pull-to-refresh resets it to 1, load-more raises it, and a failure steps it back.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.adapter.PoliticsListAdapter
import com.dralania.controller.IPoliticListController
import com.dralania.controller.PoliticsListController
import com.dralania.controller.PoliticsListListener
import com.dralania.model.list.PoliticListListResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import kotlinx.android.synthetic.main.activity_search_politiclist.*

/**
 * 政务搜索
 */

class SearchPoliticsActivity : BaseBackActivity(), OnRefreshLoadMoreListener, PoliticsListListener {

    // Created in onCreate; because of the safe call in getDate, a request made before then does
    // nothing.
    var controller: IPoliticListController? = null
    val mainColor: Int? = DefaultBgUtil.getTintColor(this)
    // 1-based page number used by every request and checked by both callbacks.
    var pageIndex = 1
    val adapter:PoliticsListAdapter by lazy {
        PoliticsListAdapter(this, CatalogItem() as ICatalogNav,1)
    }

    override fun getLayoutResID() = R.layout.activity_search_politiclist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = PoliticsListController()
        refresh.setOnRefreshLoadMoreListener(this)
        refresh.setEnableLoadMore(true)
        recyclerview.adapter = adapter
        // Optional starting keyword, stored under the ACTION_ATTACH_DATA extra key by
        // startActivity in the companion object.
        val intent = intent.getStringExtra(Intent.ACTION_ATTACH_DATA)
        if (intent != null) {
            searchText.setText(intent)
        }
        mainColor?.let { cancelTv.setTextColor(it) }
        cancelTv.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            finish()
        }
        loadingView = mLoadingView
        addListener()
        // Loads page 1 at once, using the prefilled keyword or empty text.
        getDate()
    }

    /**
     * 监听回车键
     */
    private fun addListener() {
        searchText.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // 66 is KeyEvent.KEYCODE_ENTER, so a hardware Enter key runs the same search as
                // the IME search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode?.toInt() == 66) {
                    if (!TextUtils.isEmpty(searchText.text)) {
                        // A new search restarts at page 1 so the result callback replaces the list
                        // instead of appending to it.
                        pageIndex = 1
                        showStateView("loading", false)
                        getDate()
                        val imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        //关闭软键盘
                        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }

                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })
    }

    private fun getDate() {
        // Sends the whole current text of searchText as the keyword; the other arguments are
        // passed unchanged on every page.
        controller?.getPoliticList("",pageIndex,"pushTime",null,
            this,"",searchText.text.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after pages 1 and 2 are shown, pageIndex becomes 3 and its results are
        // appended.
        pageIndex++
        getDate()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getDate()
    }

    // On error, the refresh indicators and state view are cleared and a later page steps back; the
    // current list stays on screen.
    override fun getPoliticListError(msg: String) {
        // Stepping back makes the next load-more ask for the failed page again; page 1 is never
        // decremented.
        if (pageIndex > 1) pageIndex--
        closeStateView()
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun getPoliticListResult(result: PoliticListListResult) {
        closeStateView()
        refresh.finishRefresh()
        refresh.finishLoadMore()
        result.run {
            // When isState is false or data or meta is null, the list stays as it was and only the
            // indicators have stopped.
            if (isState) {
                data?.meta?.run {
                    // Page 1 replaces the adapter data and shows the noContent state if it is
                    // empty; any later page is appended to what is already shown.
                    if (pageIndex == 1) {
                        //刷新列表
                        adapter.data = result.data.meta
                        if (adapter.data?.isEmpty() == true) {
                            showStateView("noContent", false)
                        }else{
                            closeStateView()
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        //更多数据加载
                        adapter.data.addAll(result.data.meta)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    companion object{
        fun startActivity(keyWord:String,context: Context){
            // Callers pass the keyword here; onCreate reads it back from the same extra key.
            val intent = Intent(context,SearchPoliticsActivity::class.java)
            intent.putExtra(android.content.Intent.ACTION_ATTACH_DATA, keyWord)
            context.startActivity(intent)
        }
    }

}
