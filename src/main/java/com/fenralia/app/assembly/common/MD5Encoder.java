/*
 * Hashes the string's UTF-8 bytes with MD5 and writes the 16 bytes as hex.
 */
package com.fenralia.app.assembly.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a string, as 32 upper-case hex digits.
 */
public class MD5Encoder {

    public static String encode(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as FF rather than as a
                // sign-extended value.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
