package com.fenralia.app.newsmodule.model

/** A page of the browse history: {"state", "data": {"page", "lastPage", "meta": [...]}}. */
class HistoryBeanResult {
    var state = false
    var data: Data? = null

    class Data {
        var page = 1
        var lastPage = 1
        var meta: ArrayList<HistoryBean>? = null
    }

    /**
     * More pages remain while lastPage is above page. Without data there is nothing more.
     */
    fun haveMore() = (data?.lastPage ?: 0) > (data?.page ?: 0)
}
