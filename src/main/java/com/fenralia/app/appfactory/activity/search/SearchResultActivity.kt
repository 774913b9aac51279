/*
 * Shows search results for one keyword as tabs in a ViewPager with a sliding tab strip. The tabs
 * "综合", "图集" and "视频" are always present, and a spider tab and an "应用" tab are added when server
 * config flags enable them. initTab fills mTitles and mFragments in the same order, and
 * MyPagerAdapter reads both by position. The keyword comes from the "keyWord" intent extra. A
 * later keyboard search sends the new text to every fragment through updateKeyword, logs it and
 * hides the soft keyboard.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView.OnEditorActionListener

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.SearchAppFragment
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment2
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.pdmi.module_uar.http.UarStatisticsUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.utils.statics.SobeyStatic
import kotlinx.android.synthetic.main.activity_search_result.*

/**
 * 搜索栏目 信息 结果显示
 */
class SearchResultActivity : BaseBackActivity(), View.OnClickListener{

    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    // Read once from the "keyWord" extra; only the initial fragments get it, and later searches
    // reach them through updateKeyword instead.
    private var keyWord: String? = null
    val mainColor: Int? = DefaultBgUtil.getTintColor(this)


    // Read from the global server config when the activity is constructed; in initTab a value of 1
    // turns on the matching tab.
    private val search_thirdparty: Int = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty
    private val open_search_spider: Int = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider
    private val search_spider_name = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name

    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyWord = intent.getStringExtra("keyWord")
        keyWord?.run {
            searchText.setText(this)
        }
        addListener()
        //初始化tab
        initTab()
        cancelTv.setOnClickListener(this)
        // Logs the initial keyword; updateKeyword makes the same call for each later search.
        SobeyStatic.searchLog(this, keyWord)
    }

    /**
     * 监听回车键
     */
    private fun addListener() {
        searchText.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(searchText.text)) {
                    updateKeyword(searchText.text.toString())
                    // The action is consumed only when there is text; empty text falls through to
                    // false and nothing is searched.
                    return@OnEditorActionListener true
                }

            }
            false
        })
    }

    /**
     * 更新搜索关键字
     */
    private fun updateKeyword(keyWord: String) {
        // Search statistics are queued through SdkRun.addTask only when the tenantid string
        // resource equals "sydst".
        if ("sydst" == resources.getString(R.string.tenantid)) {
            SdkRun.addTask {
                UarStatisticsUtils.statisticsSearch(keyWord)
            }
        }
        // Each fragment class has its own updateKeyword, so each is matched by type; a fragment of
        // any other type is skipped.
        for (baseFragment in mFragments) {
            if(baseFragment is SearchAppFragment){

                baseFragment.updateKeyword(keyWord)
            }else if(baseFragment is SearchResultFragment){
                baseFragment.updateKeyword(keyWord)
            }else if(baseFragment is SearchResultFragment2){
                baseFragment.updateKeyword(keyWord)
            }
        }
        SobeyStatic.searchLog(this, keyWord)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //关闭软键盘
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 初始化tab
     */
    private fun initTab() {
        mTitles.add("综合")
        mTitles.add("图集")
        mTitles.add("视频")
        // The order is the three fixed tabs, then the spider tab, then "应用". For example, with
        // both flags at 1 and an empty spider name, the tabs are 综合, 图集, 视频, 融媒号, 应用.
        if (open_search_spider == 1) {

            if (TextUtils.isEmpty(search_spider_name))
                mTitles.add("融媒号")
            else
                mTitles.add(search_spider_name)
        }
        if (search_thirdparty == 1)
            mTitles.add("应用")
        val supportFragmentManager = getSupportFragmentManager()
        val mAdapter: FragmentPagerAdapter = MyPagerAdapter(supportFragmentManager)
        val size = mTitles.size
        // The three fixed titles share SearchResultFragment, which is given the title; "应用" gets
        // SearchAppFragment, and any other title (the spider tab) gets SearchResultFragment2. With
        // a null keyWord no fragment is added, so the adapter's count, read from mFragments, is
        // zero.
        for (i in 0 until size) {
            when (mTitles[i]) {
                "综合", "图集", "视频" ->

                keyWord?.let { mFragments.add(SearchResultFragment.getInstance(it,mTitles[i])) }

                "应用" ->
                    keyWord?.let { mFragments.add(SearchAppFragment.getInstance(it)) }
                else ->

                    keyWord?.let { mFragments.add(SearchResultFragment2.getInstance(it)) }

            }
        }
        contentViewPager.adapter = mAdapter
        // With the limit set to the tab count, the pager keeps every tab's fragment instead of
        // destroying those off screen.
        contentViewPager.offscreenPageLimit = mTitles.size
        // The tab strip styling and the cancel text color are applied only when a tint color
        // exists; otherwise the layout's defaults remain.
        if (mainColor != null) {
            slidingTabLayout.textSelectColor = mainColor
            slidingTabLayout.indicatorColor = mainColor
            slidingTabLayout.indicatorWidth = 10F
            slidingTabLayout.indicatorCornerRadius = 0.6f
            slidingTabLayout.indicatorHeight = 2f
            slidingTabLayout.textsize = 16F
            cancelTv.setTextColor(mainColor)
        }
        // Called after the pager's adapter is set, so the strip can take its tab titles from
        // getPageTitle.
        slidingTabLayout.setViewPager(contentViewPager)
    }

    override fun renderTitleBarIconColor() {
        super.renderTitleBarIconColor()
        if (TextUtils.isEmpty("" + DefaultBgUtil.getTintColor(this))) {
        }
    }

    // Serves mFragments and mTitles by the same position, so the two lists must stay in matching
    // order.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {

            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        // In onCreate only cancelTv registers this listener, and the id check limits finish to
        // that view.
        if (v.id == R.id.cancelTv) {
            finish()
        }
    }
}
