/*
 * Runs logcat for this app's process as a child process and copies each line, on a background
 * thread, into FileLogger under the tag "logcat". One shared instance holds the process. The
 * synchronized start() and stop() use that process as the running flag, so a repeated start() is
 * ignored until stop().
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.utils.FileLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Collects the app's logcat output into the day's log file (FileLogger).
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final Context context;
    private Process process;

    private LogcatHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        try {
            // -v time puts the date and time before each line, and --pid keeps only this process's
            // output.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
        } catch (Exception e) {
            Log.w("LogcatHelper", "logcat can't be read: " + e.getMessage());
            return;
        }
        // The reader holds its own reference, since stop() sets the field to null.
        final Process p = process;
        new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    FileLogger.writeLog(context, "logcat", line);
                }
            } catch (Exception ignored) {
            }
        }, "logcat-collect").start();
    }

    public synchronized void stop() {
        if (process != null) {
            // Destroying logcat ends its output, which ends or breaks the read loop and so its
            // thread.
            process.destroy();
            process = null;
        }
    }
}
