/*
 * A ViewPager fills this FrameLayout. For more than one item, the adapter reports 1000 pages per
 * item and starts in the middle, so swiping either way runs about 500 laps before reaching an end.
 * Each page maps to an item by position modulo the item count. onLooperPagerHandle must be set
 * before pages are created, because instantiateItem dereferences it with !!. Each autoSwitch
 * assignment, including the one at the end of updateLayout, re-arms the switcher.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A banner pager that loops: its items (added with addItem, shown after updateLayout) come from
 * the handle's views; it switches every switchInterval ms while autoSwitch is on, and tells the
 * handle which item shows (the first one once the pager is shown). A page's view is tagged with
 * its position.
 */
class LoopPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * index is the value given to addItem. The click listener passes it back together with data.
     */
    class ImageItem(val index: Int, val data: Any?)

    interface OnLooperPagerHandle {
        /**
         * Receives the item index, i.e. the pager position modulo the item count.
         */
        fun onLoopPageSelectedReallyReallyIndex(reallyPosition: Int)
        fun createImageView(context: Context, imageItem: ImageItem): View
        fun displayImage(context: Context, imageItem: ImageItem, view: View)
        /**
         * Receives the raw pager position.
         */
        fun onLoopPageSelected(position: Int)
    }

    interface OnItemClickListener {
        fun onClick(loopPager: LoopPager, index: Int, data: Any?)
    }

    val viewPager = ViewPager(context)
    var onLooperPagerHandle: OnLooperPagerHandle? = null
    /**
     * Read again each time the switcher re-posts, so a change applies from the next tick.
     */
    var switchInterval = 3000
    var autoSwitch = false
        set(value) {
            field = value
            removeCallbacks(switcher)
            // With one item or none, the switcher is not started.
            if (value && items.size > 1) postDelayed(switcher, switchInterval.toLong())
        }
    private var listener: OnItemClickListener? = null
    private val items = ArrayList<ImageItem>()
    /**
     * Set only while updateLayout jumps to its start page, so the jump fires no selection
     * callbacks.
     */
    private var settingUp = false
    private val switcher = object : Runnable {
        override fun run() {
            // The switcher keeps re-posting itself while autoSwitch is on, but it only moves when
            // there are at least two items.
            if (items.size > 1) viewPager.currentItem = viewPager.currentItem + 1
            if (autoSwitch) postDelayed(this, switchInterval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (items.isEmpty() || settingUp) return
                // With 3 items, position 1502 gives item 2.
                onLooperPagerHandle?.onLoopPageSelectedReallyReallyIndex(position % items.size)
                onLooperPagerHandle?.onLoopPageSelected(position)
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun addItem(index: Int, data: Any?) {
        // The item is inserted at list position index, so index must lie in 0..size. The stored
        // index keeps the value given, even if later inserts shift the item.
        items.add(index, ImageItem(index, data))
    }

    /**
     * Removing the adapter also makes a pending post from updateLayout do nothing.
     */
    fun cleanAll() {
        items.clear()
        viewPager.adapter = null
    }

    /** Shows the items added so far, the first one selected. */
    fun updateLayout() {
        viewPager.adapter = object : PagerAdapter() {
            // 3 items give 3000 pages. One item gives a single page with no looping, and none
            // gives zero.
            override fun getCount() = if (items.size > 1) items.size * 1000 else items.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[position % items.size]
                val view = onLooperPagerHandle!!.createImageView(context, item)
                view.setOnClickListener { listener?.onClick(this@LoopPager, item.index, item.data) }
                // The tag is the raw pager position, not the item index.
                view.tag = position
                container.addView(view)
                return view
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        if (items.isEmpty()) return
        // 500 × size is always a multiple of the item count, so the start page shows item 0. With
        // 3 items it is page 1500.
        val start = if (items.size > 1) items.size * 500 else 0
        settingUp = true
        viewPager.setCurrentItem(start, false)
        settingUp = false
        // told once the pager is shown (post runs after attaching)
        post {
            // Skipped if cleanAll ran before this post.
            if (viewPager.adapter == null) return@post
            onLooperPagerHandle?.onLoopPageSelectedReallyReallyIndex(viewPager.currentItem % items.size)
            onLooperPagerHandle?.onLoopPageSelected(viewPager.currentItem)
        }
        // Assigning the property to itself runs its setter, which restarts the timer for the new
        // item count.
        autoSwitch = autoSwitch
    }
}
