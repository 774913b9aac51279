/*
 * Seeds the log directory with eight dated files, logs two lines through FileLogger and checks
 * that both land in the current day's file and that pruning leaves seven files. The directory is
 * chosen the way the logger is expected to choose it: the external files dir when storage is
 * mounted, otherwise the internal files dir.
 */
package com.fenralia.app.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void appendsToTheDaysFileAndKeepsTheNewestSeven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
                ? app.getExternalFilesDir(null) : app.getFilesDir(), "MyAppLogs");
        dir.mkdirs();
        for (int day = 1; day <= 8; day++) {
            File old = new File(dir, "log_2026010" + day + ".txt");
            old.createNewFile();
            // Day 1 gets the smallest timestamp, so by name and by modification time days 1 and 2
            // are the oldest; eight seeded files plus today's make nine, and keeping seven drops
            // exactly those two.
            old.setLastModified(1_000_000L * day);
        }

        FileLogger.writeLog(app, "splash", "first");
        FileLogger.writeLog(app, "splash", "second");

        File today = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(today.toPath()), "UTF-8");
        assertTrue(text.contains("| splash | first\n"));
        assertTrue(text.contains("| splash | second\n"));
        assertEquals(7, dir.listFiles().length);
        assertFalse(new File(dir, "log_20260101.txt").exists());
        assertFalse(new File(dir, "log_20260102.txt").exists());
        assertTrue(new File(dir, "log_20260103.txt").exists());
    }
}
