/*
 * Downloads an update apk on a worker thread, then opens the system installer or, for a background
 * Wi-Fi run, sends UPDATE_DOWNLOADED to the app's own package. onStartCommand reads the extras and
 * starts the thread. download writes the response body to update.apk and returns the file or null,
 * and install hands a finished file to the installer. The static lastDownload keeps the latest
 * complete file, so code outside the service can find an apk that a Wi-Fi run left behind.
 */
package com.fenralia.app.assembly.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级安装包。Extras: "url" the apk address, "isWifi" true for a background Wi-Fi download
 * that only broadcasts UPDATE_DOWNLOADED instead of opening the installer.
 */
public class UpdateDownloadService extends Service {

    private static final String TAG = "UpdateDownloadService";
    private static final String ACTION_UPDATE_DOWNLOADED = "com.fenralia.app.UPDATE_DOWNLOADED";

    /**
     * The download thread writes this and other threads read it through getLastDownload, hence
     * volatile; it changes only after a download finished without error.
     */
    private static volatile File lastDownload;

    /**
     * The last apk downloaded completely, or null.
     */
    public static File getLastDownload() {
        return lastDownload;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent counts as having no url, so it stops the service like an empty one.
        final String url = intent == null ? null : intent.getStringExtra("url");
        final boolean isWifi = intent != null && intent.getBooleanExtra("isWifi", false);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Network calls can't run on the main thread, so each start gets its own thread named
        // after TAG; concurrent starts write the same update.apk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url);
                if (file != null) {
                    lastDownload = file;
                    if (isWifi) {
                        Intent done = new Intent(ACTION_UPDATE_DOWNLOADED);
                        done.setPackage(getPackageName());
                        sendBroadcast(done);
                    } else {
                        install(file);
                    }
                }
                // stopSelf with this start's id stops the service only if no later start has come
                // in, so a newer download keeps it running.
                stopSelf(startId);
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the file, or null when the download failed; a partial file is deleted.
     */
    private File download(String url) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The name is fixed, so each download overwrites the previous apk, in the app's external
        // files folder or in internal storage when there is no external one.
        File file = new File(dir, "update.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails before the file is opened; for example a 404
            // returns null and leaves an earlier update.apk untouched.
            if (code < 200 || code >= 300) {
                Log.e(TAG, "download failed, http " + code + ": " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "download error: " + url, e);
            // An error in the middle of the stream deletes the partly written apk, so no truncated
            // update.apk stays on disk.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the system installer. From Android 7 on the apk goes through the FileProvider (a file
     * uri is refused there), with read access granted to the installer.
     */
    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "install error", e);
        }
    }
}
