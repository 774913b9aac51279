/*
 * Polls the live's stream list for one article and feeds it to the view. start() records the
 * article id and makes the first request. Each reply, good or bad, schedules the next request
 * POLL_MS later on the main looper, so requests never overlap. destory() removes the pending poll
 * and clears the view, which also stops the loop when a reply arrives late.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Keeps the micro-live's streams current: asks the live's data (DataInvokeUtil.getMicroLiveData,
 * refresh) at the start and then every POLL_MS, and hands the view the streams (meta.livesType3).
 */
public class MicroLivePrestener implements BasePresenterActivity.Presenter {
    /**
     * 5000 ms from the end of one reply to the next request, not a fixed rate.
     */
    static final long POLL_MS = 5000;
    private IMicroLiveView view;
    private String articleId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::askStreams;

    public MicroLivePrestener(IMicroLiveView view) {
        this.view = view;
    }

    @Override
    public void start(ArticleItem item) {
        // A null item leaves articleId unset and starts no polling.
        if (item == null) return;
        articleId = String.valueOf(item.getId());
        askStreams();
    }

    private void askStreams() {
        DataInvokeUtil.getMicroLiveData(true, "", articleId, this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // With the view cleared, returning here also skips postDelayed, so the chain of
                // polls ends.
                if (view == null) return;
                try {
                    MicroLiveDetailData data = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                    view.updateVideoLiveStream(data.getData().getMeta().getLivesType3());
                } catch (Exception e) {
                    // A parse failure reports errorCall but keeps polling.
                    view.errorCall();
                }
                handler.postDelayed(poll, POLL_MS);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (view == null) return;
                view.errorCall();
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    /** The screen is gone: no more asks, late replies are dropped. */
    @Override
    public void destory() {
        handler.removeCallbacks(poll);
        if (view != null) view.destory();
        view = null;
    }
}
