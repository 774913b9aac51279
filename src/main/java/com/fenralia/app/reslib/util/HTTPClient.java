/*
 * Sends form POSTs and DELETEs through DataInvokeUtil's shared OkHttp client. Both methods build
 * an OkHttp request and hand it to send, which reads the reply on OkHttp's thread and posts the
 * outcome to LoadNetworkBack on the main thread.
 */
package com.fenralia.app.reslib.util;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form requests with async-http parameters. A URL that starts with "/" is on the app server. The
 * reply comes back on the main thread: the reciver read from the JSON, or the JSON itself when no
 * reciver is given.
 */
public class HTTPClient {
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

    public <T> void postData(String url, RequestParams params, LoadNetworkBack<T> back) {
        postData(url, params, back, null);
    }

    @SuppressWarnings("unchecked")
    public <T> void postData(String url, RequestParams params, LoadNetworkBack<T> back, BaseMessageReciver reciver) {
        // "/api/x" becomes AppServerHost + "api/x"; prepareInit makes the host end in "/", so the
        // leading slash is dropped to avoid "//".
        if (url.startsWith("/")) {
            url = AppFactoryGlobalConfig.AppServerHost + url.substring(1);
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(FORM, params == null ? "" : params.toString())).build();
        send(request, back, reciver);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Request request, LoadNetworkBack<T> back, BaseMessageReciver reciver) {
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DataInvokeUtil.mainHandler.post(() -> back.Failure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                // The body is read before the status check, and on a non-2xx reply Failure gets
                // the int status code, not an exception.
                if (!response.isSuccessful()) {
                    DataInvokeUtil.mainHandler.post(() -> back.Failure(response.code()));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    Object result = json;
                    // With a reciver, it is filled and passed on; without one, the JSONObject
                    // itself is cast to T unchecked, so T must be a type a JSONObject fits.
                    if (reciver != null) {
                        reciver.readFromJson(json);
                        result = reciver;
                    }
                    final T value = (T) result;
                    DataInvokeUtil.mainHandler.post(() -> back.Suceess(value));
                } catch (Exception e) {
                    DataInvokeUtil.mainHandler.post(() -> back.otherData(body));
                }
            }
        });
    }

    /** A DELETE with the parameters in the query; the reply comes back as for postData. */
    public <T> void deleteData(String url, RequestParams params, LoadNetworkBack<T> back, BaseMessageReciver reciver) {
        if (url.startsWith("/")) {
            url = AppFactoryGlobalConfig.AppServerHost + url.substring(1);
        }
        String query = params == null ? "" : params.toString();
        // Query "a=1" on ".../x" gives ".../x?a=1", on ".../x?b=2" gives ".../x?b=2&a=1", and on
        // ".../x?" is appended with no separator.
        if (!query.isEmpty()) url += (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + query;
        send(new Request.Builder().url(url).delete().build(), back, reciver);
    }
}
