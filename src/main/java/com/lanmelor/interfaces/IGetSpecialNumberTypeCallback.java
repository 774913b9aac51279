package com.lanmelor.interfaces;

/** The answer of a paged account request: the first page (refresh) or a later one (load more); tagObj is the failure. */
public interface IGetSpecialNumberTypeCallback<T> {
    /**
     * From LanmeLorDetailController, the result always has data.meta and tagObj is null.
     */
    void onRefreshSuccess(T result, Object tagObj);

    void onLoadMoreSuccess(T result, Object tagObj);

    void onRefreshFailed(Object tagObj);

    void onLoadMoreFailed(Object tagObj);
}
