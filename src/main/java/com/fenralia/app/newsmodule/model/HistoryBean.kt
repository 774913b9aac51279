package com.fenralia.app.newsmodule.model

import com.fenralia.app.assembly.util.DateParse

/** A read article of the browse history, with the time it was read (seconds). */
class HistoryBean {
    var id: String? = null
    var type: String = "0"
    var source_id: String = "0"
    var title: String? = null
    var summary: String? = null
    var url: String? = null
    var logo: String? = null
    var create_time: Long = 0
    /** The list is in edit mode: the row shows its check box. */
    var isEdit = false
    var isSelect: Boolean? = false

    /** The day it was read, "yyyy-MM-dd": the section it stands under. */
    fun getDateTypeString(): String = DateParse.formatDate(create_time * 1000, "yyyy-MM-dd")
}
