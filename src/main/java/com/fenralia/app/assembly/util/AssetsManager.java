package com.fenralia.app.assembly.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads files bundled in the app's assets.
 */
public class AssetsManager {

    /** The file's text, or null when it can't be read. */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. It returns 0 only for an empty buffer, so
            // "> 0" stops at the same point.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are read keeps a multi-byte UTF-8 character intact
            // when it is split across two reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
