package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The search requests of the app server.
 */
public class SearchDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public SearchDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /** The hot list: type 1 the hot words, 2 the hot articles. */
    public void getSearchHot(int type) {
        DataInvokeUtil.searchHot(type, new InvokeBack<>(callBack), new BaseMessageReciver());
    }
}
