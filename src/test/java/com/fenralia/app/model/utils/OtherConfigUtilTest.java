/*
 * Round trip of the "other config" buffer. A server-style JSON body is saved with
 * OtherConfigUtil.saveBuffer, and readBuffer loads it into the static OtherConfig fields, the
 * server config info and AppConfig. encrypt() produces ciphertext in the form readBuffer decrypts.
 * This lets the test check that an encrypted value comes back decrypted and trimmed, while a field
 * holding plain text ends up null.
 */
package com.fenralia.app.model.utils;

import android.app.Application;
import android.util.Base64;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherConfigUtilTest {

    /** Encrypts as the server does: key and iv from the MD5 of the encrypt key and tenant id. */
    static String encrypt(String text) throws Exception {
        // substring(8, 24) takes 16 characters of the lowercased digest text; as ASCII bytes these
        // give the 16-byte key and IV that AES-128 in CBC mode needs.
        String iv = MD5Encoder.encode("YOUR_TENANT_ID").toLowerCase().substring(8, 24);
        String key = MD5Encoder.encode("YOUR_ENCRYPT_KEY").toLowerCase().substring(8, 24);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        // NO_WRAP keeps the Base64 output on one line, so it can be placed inside a JSON string
        // without escapes.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
    }

    @Test
    public void savedOtherConfigIsReadIntoTheGlobalConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialised before any save or read, as the library requires before its storage
        // is used.
        MMKV.initialize(app);
        OtherConfigUtil.saveBuffer("{\"state\":true,\"data\":{\"search_spider_name\":\"融媒号\",\"auto_play\":1,"
                + "\"cms\":\"http://127.0.0.1/cms/\",\"vms_cdn_key\":\"" + encrypt(" cdn-key ") + "\","
                + "\"pay_weixin_app_id\":\"not-encrypted\",\"feedback\":{\"login\":1}}}");

        OtherConfigUtil.readBuffer(app);

        assertEquals("融媒号", OtherConfig.search_spider_name);
        assertEquals("cdn-key", OtherConfig.vms_cdn_key);
        assertEquals(null, OtherConfig.pay_weixin_app_id);
        assertTrue(OtherConfig.feedbackLogin);
        assertEquals("http://127.0.0.1/cms/", AppFactoryGlobalConfig.getAppServerConfigInfo(app).cms);
        assertTrue(new AppConfig(app).isAutoplay());
    }
}
