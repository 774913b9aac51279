/*
 * Caches files named by the app's own "AppGlobalBroadcast" while the service runs. The receiver
 * checks the url and the "pkg" extra, then hands off to cache on a new thread. cache picks the
 * target by code, downloads through the shared OkHttp client and records the result in
 * AppSharePreference. onCreate registers the receiver and onDestroy removes it, so it lives only
 * as long as the service.
 */
package com.fenralia.app.reslib.service.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Caches the splash image (code 1) and the start ad's audio (code 3) that the
 * "AppGlobalBroadcast" broadcast asks for.
 */
public class AppGlobalService extends Service {
    public static final String ACTION = "AppGlobalBroadcast";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int code = intent.getIntExtra("code", 0);
            final String url = intent.getStringExtra("url");
            // A broadcast with no url, or naming another package in "pkg", is dropped. Codes other
            // than 1 or 3 get through here, but cache does nothing with them.
            if (TextUtils.isEmpty(url) || !getPackageName().equals(intent.getStringExtra("pkg"))) {
                return;
            }
            // onReceive runs on the main thread, where the download can't run, so each broadcast
            // starts its own thread.
            new Thread(() -> cache(code, url)).start();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 a receiver can't be kept private; only senders that hold the app's
            // signature permission reach it.
            registerReceiver(receiver, new IntentFilter(ACTION), getPackageName() + ".permission.GLOBAL_BROADCAST", null);
        }
    }

    void cache(int code, String url) {
        try {
            if (code == 1) {
                File file = download(url, new File(getCacheDir(), "splash_" + MD5Encoder.encode(url)));
                Map map = new HashMap();
                map.put(NativeDataSaveKey.SplashImageURL, url);
                // The URL is stored even when the download returned null. The SplashImage flag
                // below then records false, so the two cases stay apart.
                AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, map, this);
                map = new HashMap();
                map.put(NativeDataSaveKey.SplashImage, file != null);
                AppSharePreference.saveData(NativeDataSaveKey.SplashImage, map, this);
            } else if (code == 3) {
                String name = MD5Encoder.encode(url) + ".mp3";
                // the app's own external folder, which scoped storage (Android 10 on) leaves writable
                File dir = new File(getExternalFilesDir(null), "advertAudio");
                // The audio name is saved only after the file arrived, so a failed download keeps
                // the name saved before.
                if (download(url, new File(dir, name)) != null) {
                    Map map = new HashMap();
                    map.put(NativeDataSaveKey.AdvertAudioMD5Name, name);
                    AppSharePreference.saveData(NativeDataSaveKey.AdvertAudioMD5Name, map, this);
                }
            }
        } catch (Exception e) {
            // A download that throws stops before any preference is written; the failure is only
            // logged.
            Log.w("AppGlobalService", "cache failed: " + url, e);
        }
    }

    static File download(String url, File file) throws Exception {
        try (Response response = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Replies that are not successful, or have no body, return null before any file is
            // created.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // Missing folders, such as advertAudio on first use, are created before the file is
            // opened.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
