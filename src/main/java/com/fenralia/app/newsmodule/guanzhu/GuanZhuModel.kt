package com.fenralia.app.newsmodule.guanzhu

/** The reply of the recommended accounts (api/spider/recommend): {"data": {"pageRecords": [...], "hasNextPage"}}. */
class GuanZhuModel {
    var state = false
    /**
     * Starts as an empty Data, so an unfilled reply reads as no records and no next page.
     */
    var data: Data = Data()

    class Data {
        var pageRecords: List<PageRecords> = ArrayList()
        /** Another page follows. */
        var hasNextPage = false
    }
}
