package com.fenralia.app.newsmodule.activity

import com.fenralia.app.assembly.activity.PlainActivity

/**
 * Search within a navigate's tabs: its plainest form until the Search issue brings the screen in.
 * The tab that shows last is the one searched.
 */
class SearchNavigateActivity : PlainActivity("搜索") {
    companion object {
        /** The index of the second-level tab that shows now. */
        var catalogIndex = 0
            private set

        /**
         * Stores a tab index in a static field that every instance shares for the life of the
         * process.
         */
        @JvmStatic
        fun setCatalogId(index: Int) {
            catalogIndex = index
        }
    }
}
