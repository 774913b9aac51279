// Stand-in for the Sobey statistics SDK: it keeps the app's start time.
package com.utils.statics

object SobeyStatic {
    var startTime: Long = 0

    /** A search of the keyword; the stand-in keeps the last one. */
    var lastSearch: String? = null

    fun searchLog(context: android.content.Context, keyWord: String?) {
        lastSearch = keyWord
    }
}
