/*
 * Shows a week of program listings as day tabs, one ProgramListFragment per day, over a ViewPager
 * with a sliding tab strip. A ProgramListChanged, posted through EventBus on the main thread or
 * passed to setPopData, clears and refills the day data, titles and pages, then attaches or
 * refreshes the adapter, which reads those shared lists. EventBus registration in onCreate is
 * undone in onDestroy.
 */
package com.torvarex.project.shanshipin.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R
import kotlinx.android.synthetic.main.fragment_pop_program.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopFragment : BaseFragment() {
    /**
     * Parallel to mTitles: index i of each describes the same page, so both are cleared and
     * refilled together.
     */
    val mFragments = arrayListOf<Fragment>()
    val mTitles = arrayListOf<String>()

    var pagerAdapter: MyPagerAdapter? = null
    var testCount:Int = 0
    override fun getLayoutResID(): Int {
        return R.layout.fragment_pop_program
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClearPosition(event: ProgramListChanged){
        testCount++
        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        // Stays 0 when no date matches today; if several match, the last one wins.
        var todayPosition = 0
        for (i in data.indices) {
            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                todayPosition = i
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            mFragments.add(ProgramListFragment.getInstance(data[i].programList,event.articleItem))
        }
        // The first call creates the adapter and binds the tab strip; later calls only notify it,
        // since it reads the refilled lists.
        if (pagerAdapter == null) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            view!!.viewpager.adapter = pagerAdapter
            view!!.slidingTabLayout.setViewPager(view!!.viewpager)
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }
        // Keeps every day page alive, for example all 7 for a week, so swiping between days does
        // not recreate them.
        view!!.viewpager.offscreenPageLimit = mFragments.size
        view!!.viewpager.setCurrentItem(todayPosition,true)
        view!!.slidingTabLayout.currentTab = todayPosition
    }



    /**
     * Performs the same rebuild as onEventClearPosition, for callers that pass the data directly
     * instead of posting it.
     */
    fun setPopData(event: ProgramListChanged){
        testCount++
        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        var todayPosition = 0
        for (i in data.indices) {
            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                todayPosition = i
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            mFragments.add(ProgramListFragment.getInstance(data[i].programList,event.articleItem))
        }
        if (pagerAdapter == null) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            view!!.viewpager.adapter = pagerAdapter
            view!!.slidingTabLayout.setViewPager(view!!.viewpager)
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }
        view!!.viewpager.offscreenPageLimit = mFragments.size
        view!!.viewpager.setCurrentItem(todayPosition,true)
        view!!.slidingTabLayout.currentTab = todayPosition
    }

    private val data = arrayListOf<LiveProgramListReciver.ProgramWeekItem>()

    override fun initView() {
        // Tab styling is applied only when an activity exists and yields a tint color, which the
        // indicator then uses.
        val color = activity?.let { DefaultBgUtil.getTintColor(it) }
        color?.let {
            view!!.slidingTabLayout.setTextSelectColor(Color.parseColor("#FFE10415"))
            view!!.slidingTabLayout.indicatorColor = it
            view!!.slidingTabLayout.setTextUnselectColor(Color.parseColor("#FF999999"))
            view!!.slidingTabLayout.indicatorWidth = 15f
            view!!.slidingTabLayout.indicatorCornerRadius = 0.6f
            view!!.slidingTabLayout.indicatorHeight = 0f
            view!!.slidingTabLayout.setTextsize(16f)
        }
        val test = arguments?.getInt("test",0)
        view!!.text_test.text = test.toString()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this fragment once it is destroyed, matching the registration in
        // onCreate.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Inner, so it reads the outer lists live; fm!! throws on a null manager.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    /**
     * Any value other than 0 to 5, including 6 or an empty string, yields 星期六; for example 3 gives
     * 星期三.
     */
    fun getWeek(week: String): String {
        var weekStr = ""
        when (week) {
            "0" -> weekStr = "星期日"
            "1" -> weekStr = "星期一"
            "2" -> weekStr = "星期二"
            "3" -> weekStr = "星期三"
            "4" -> weekStr = "星期四"
            "5" -> weekStr = "星期五"
            else -> weekStr = "星期六"
        }
        return weekStr
    }

}
