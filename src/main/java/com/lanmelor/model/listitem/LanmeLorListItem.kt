package com.lanmelor.model.listitem

import com.fenralia.app.model.news.ArticleItem
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

/** A row of the follow feed: an article of a followed self-media account. */
class LanmeLorListItem(private val article: ArticleItem) : IMenuItemList by article
