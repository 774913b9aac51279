package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle

import com.fenralia.app.model.news.ArticleItem

/** A CMS-style list row that shows an article. */
interface CMSStyleItemHandle {
    /**
     * The item may be null; implementations must allow for it.
     */
    fun setCMSStyleItemData(articleItem: ArticleItem?)
}
