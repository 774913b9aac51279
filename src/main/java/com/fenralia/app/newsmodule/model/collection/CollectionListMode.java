/*
 * Holds one page of the user's favourites as parsed from a reply. The inherited state says whether
 * the call worked, paging gives the current and last page numbers, and data.meta holds the
 * entries.
 */
package com.fenralia.app.newsmodule.model.collection;

import java.util.List;

/** A page of favourites: {"state", "paging": {"page", "lastPage"}, "data": {"meta": [...]}}. */
public class CollectionListMode extends BaseMode {
    private Paging paging;
    private Data data;

    public Paging getPaging() { return paging; }
    public void setPaging(Paging paging) { this.paging = paging; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * Both numbers stay 0 when the reply leaves them out, because that is the int default.
     */
    public static class Paging {
        private int page;
        private int lastPage;

        public int getPage() { return page; }
        public void setPage(int page) { this.page = page; }
        public int getLastPage() { return lastPage; }
        public void setLastPage(int lastPage) { this.lastPage = lastPage; }
    }

    public static class Data {
        /**
         * Stays null when the reply has no meta array, so check it before iterating.
         */
        private List<CollectionMeta> meta;

        public List<CollectionMeta> getMeta() { return meta; }
        public void setMeta(List<CollectionMeta> meta) { this.meta = meta; }
    }
}
