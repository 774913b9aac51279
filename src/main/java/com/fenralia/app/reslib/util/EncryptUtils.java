package com.fenralia.app.reslib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests for the signed URLs.
 */
public class EncryptUtils {

    /** SHA-1 of the text, as 40 lower-case hex digits. */
    public static String SHA1(String text) {
        // SHA-1 and UTF-8 are required on every Java platform, so the catch only sees a null text.
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The mask turns a signed byte into 0..255, so each byte gives exactly two digits;
                // for example, byte -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
