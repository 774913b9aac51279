package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The time-shifted (playback) URL of a live stream for a programme's start and end
 * (api/live/playback?url=&code=&starttime=&endtime=, in ms): {"state", "data": {"url"}}. The reply
 * goes to success whatever its state; a failed request to fault. A destroyed invoker hands on nothing.
 */
public class LiveMediaPlayBackInvoker {
    private DataInvokeCallBack<BaseMessageReciver> callBack;

    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    /**
     * reviewUrl goes out as url, and startTime and endTime as their decimal text.
     */
    public void getLiveUrlPlayBackUrl(String reviewUrl, String code, long startTime, long endTime) {
        DataInvokeUtil.get("api/live/playback", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) callBack.fault(obj);
            }

            @Override
            public void otherData(String msg) {
                // Other data is reported as a fault, with its message.
                if (callBack != null) callBack.fault(msg);
            }
        }, new BaseMessageReciver(), "url", reviewUrl, "code", code,
                "starttime", String.valueOf(startTime), "endtime", String.valueOf(endTime));
    }

    public void destory() {
        // The request is not cancelled. Its reply is dropped.
        callBack = null;
    }
}
