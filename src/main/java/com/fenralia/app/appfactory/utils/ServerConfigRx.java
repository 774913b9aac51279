/*
 * Requests the config and then the other config on an IO thread, and hands each parsed JSON reply
 * back on the main thread. loadServerConfig starts the chain: a reply with a true state is cached
 * when asked, given to getBaseConfig, and passed to loadAllSecondNav, which installs it globally
 * before it fetches the other config. A config read back from CACHE_KEY can go to loadAllSecondNav
 * directly, since the cache holds the whole reply that it reads data from. Both requests share one
 * CompositeDisposable, which dispose ends.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.utils.OtherConfigUtil;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the app config from the server ("api/app/config", then the other config
 * "api/app/other_config"), caches it and makes it the app's config.
 */
public class ServerConfigRx {
    public static final String CACHE_KEY = "CACHE_CONFIGURATION";

    public interface ConfigSecondNavCallBack {
        /** The whole reply: {"state": ..., "data": {...}}. */
        void ready(JSONObject jsonObject);

        void failed();

        /** The config data, as soon as it has come. */
        void getBaseConfig(JSONObject data);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    public ServerConfigRx loadServerConfig(final ConfigSecondNavCallBack callBack, boolean cache) {
        disposables.add(get(DataInvokeUtil.url("api/app/config"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // A reply whose state is false or missing goes straight to ready, and no other
                    // config is loaded. A network, HTTP or JSON failure calls failed instead.
                    if (!json.optBoolean("state", false)) {
                        callBack.ready(json);
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (cache) {
                        saveCache(json, data);
                    }
                    callBack.getBaseConfig(data);
                    loadAllSecondNav(json, callBack, true);
                }, e -> callBack.failed()));
        return this;
    }

    /**
     * Makes the config the app's config and loads the other config that goes with it; ready is
     * called either way once that request ends.
     */
    public ServerConfigRx loadAllSecondNav(final JSONObject config, final ConfigSecondNavCallBack callBack, boolean fromServer) {
        // The second argument is the inverse of fromServer, so it is true only for a config that
        // did not just come from the server.
        AppFactoryGlobalConfig.initServerConfig(config.optJSONObject("data"), !fromServer, null);
        disposables.add(get(DataInvokeUtil.url("api/app/other_config"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    OtherConfigReceiver receiver = new OtherConfigReceiver();
                    receiver.readFromJson(json);
                    if (receiver.state) {
                        // Only a reply with a true state replaces the saved other config; init
                        // runs either way.
                        OtherConfigUtil.saveBuffer(json.toString());
                    }
                    OtherConfigUtil.init(receiver, DataInvokeUtil.appContext);
                    callBack.ready(config);
                }, e -> {
                    // When the request fails, the other config last saved by saveBuffer is loaded
                    // instead.
                    OtherConfigUtil.readBuffer(DataInvokeUtil.appContext);
                    callBack.ready(config);
                }));
        return this;
    }

    private static void saveCache(JSONObject json, JSONObject data) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(CACHE_KEY, json.toString());
        // A missing, zero or negative time is stored as 1: for example, 0 becomes 1 and 5 stays 5.
        mmkv.putInt("starting_img_time", Math.max(1, data.optInt("starting_img_time", 1)));
        JSONArray imgs = data.optJSONArray("starting_imgs");
        ArrayList<String> list = new ArrayList<>();
        // With no starting_imgs array the list stays empty, and the empty list still replaces the
        // saved splash images.
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            list.add(imgs.optString(i));
        }
        mmkv.encode(NativeDataSaveKey.starting_imgs_arr, new SplashListImgData(list));
    }

    private static Observable<JSONObject> get(final HttpUrl url) {
        return Observable.<JSONObject>create(emitter -> {
            try (Response response = DataInvokeUtil.getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status, a missing body, or a body that is not a JSON object ends in
                // onError.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("config request failed: " + response.code());
                }
                emitter.onNext(new JSONObject(response.body().string()));
                emitter.onComplete();
            } catch (Exception e) {
                // a disposed request has no one to tell
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * After this, any request that a later load adds is disposed at once, so an instance cannot be
     * used again once it is disposed.
     */
    public void dispose() {
        disposables.dispose();
    }
}
