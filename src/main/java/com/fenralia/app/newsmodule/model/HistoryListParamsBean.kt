package com.fenralia.app.newsmodule.model

/** Which page of the browse history to ask for, and its size. */
class HistoryListParamsBean {
    var page = 1
    /**
     * Entries per request.
     */
    var prePage = 20
}
