package com.fenralia.app.newsmodule.adaptor.topic

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.newsmodule.R

/**
 * The topic row's pager (R.id.topic_pager) with its "more" text (R.id.topic_more): dragging left
 * past the last page by more than a fifth of the width calls the pull-more listener.
 */
class TopicHorionalPullContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface PullMoreListener {
        fun pullMore(container: TopicHorionalPullContainer)
    }

    /**
     * Looked up on every access; null if the layout has no such child.
     */
    val viewPager: ViewPager? get() = findViewById(R.id.topic_pager)
    val moreText: TextView? get() = findViewById(R.id.topic_more)
    private var listener: PullMoreListener? = null
    private var downX = 0f

    fun setPullMoreListener(listener: PullMoreListener) {
        this.listener = listener
    }

    /**
     * Overridden at dispatch so the container sees the drag even though the pager consumes it; the
     * event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_UP -> {
                val pager = viewPager
                val count = pager?.adapter?.count ?: 0
                // count > 0 means the pager exists, so the !! cannot fail. Example: width 1000
                // needs a leftward drag of more than 200 px on the last page.
                if (count > 0 && pager!!.currentItem == count - 1 && downX - ev.x > width / 5f) {
                    listener?.pullMore(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
