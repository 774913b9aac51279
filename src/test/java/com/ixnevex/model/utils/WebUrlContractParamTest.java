/*
 * Robolectric tests of the link builder that adds tenant, user and signature parameters to page
 * URLs. The sign() helper recomputes the expected mfSign from the URL that was returned, so each
 * check compares the built signature with one derived from the final parameters. Both tests first
 * set the static secret to "s3", because every signature depends on it.
 */
package com.ixnevex.model.utils;

import android.app.Application;
import android.net.Uri;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.EncryptUtils;
import com.fenralia.app.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebUrlContractParamTest {
    Application app = RuntimeEnvironment.getApplication();

    /** The MD5 of the sorted name=value pairs (mfSign left out) and the secret. */
    static String sign(Uri url) {
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>();
        // getQueryParameter returns decoded values, so the signature is computed over decoded
        // text. For example, q=x%26y%3D1%20z is signed as q=x&y=1 z.
        for (String name : url.getQueryParameterNames()) {
            if (!name.equals("mfSign")) sorted.put(name, url.getQueryParameter(name));
        }
        StringBuilder pairs = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : sorted.entrySet()) {
            // The & goes before every pair except the first. For example, a=1 and b=2 join as
            // "a=1&b=2", and "&s3" is then appended before hashing.
            pairs.append(pairs.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return MD5Encoder.encode(pairs + "&" + AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret);
    }

    @Test
    public void pageLinksAreSignedWithTheTenantAndTheSecret() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret = "s3";
        // The input's old mfSign is replaced: the returned value must equal the signature computed
        // from the final parameters.
        Uri url = Uri.parse(WebUrlContractParam.getContract("http://127.0.0.1/h5?a=1&mfSign=old", app));
        assertEquals("1", url.getQueryParameter("a"));
        assertEquals("YOUR_TENANT_ID", url.getQueryParameter("TenantID"));
        assertEquals("YOUR_TENANT_IDYOUR_SOURCE_ID", url.getQueryParameter("SecretKey"));
        assertEquals(sign(url), url.getQueryParameter("mfSign"));
        // An encoded & and = inside a value must still read back as one parameter after the extra
        // parameters are added.
        url = Uri.parse(WebUrlContractParam.getContract("http://127.0.0.1/h5?q=x%26y%3D1%20z", app));
        assertEquals("x&y=1 z", url.getQueryParameter("q"));
        assertEquals(sign(url), url.getQueryParameter("mfSign"));
        // a tenant in the link is kept; a page that takes no parameters is left as it is
        assertEquals("t9", Uri.parse(WebUrlContractParam.getContract("http://127.0.0.1/h5?TenantID=t9", app)).getQueryParameter("TenantID"));
        assertEquals("https://mp.weixin.qq.com/s?x=1", WebUrlContractParam.getContract("https://mp.weixin.qq.com/s?x=1", app));
    }

    @Test
    public void userLinksCarryTheUserAndTheSourceToken() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret = "s3";
        // The user is written straight into the userinfo preferences as JSON. The nickname holds a
        // space, & and = so that escaping is checked.
        app.getSharedPreferences("userinfo", 0).edit().putString("user",
                "{\"userid\":\"u1\",\"token\":\"t1\",\"nickname\":\"小 明&a=b\",\"mobile\":\"13800138000\"}").commit();
        Uri url = Uri.parse(WebUrlContractParam.getContractUserInfoUrl(UserInfo.getUserInfo(app), "http://127.0.0.1/bl?uid=&k=v", app));
        assertEquals("u1", url.getQueryParameter("uid")); // an empty parameter takes the user's value
        assertEquals("小 明&a=b", url.getQueryParameter("nickname")); // a name with '&' or '=' stays one value
        assertEquals(sign(url), url.getQueryParameter("mfSign"));
        assertEquals("u1", url.getQueryParameter("OpenID"));
        assertEquals("13800138000", url.getQueryParameter("mobile"));
        // SourceToken is the SHA1 of the user id, the SecretKey value, the source id, the tenant
        // id and the returned Timestamp, joined in that order.
        assertEquals(EncryptUtils.SHA1("u1" + "YOUR_TENANT_IDYOUR_SOURCE_ID" + "YOUR_SOURCE_ID" + "YOUR_TENANT_ID"
                + url.getQueryParameter("Timestamp")), url.getQueryParameter("SourceToken"));
        // grant_type is always spider_member in these user links.
        assertEquals("spider_member", url.getQueryParameter("grant_type"));
    }
}
