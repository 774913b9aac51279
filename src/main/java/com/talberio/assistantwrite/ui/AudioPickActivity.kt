/*
 * Lets the user pick one Audio from two server libraries shown as tabs, then either preview it or
 * return it to the caller. Each tab is an AudioLibraryFragment pointed at its own URL. The
 * fragments report picks back through onSelected, which stores them in audio. The preview button
 * starts AudioPreviewActivity with the pick's url and title. The done button finishes the activity
 * with RESULT_OK and the pick under "audio". Top bar and status bar colors come from the theme in
 * AppConfigManager.
 */
package com.talberio.assistantwrite.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.assistantwrite.fragment.OnAudioSelectListener
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class AudioPickActivity : AppCompatActivity(),OnAudioSelectListener {

    companion object{
        /**
         * Page 0 loads the library at ApiUrl.AUDIO_LIBRARY and page 1 the one at
         * VMS_AUDIO_LIBRARY, both with the third argument 1. Any other position falls back to page
         * 0's URL.
         */
        private class FragmentAdapter(ft:FragmentManager) :FragmentStatePagerAdapter(ft){
            override fun getItem(position: Int):Fragment {
                val mAlbumFragment = when (position) {
                    0 -> {
                        AudioLibraryFragment.newInstance(position, ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY, 1)
                    }
                    1 -> {
                        AudioLibraryFragment.newInstance(position, ApiUrl.SERVER + ApiUrl.VMS_AUDIO_LIBRARY, 1)
                    }else -> {
                        AudioLibraryFragment.newInstance(position, ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY, 1)
                    }
                }
                return mAlbumFragment
            }

            /**
             * With a count of 2, the pager only asks for positions 0 and 1, so the else branches
             * in getItem and getPageTitle are not reached through it.
             */
            override fun getCount():Int
                = 2

            override fun getPageTitle(position: Int): CharSequence {
                // The titles follow the same position order as getItem, so each tab label matches
                // its fragment.
                return when(position){
                    0->{
                        "素材库"
                    }
                    1->{
                        "VMS音频库"
                    }
                    else -> {
                        ""
                    }
                }
            }
        }
    }

    /**
     * Holds the latest pick; it stays null until a fragment calls onSelected, and both buttons
     * refuse to proceed while it is null.
     */
    private var audio: Audio? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_pick)
        val config = AppConfigManager.instance.get()
        // Color.parseColor throws IllegalArgumentException if the configured theme color string is
        // not a recognised color.
        val topbarColor = Color.parseColor(config.theme.color)

        window.statusBarColor = topbarColor

        // The selected-tab indicator and the selected tab text share the picker button color;
        // unselected tab text uses the fixed "#999999".
        val buttonOtTextColor = resources.getColor(R.color.assistant_picker_button_on)
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(buttonOtTextColor)
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(Color.parseColor("#999999"),buttonOtTextColor)

        // A second theme value colors the back and title text drawn on the top bar.
        val topBarTextColor = Color.parseColor(config.theme.topbarColor)
        findViewById<LinearLayout>(R.id.topBarLayout).setBackgroundColor(topbarColor)
        findViewById<TextView>(R.id.back).setTextColor(topBarTextColor)
        findViewById<TextView>(R.id.back).setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            finish()
        }
        findViewById<MaterialButton>(R.id.selected_button).text = "完成"
        findViewById<TextView>(R.id.titleTextView).text = "音频素材库"
        findViewById<TextView>(R.id.titleTextView).setTextColor(topBarTextColor)

        // Moves the pager when a tab is selected; the reselect and unselect callbacks do nothing.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
            }

        })
        // The adapter is set before setupWithViewPager so that the tabs are built from
        // getPageTitle.
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))


        findViewById<TextView>(R.id.previewImages).setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            // Preview needs a selection; without one, a toast is shown and no activity starts.
            if (audio == null) {
                Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The preview screen receives only the URL and title strings, not the Audio object.
            val intent = Intent(this, AudioPreviewActivity::class.java)
            intent.putExtra("url", audio!!.viewAudioUrl)
            intent.putExtra("title", audio!!.title)
            startActivity(intent)
        }

        findViewById<MaterialButton>(R.id.selected_button).background.setTint(resources.getColor(R.color.assistant_picker_button_on))
        // The button background is tinted to the same color used for the selected tabs.
        findViewById<MaterialButton>(R.id.selected_button).setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            if (audio == null) {
                Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent()
            // Putting audio in the Intent requires Audio to be Parcelable or Serializable; the
            // caller reads it under the key "audio".
            intent.putExtra("audio", audio)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Each new pick replaces the previous one; nothing clears it.
     */
    override fun onSelected(audio: Audio) {
        this.audio = audio
    }
}
