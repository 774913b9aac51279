package com.fenralia.app.assembly.util;

public class FileUtil {

    /** The file name of a path or URL without folders and suffix: "a/b/c.png" gives "c". */
    public static String getFileNameNoSuffix(String path) {
        if (path == null) {
            return "";
        }
        // When the path has no '/', lastIndexOf gives -1 and the whole string is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole. "a.tar.gz" gives
        // "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The app's cache folder, ending with "/": java.io.tmpdir, which Android sets to the app's cache. */
    public static String CACHE = System.getProperty("java.io.tmpdir") + "/";

    /** Writes the text to the file, making its folders; a failure is only logged. */
    public static void saveTextFile(String path, String text) {
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        try (java.io.FileWriter writer = new java.io.FileWriter(file)) {
            writer.write(text);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends the text to the file in the folder, on a background thread; a failure is only logged. */
    public static void appendSaveDataDaemon(String text, String folder, String name) {
        // Each call starts its own thread, so texts appended close together may land in either
        // order.
        Thread writer = new Thread(() -> {
            java.io.File file = new java.io.File(folder, name);
            file.getParentFile().mkdirs();
            try (java.io.FileWriter out = new java.io.FileWriter(file, true)) {
                out.write(text);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        });
        // A daemon thread does not keep the process alive, so a write still running at exit can be
        // lost.
        writer.setDaemon(true);
        writer.start();
    }

    /** The folder of the pictures that the app saves. */
    public static String PHOTO_APP = System.getProperty("java.io.tmpdir") + "/photo";

    /** Writes the bitmap to the file as PNG, making its folders; a failure is only logged. */
    public static void saveBitmap(String path, android.graphics.Bitmap bitmap) {
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
