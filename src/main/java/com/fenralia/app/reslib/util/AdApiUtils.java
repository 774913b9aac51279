/*
 * Fetches ads from the "ssp/ad" endpoint: getAdApi builds the Retrofit service, parseSSPParam
 * supplies its query, and a SimpleAdCallBack subclass gets the reply on the main thread, already
 * turned into a typed object by Gson. The OkHttp client and main-thread handler are shared with
 * DataInvokeUtil.
 */
package com.fenralia.app.reslib.util;

import android.text.TextUtils;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The AFP (SSP) ad server: its API, the request parameters and a callback that parses the reply.
 */
public class AdApiUtils {
    public static final String SSP_ID = "android";

    public interface AdApi {
        @GET("ssp/ad")
        Call<JSONObject> getImgAdData(@QueryMap Map<String, String> params);
    }

    /** The ad server is the config's ad host, else the app server. */
    public static AdApi getAdApi() {
        // A null or empty ad host falls back to the app server; the slash is added since Retrofit
        // rejects a base URL whose path does not end in "/".
        String host = TextUtils.isEmpty(DataInvokeUtil.BMS_ADHOPST)
                ? AppFactoryGlobalConfig.AppServerHost : DataInvokeUtil.BMS_ADHOPST;
        // A new Retrofit instance is built on each call; its callbacks run on the main looper
        // through DataInvokeUtil's handler.
        return new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(DataInvokeUtil.getClient())
                .callbackExecutor(DataInvokeUtil.mainHandler::post)
                .addConverterFactory(new JSONObjectConverterFactory())
                .build()
                .create(AdApi.class);
    }

    public static Map<String, String> parseSSPParam(String positionId, String sspId) {
        Map<String, String> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("sspId", sspId);
        // The tenant id is whatever DataInvokeUtil.prepareInit stored, null if it has not run yet.
        params.put("tenantid", DataInvokeUtil.tenantId);
        return params;
    }

    /**
     * Parses the reply's "data" (or the whole reply) into T and hands it on; a reply that can't be
     * parsed counts as a failure.
     */
    public abstract static class SimpleAdCallBack<T> implements Callback<JSONObject> {
        private final Class<T> type;

        public SimpleAdCallBack(Class<T> type) {
            this.type = type;
        }

        protected abstract void onResponse(T t);

        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            JSONObject body = response.body();
            // A non-2xx status or a null body goes to onFailure, with a message such as "ad
            // request failed: 500".
            if (!response.isSuccessful() || body == null) {
                onFailure(call, new IOException("ad request failed: " + response.code()));
                return;
            }
            // A reply {"data": {...}} yields the inner object, and one without "data" is parsed
            // whole; a JSON null "data" becomes the text "null", which Gson turns into a null T.
            Object data = body.has("data") ? body.opt("data") : body;
            T t;
            try {
                t = new Gson().fromJson(data.toString(), type);
            } catch (Exception e) {
                onFailure(call, e);
                return;
            }
            onResponse(t);
        }
    }

    static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for any other type lets Retrofit try further factories; malformed
            // JSON becomes an IOException and so reaches the callback's onFailure.
            if (type != JSONObject.class) {
                return null;
            }
            return (Converter<ResponseBody, JSONObject>) value -> {
                try {
                    return new JSONObject(value.string());
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
            };
        }
    }
}
