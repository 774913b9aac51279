package com.fenralia.app.cloud.ijkplayersdk.auth;

/** The CDN authentication of a stream's play and playback URLs. */
public class URLAuth {
    /**
     * A stream's CDN config (its "cdnConfigEncrypt") decrypted with the app's vms_cdn_key and
     * vms_cdn_iv; code is null when there is none or it can't be decrypted.
     */
    public static class EncrptMode {
        public String code;

        public EncrptMode(String cdnConfigEncrypt, String key, String iv) {
            if (key != null && iv != null) {
                code = AesCBC.getInstance().decrypt(cdnConfigEncrypt, "UTF-8", iv, key, true);
            }
        }
    }
}
