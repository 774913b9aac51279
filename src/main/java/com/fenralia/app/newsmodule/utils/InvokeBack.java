package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

/**
 * Hands a DataInvokeUtil reply to an invoker's DataInvokeCallBack: success for a reply whose state
 * is true, fault for the rest.
 */
public class InvokeBack<T extends BaseMessageReciver> implements LoadNetworkBack<T> {
    private final DataInvokeCallBack<T> callBack;

    public InvokeBack(DataInvokeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void Suceess(T t) {
        // A reply with a false state goes to fault as the reply object itself.
        if (t.state) callBack.success(t);
        else callBack.fault(t);
    }

    @Override
    public void Failure(Object obj) {
        // callBack must be non-null, because it is called here unchecked.
        callBack.fault(obj);
    }

    @Override
    public void otherData(String msg) {
        // Other data's message reaches fault as a String.
        callBack.fault(msg);
    }
}
