package com.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of what the app sends to the server (phone numbers, passwords, codes) with the
 * server's public key (the rsa_public_key string: base64 X.509); only the server can read it.
 */
public class RSAUtils {

    /** The data encrypted with RSA/ECB/PKCS1Padding, as base64 without line breaks. */
    public static String encrypt(String data, String publicKey) throws Exception {
        if (data == null) throw new IllegalArgumentException("nothing to encrypt");
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 takes at most the key size in bytes minus 11, so 117 bytes of UTF-8 for a
        // 1024-bit key. Longer data throws.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
