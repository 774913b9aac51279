package com.fenralia.app.newsmodule.fragment.navigate

import androidx.fragment.app.Fragment

/**
 * A third-level nav page (found through R.id.thirdNavTag); its bar takes a component's colour.
 */
open class HammerNavigateSub : Fragment() {
    /**
     * Does nothing before the page's view is created or after it is destroyed.
     */
    fun setNavigateBgColor(color: Int) {
        view?.setBackgroundColor(color)
    }
}
