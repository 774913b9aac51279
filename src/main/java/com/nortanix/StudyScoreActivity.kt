/*
 * Builds the study points screen: it tints the ScoreView header and the tab indicator with the
 * app's tint colour, loads the header, and pairs a two-page ViewPager (earn points, points log)
 * with the TabLayout.
 */
package com.nortanix

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.google.android.material.tabs.TabLayout
import com.ixnevex.newsmodule.R
import com.nortanix.view.ScoreView

/**
 * Study points (started by the action "com.nortanix.StudyScoreActivity"): the level header over the
 * tasks to earn points and the points log.
 */
class StudyScoreActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.activity_study_score

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.study_score_title)
        val scoreView = findViewById<ScoreView>(R.id.scoreView)
        scoreView.setMainColor(DefaultBgUtil.getTintColor(this))
        scoreView.initData()
        val pager = findViewById<ViewPager>(R.id.mViewPager)
        // The fragments and the titles are given in the same order: index 0 is earn, index 1 is
        // log.
        pager.adapter = PagerAdapter(listOf(EarnScoreFragment(), ScoreLogFragment()),
            listOf(getString(R.string.study_score_earn), getString(R.string.study_score_log)), supportFragmentManager)
        val tabs = findViewById<TabLayout>(R.id.mTabLayout)
        tabs.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this))
        // setupWithViewPager makes one tab per page, titled by PagerAdapter.getPageTitle, and
        // keeps the selected tab and the selected page in step.
        tabs.setupWithViewPager(pager)
    }

    override fun whenOfflineFinishPage() = true
}
