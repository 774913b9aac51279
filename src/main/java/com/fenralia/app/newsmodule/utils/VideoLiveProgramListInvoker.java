/*
 * getLiveVideoProgramList builds a GET request with vid and optional day counts. The request
 * passes a relaying callback, wrapped in InvokeBack, to DataInvokeUtil. The one-argument form
 * passes null for both counts. destory nulls the stored callback.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * The guide of a live channel by its vid (api/live/program_list?vid=, with before_days and
 * next_days when given): the days of LiveProgramListReciver. A destroyed invoker hands on nothing.
 */
public class VideoLiveProgramListInvoker {
    private DataInvokeCallBack<LiveProgramListReciver> callBack;

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        this.callBack = callBack;
    }

    public void getLiveVideoProgramList(String vid) {
        getLiveVideoProgramList(vid, null, null);
    }

    /**
     * For beforeDays 2 and nextDays 1, the pairs are "vid", vid, "before_days", "2", "next_days",
     * "1". A null count passes a null value.
     */
    public void getLiveVideoProgramList(String vid, Integer beforeDays, Integer nextDays) {
        DataInvokeUtil.get("api/live/program_list", new InvokeBack<>(new DataInvokeCallBack<LiveProgramListReciver>() {
            @Override
            public void success(LiveProgramListReciver data) {
                // The field is read at reply time, so a destory made while a request is in flight
                // hands nothing on.
                if (callBack != null) callBack.success(data);
            }

            @Override
            public void fault(Object data) {
                if (callBack != null) callBack.fault(data);
            }
        }), new LiveProgramListReciver(), "vid", vid,
                "before_days", beforeDays == null ? null : String.valueOf(beforeDays),
                "next_days", nextDays == null ? null : String.valueOf(nextDays));
    }

    public void destory() {
        callBack = null;
    }
}
