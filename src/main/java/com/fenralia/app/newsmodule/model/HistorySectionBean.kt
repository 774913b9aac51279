package com.fenralia.app.newsmodule.model

import com.chad.library.adapter.base.entity.SectionEntity

/** A row of the browse history: a day's header or a read article. */
class HistorySectionBean : SectionEntity<HistoryBean> {
    /**
     * A day's header row, with header as its text.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(bean: HistoryBean) : super(bean)
}
