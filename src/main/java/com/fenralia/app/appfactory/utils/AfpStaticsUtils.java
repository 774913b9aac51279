/*
 * Sends one asynchronous GET to each click monitor URL of an ad through the shared OkHttp client
 * and ignores the outcome.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells an AFP ad's click monitor URLs of a click.
 */
public class AfpStaticsUtils {

    public static void clickStatics(IAdResultItem item) {
        // A null ad or a null URL list sends nothing.
        if (item == null || item.getClickMonitorUrls() == null) {
            return;
        }
        for (String url : item.getClickMonitorUrls()) {
            DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases its connection; the body is never read.
                    response.close();
                }
            });
        }
    }
}
