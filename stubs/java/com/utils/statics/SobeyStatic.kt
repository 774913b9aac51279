// Stand-in for the Sobey statistics SDK: it keeps the app's start time, the last search and the last video play.
package com.utils.statics

object SobeyStatic {
    var startTime: Long = 0

    /** A search of the keyword; the stand-in keeps the last one. */
    var lastSearch: String? = null

    fun searchLog(context: android.content.Context, keyWord: String?) {
        lastSearch = keyWord
    }

    /** The last video play reported: the article, its length (s) and whether it was played to its end. */
    var lastVideoPlay: Triple<com.fenralia.app.model.news.ArticleItem?, Int, Boolean>? = null

    fun newsVideoPlay(context: android.content.Context, item: com.fenralia.app.model.news.ArticleItem?, seconds: Int, complete: Boolean) {
        lastVideoPlay = Triple(item, seconds, complete)
    }
}
