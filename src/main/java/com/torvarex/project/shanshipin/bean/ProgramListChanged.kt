/*
 * Bundles a list of program-day items with one ArticleItem, which PopFragment uses to rebuild its
 * day tabs.
 */
package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver

data class ProgramListChanged(var data:List<LiveProgramListReciver.ProgramWeekItem>,var articleItem: ArticleItem)
