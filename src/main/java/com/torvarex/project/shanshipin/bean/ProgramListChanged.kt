package com.torvarex.project.shanshipin.bean

import com.ixnevex.model.news.ArticleItem
import com.ixnevex.model.news.LiveProgramListReciver

/**
 * One day per entry in data, with the article every day's program list fragment is built for.
 */
data class ProgramListChanged(var data:List<LiveProgramListReciver.ProgramWeekItem>,var articleItem: ArticleItem)
