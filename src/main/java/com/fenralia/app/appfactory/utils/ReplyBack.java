package com.fenralia.app.appfactory.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

/**
 * Hands a DataInvokeUtil reply to a DataInvokeCallBack: success for every reply the server gave
 * (the screen reads its state and error), fault for a failed request.
 */
public class ReplyBack implements LoadNetworkBack<BaseMessageReciver> {
    /**
     * Must not be null: every reply is handed on to it.
     */
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public ReplyBack(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void Suceess(BaseMessageReciver reciver) {
        callBack.success(reciver);
    }

    /**
     * Both a failed request and otherData end in fault, so the screen handles them alike.
     */
    @Override
    public void Failure(Object obj) {
        callBack.fault(obj);
    }

    /**
     * The text is handed to fault as it came. It is not turned into a BaseMessageReciver.
     */
    @Override
    public void otherData(String msg) {
        callBack.fault(msg);
    }
}
