package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that, while scrolled is on, scrolls its content up by itself and starts over at
 * the end.
 */
class AutoScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val step = object : Runnable {
        override fun run() {
            val child = getChildAt(0)
            // Content no taller than the view stays put, but polling goes on.
            if (child != null && child.height > height) {
                // At the bottom (scrollY reaches child height minus view height) it jumps back to
                // the top. Otherwise it moves 1 px every 50 ms.
                if (scrollY >= child.height - height) scrollTo(0, 0) else scrollBy(0, 1)
            }
            if (isScrolled) postDelayed(this, 50)
        }
    }

    var isScrolled = false
        set(value) {
            field = value
            // Removing first keeps at most one pending step, however often this is set.
            removeCallbacks(step)
            if (value) postDelayed(step, 50)
        }
}
