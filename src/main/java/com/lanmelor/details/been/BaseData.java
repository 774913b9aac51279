package com.lanmelor.details.been;

/** The data of a paged reply: {"meta": ..., "paging": {"total", "currentPage", "lastPage"}}. */
public class BaseData<T> {
    public T meta;
    public Paging paging;

    public T getMeta() { return meta; }
    public Paging getPaging() { return paging; }

    /**
     * The paging numbers are kept as the server sends them; a field absent from the reply stays 0.
     */
    public static class Paging {
        /** The number of pages. */
        public int total;
        public int currentPage;
        public int lastPage;

        public int getTotal() { return total; }
        public int getCurrentPage() { return currentPage; }
        public int getLastPage() { return lastPage; }
    }
}
