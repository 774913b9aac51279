package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The navigate requests of the app server.
 */
public class NavigateDataInvoker {
    private final DataInvokeCallBack<NavigateListReciver> callBack;

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        this.callBack = callBack;
    }

    /** The child navigates of a navigate: its second-level tabs. */
    public void invokeChildNavigate(String navigateId, Context context) {
        // InvokeBack sends a false-state reply to fault. callBack must be non-null, because
        // InvokeBack does not check it.
        DataInvokeUtil.childNavigate(navigateId, new InvokeBack<>(callBack), new NavigateListReciver());
    }
}
