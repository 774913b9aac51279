/*
 * Fetches an ambush's detail on an IO thread and delivers it to the InteractDataIView on the main
 * thread. A reply with state true and a data object becomes an AmbushDetail through Gson; any
 * other reply, or an error, calls noInteract. destory() detaches the view and disposes the
 * request, so a late reply reaches no view.
 */
package com.fenralia.app.interactsdk.presenter;

import android.content.Context;

import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an ambush's detail from the server and hands it to the view.
 */
public class InteractDataPresenter {
    private InteractDataIView view;
    private Disposable disposable;

    public InteractDataPresenter(Context context, InteractDataIView view) {
        this.view = view;
    }

    public void loadAmbushDetailData(String id) {
        disposable = DataInvokeUtil.getLanmeLorApi().getAmbushDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject data = json.optJSONObject("data");
                    // The view is null after destory(), so a reply that still arrives is dropped.
                    if (view == null) {
                        return;
                    }
                    // Example: {"state":true,"data":{...}} shows the popup; {"state":true} with no
                    // data calls noInteract.
                    if (json.optBoolean("state") && data != null) {
                        view.showInteractData(new Gson().fromJson(data.toString(), AmbushDetail.class));
                    } else {
                        view.noInteract();
                    }
                }, e -> {
                    if (view != null) {
                        view.noInteract();
                    }
                });
    }

    public void destory() {
        view = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
