/*
 * Shows the user's browse history as a paged list grouped by date, with date header rows placed
 * before the rows of each day. The activity is the callback target for HistoryInvoker requests and
 * for the adapter's selection listener. initData resets mParams to page 1 and requests. onSuccess
 * rebuilds mDataList and moves mParams to the next page, so each load-more reuses mParams as the
 * last success left it. The visibility of bottomLayout marks edit mode: moreClicked toggles it,
 * and the selected rows are deleted by a comma-joined id string.
 */
package com.fenralia.app.newsmodule.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.BrowseHisListAdapter
import com.fenralia.app.newsmodule.model.HistoryBean
import com.fenralia.app.newsmodule.model.HistoryBeanResult
import com.fenralia.app.newsmodule.model.HistoryListParamsBean
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_browse_history_list.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class BrowseHistoryListActivity : BaseBackActivity(), HistoryInvoker.GetHistoryListCallback, BrowseHisListAdapter.SelectedListener {
    /**
     * Text colors for the delete button; the disabled one is the same red with a 0x80 alpha
     * prefix, so it draws at about half opacity.
     */
    var delEnableColor = Color.parseColor("#FF3F17")
    var delunEnableColor = Color.parseColor("#80FF3F17")

    private val mAdapter by lazy { BrowseHisListAdapter() }
    private val invoker by lazy { HistoryInvoker() }
    /**
     * Shared by refresh and load-more; only a non-empty successful page advances its page number.
     */
    private val mParams = HistoryListParamsBean()
    //RecyclerView 显示的数据
    private val mDataList = ArrayList<HistorySectionBean>()

    /**
     * Called by the adapter when the selection changes; it enables the delete button and swaps its
     * color to match.
     */
    override fun haveSelected(has: Boolean) {
        findViewById<TextView>(R.id.btnDelete).isEnabled = has
        btnDelete.textColor = if (has) delEnableColor else delunEnableColor
    }

    override fun getLayoutResID(): Int = R.layout.activity_browse_history_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        //顶部标题栏设置
        title = intent.getStringExtra("TITLE")
        mMoreText.visibility = View.VISIBLE
        // The button starts in the disabled color until the adapter reports a selection.
        btnDelete.textColor = delunEnableColor
        setMoreText("编辑")
        recyclerView.adapter = mAdapter
        mAdapter.setSelectedListener(this)
        //设置 刷新 加载更多 监听相应接口
        refreshLayout.setOnRefreshListener {
            initData()
        }
        // Load-more does not reset mParams, so it asks for the page set by the last onSuccess.
        refreshLayout.setOnLoadMoreListener {
            val userInfo = UserInfo.getUserInfo(this)
            invoker.getHistoryList(userInfo.userid, mParams, this)
        }
        //设置空数据时显示的布局
        val view = LayoutInflater.from(this).inflate(R.layout.empty_new, null)
        val img = view.findViewById<ImageView>(R.id.imageView)
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).noContent, img, null, resources.getDrawable(R.drawable.no_content))
        // The adapter shows this view whenever its data is empty, including after an empty first
        // page.
        mAdapter.emptyView = view
        //设置列表点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val sectionBean = mAdapter.data[position]
            // Header rows only carry a date title, so taps on them are ignored.
            if (!sectionBean.isHeader) {
                if (sectionBean.t?.isEdit == true) {
                    // A null isSelect counts as false, so the first tap selects the row.
                    mAdapter.data[position]?.t?.isSelect = !(mAdapter.data[position]?.t?.isSelect ?: false)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Outside edit mode the history row is copied into an ArticleItem; type and
                    // source_id are strings parsed with toInt and toLong, so they must be numeric.
                    val cItem = ArticleItem()
                    cItem.type = sectionBean.t.type.toInt()
                    cItem.title = sectionBean.t.title
                    cItem.summary = sectionBean.t.summary
                    cItem.url = sectionBean.t.url
                    cItem.logo = sectionBean.t.logo
                    cItem.id = sectionBean.t.source_id.toLong()
                    cItem.isBigImageStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_list_images == "4"
                    NewsItemClickUtils.OpenItemNewsHandle(this, cItem.type, cItem, CatalogItem())
                }

            }
        }
        //清空、删除按钮点击事件
        btnClear.setOnClickListener {
            val userInfo = UserInfo.getUserInfo(this)
            invoker.clearHistoryList(userInfo.userid, this)
        }
        btnDelete.setOnClickListener {
            checkDeleteData()
        }
    }

    private fun initData() {
        //请求浏览记录的数据
        val userInfo = UserInfo.getUserInfo(this)
        // Pull-to-refresh and reloads after delete or clear all restart at page 1 with 20 rows per
        // page.
        mParams.page = 1
        mParams.prePage = 20
        //开始请求，请求结果返回 成功 失败 两个接口
        invoker.getHistoryList(userInfo.userid, mParams, this)
    }

    private fun checkDeleteData() {
        // Header rows have no t, so they count as unselected and are never sent for deletion.
        val checkData = mAdapter.data.filter { it.t?.isSelect ?: false }
        checkData?.let {
            if (it.size > 0) {
                // The ids are joined with commas only between entries; for example, selected ids
                // 3, 7 and 9 give "3,7,9".
                var sqlIds = ""
                it.forEachIndexed { index, item ->
                    //选中的ID 以逗号分割
                    sqlIds = sqlIds.plus(item.t.id)
                    if (index < it.size - 1)
                        sqlIds = sqlIds.plus(",")
                }
                this.let {
                    val userInfo = UserInfo.getUserInfo(it)
                    //执行删除数据接口
                    invoker.delHistoryList(userInfo.userid, sqlIds, this)
                }
            } else {
                //没有选中数据
                Toast.makeText(this, "请选择需要删除的记录", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Each call flips between edit and normal mode, using bottomLayout's visibility as the current
     * state.
     */
    override fun moreClicked() {
        if (bottomLayout.visibility == View.VISIBLE) {
            //标题栏文字变成编辑，退出编辑状态：隐藏多选框
            setMoreText("编辑")
            //设置编辑状态
            showListSelectView(false)
            bottomLayout.visibility = View.GONE
        } else {
            //标题栏文字变成取消，进入编辑状态：显示多选框
            setMoreText("取消")
            //设置编辑状态
            showListSelectView(true)
            bottomLayout.visibility = View.VISIBLE
        }
    }

    private fun showListSelectView(isEdit: Boolean) {
        mDataList.forEachIndexed { index, item ->
            if (!item.isHeader) {
                // Leaving edit mode clears every selection, so entering it again starts with
                // nothing checked.
                if (!isEdit) {
                    item.t?.isSelect = false
                }
                //定义isEdit 状态, true-编辑 false-非编辑
                item.t?.isEdit = isEdit
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onSuccess(data: HistoryBeanResult?) {
        //判断list 数据是否有效
        val dataList = data?.data?.meta ?: ArrayList<HistoryBean>()
        if (dataList.size > 0) {
            val page = data?.data?.page ?: 1
            //当前是否是在编辑状态
            val isEdit = mAdapter.data.any { it.t?.isEdit ?: false }
            //第一页时清空已有数据
            if (page == 1) {
                // Page 1 replaces the list; later pages append to it.
                mDataList.clear()
            }
            dataList.forEach {
                //列表中还没有该日期时，才添加日期 Header
                if (!hasSameDay(mDataList, it.getDateTypeString())) {
                    mDataList.add(HistorySectionBean(true, it.getDateTypeString()))
                }
                //设置是否显示删除编辑状态
                it.isEdit = isEdit
                mDataList.add(HistorySectionBean(it))
            }
            refreshLayout.setEnableLoadMore(data?.haveMore() ?: false)
            mAdapter.setNewData(mDataList)
            // The next page number comes from mParams, not from the page number in the response.
            mParams.page += 1
        } else {
            // An empty first page replaces the list with an empty one, which shows emptyView;
            // an empty later page keeps the rows already loaded.
            if (mParams.page == 1) {
                mAdapter.setNewData(ArrayList<HistorySectionBean>())
            }
            // After an empty page, load-more stays off until a refresh succeeds.
            refreshLayout.setEnableLoadMore(false)
        }
        // Both are finished whichever action started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * 判断文章列表是否已有相同Header标题
     */
    private fun hasSameDay(list: MutableList<HistorySectionBean>, dateTitle: String): Boolean {
        // The labeled run lets the loop stop at the first match. Only item rows can match, because
        // header rows have a null t.
        var has = false
        run outSide@{
            list.forEach {
                if (it.t?.dateTypeString == dateTitle) {
                    has = true
                    return@outSide
                }
            }
        }
        return has
    }

    override fun onError() {
        // Finishing with false marks a failure; the list and page number stay unchanged, so a
        // retry asks for the same page again.
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    override fun onDelSuccess() {
        //删除成功，请求  刷新数据
        initData()
        //退出编辑状态
        moreClicked()
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
    }

    override fun onDelError() {
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show()
    }

    override fun onClearSuccess() {
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show()
        //退出编辑状态
        moreClicked()
        // The list reloads from page 1 after the mode toggle.
        initData()
    }
    companion object {
        /**
         * 打开浏览历史列表
         */
        @JvmStatic
        fun active(act: Activity) {
            // Passes the TITLE extra that initView reads into the title bar.
            AnkoInternals.internalStartActivity(act, BrowseHistoryListActivity::class.java, arrayOf("TITLE" to act.getString(R.string.browse_history)))
        }
    }
    override fun onClearError() {
        Toast.makeText(this, "清除失败", Toast.LENGTH_SHORT).show()
    }

    override fun whenOfflineFinishPage(): Boolean = true
}
