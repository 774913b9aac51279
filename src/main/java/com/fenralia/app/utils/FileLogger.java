/*
 * Appends timestamped lines to a per-day text file in an app-private log directory, then trims
 * that directory to the seven most recently modified files. writeLog uses external app storage
 * when it is mounted and internal storage otherwise. It runs the cleanup only after a write
 * succeeds.
 */
package com.fenralia.app.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
    private static final String TAG = "FileLogger";
    private static final String LOG_DIR = "MyAppLogs";
    private static final int MAX_LOG_FILES = 7;

    public static void writeLog(Context context, String tag, String message) {
        File logDir = getLogDirectory(context);
        // If the directory cannot be created, the message is dropped without any error being
        // raised.
        if (logDir == null) return;

        // One file per calendar day, named log_ plus the yyyyMMdd date and .txt, so all calls on
        // the same day share one file.
        String fileName = "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt";
        File logFile = new File(logDir, fileName);

        String timestamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        String logEntry = timestamp + " | " + tag + " | " + message + "\n";

        // Append mode keeps earlier entries; the writer uses the platform default charset.
        try (FileOutputStream fos = new FileOutputStream(logFile, true);
             OutputStreamWriter writer = new OutputStreamWriter(fos)) {
            writer.append(logEntry);
        } catch (IOException e) {
            Log.e(TAG, "日志写入失败", e);
            return;
        }

        // 清理旧日志
        cleanOldLogs(logDir);
    }

    private static File getLogDirectory(Context context) {
        File appDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appDir = new File(context.getExternalFilesDir(null), LOG_DIR);
        } else {
            appDir = new File(context.getFilesDir(), LOG_DIR);
        }

        // Short-circuit: mkdirs runs only when the directory is missing, and null is returned only
        // if creating it fails.
        if (!appDir.exists() && !appDir.mkdirs()) {
            Log.e(TAG, "无法创建日志目录");
            return null;
        }
        Log.e(TAG, appDir.getPath());
        return appDir;
    }

    private static void cleanOldLogs(File logDir) {
        File[] files = logDir.listFiles();
        // Counts every entry in the directory, not only log files; with 9 entries, the loop
        // deletes the 2 oldest and keeps 7.
        if (files != null && files.length > MAX_LOG_FILES) {
            // 按最后修改时间排序
            Arrays.sort(files, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            // 删除最旧的文件
            for (int i = 0; i < files.length - MAX_LOG_FILES; i++) {
                if (files[i].delete()) {
                    Log.i(TAG, "删除旧日志: " + files[i].getName());
                }
            }
        }
    }
}
