package com.fenralia.app.assembly.util;

public class FileUtil {

    /** The file name of a path or URL without folders and suffix: "a/b/c.png" gives "c". */
    public static String getFileNameNoSuffix(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
