/*
 * Exercises the login screens: password login, refused logins leading to the captcha step, the
 * image captcha screen, SMS login with its countdown, config-gated password login, and RSA
 * encryption of credentials. setUp enables password login in the global config, starts a
 * LocalBackend with canned replies per path, and registers this class on EventBus so LoginEvent
 * posts collect in events. Most tests open the login screen the way the app does, through
 * LoginUtils.invokeLogin. They then type, click, and idle the looper until the backend has seen
 * the request and the screen has handled the reply. Recorded requests are finally checked for
 * plain and encrypted fields.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.utils.RSAUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Successful login reply shared by the password and SMS tests; its userid and mobile are what
     * the saved user must hold afterwards.
     */
    static final String USER = "{\"state\":true,\"data\":{\"userid\":\"u1\",\"mobile\":\"13800138000\",\"nickname\":\"小李\"}}";
    LocalBackend backend;
    Application app;
    final List<LoginEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        EventBus.getDefault().register(this);
        // Allows password login; the SMS test relies on this to show the switch to password login,
        // and one test overrides it.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{\"login\":{\"password\":1}}}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        backend.shutdown();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    /** The login screen as a login check opens it (ModuleReferenceConfig.LoginActivity). */
    LoginByPasswordActivity openLogin() {
        // invokeLogin starts the login screen from the application, so the intent is taken from
        // the application's shadow and then used to build the activity.
        LoginUtils.invokeLogin(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginByPasswordActivity.class, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends one password login and waits for its reply. */
    void login(Activity a) throws Exception {
        // Counting requests first lets the wait tell this login's request apart from earlier ones.
        int before = backend.server.getRequestCount();
        a.findViewById(R.id.bt_login).performClick();
        // Waits until a new request has arrived and the button is clickable, then drains the
        // looper so posted toasts and state changes land before the caller asserts.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() > before && a.findViewById(R.id.bt_login).isClickable()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginSavesTheUserAndPostsLoginEvent() throws Exception {
        backend.route("/api/user/login", USER);
        LoginByPasswordActivity a = openLogin();
        type(a, R.id.et_login_phone_number, "13800138000");
        type(a, R.id.ed_password, "secret1");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        login(a);

        assertTrue(idleUntil(a::isFinishing));
        assertEquals("u1", UserInfo.getUserInfo(app).getUserid());
        assertEquals("13800138000", UserInfo.getUserInfo(app).getMobile());
        // The first collected event must be a login-in event.
        assertEquals(LoginEvent.LoginIn, events.get(0).type);
        assertEquals("登录成功", toast());
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/user/login", sent.getPath());
        // platform goes plain; mobile and password go encrypted, as checked next.
        assertEquals("appfactory", field(sent, "platform"));
        // phone and password go RSA-encrypted (a 1024-bit key gives 128 bytes)
        for (String name : new String[]{"mobile", "password"}) {
            assertFalse(field(sent, name).contains("13800138000") || field(sent, name).contains("secret1"));
            assertEquals(128, Base64.decode(field(sent, name), Base64.DEFAULT).length);
        }
    }

    @Test
    public void refusedLoginsShowTheServerMessageAndTheFourthAsksForTheCaptcha() throws Exception {
        backend.route("/api/user/login", "{\"state\":false,\"error\":{\"description\":\"密码错误\"}}");
        LoginByPasswordActivity a = openLogin();
        type(a, R.id.et_login_phone_number, "13800138000");
        type(a, R.id.ed_password, "wrong12");
        a.findViewById(R.id.bt_login).performClick();
        // With the privacy box unchecked, the click only shows a toast and sends nothing, so the
        // three logins below are the first three requests.
        assertEquals("请阅读并勾选隐私政策", toast());
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        // Three refused logins each send a request and show the server's description.
        for (int i = 0; i < 3; i++) login(a);
        assertEquals("密码错误", toast());
        assertEquals(3, backend.server.getRequestCount());
        assertFalse(UserInfo.isLogin(app));

        // The fourth click sends nothing; instead it opens the captcha screen for a result with
        // request code 12358.
        a.findViewById(R.id.bt_login).performClick();
        ShadowActivity.IntentForResult captcha = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), captcha.intent.getComponent().getClassName());
        assertEquals(12358, captcha.requestCode);
        assertEquals(3, backend.server.getRequestCount());
        // a passed captcha sends the login again
        shadowOf(a).receiveResult(captcha.intent, 12358, new Intent().putExtra("check_authentication", true));
        // The result carries check_authentication true, which makes the screen retry the login as
        // the fourth request.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() == 4));
    }

    @Test
    public void captchaImageAndFourCharacterCheck() throws Exception {
        // An 8 by 4 PNG, Base64-encoded into data.meta, gives the screen a decodable captcha
        // image.
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.route("/api/user/captcha", "{\"state\":true,\"data\":{\"meta\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}}");
        backend.route("/api/user/captcha_check", "{\"state\":true}");
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ImageView image = a.findViewById(R.id.image_verification_code);
        assertTrue(idleUntil(() -> image.getDrawable() != null));
        // Confirm stays disabled until the code box holds four characters.
        assertFalse(a.findViewById(R.id.bt_login).isClickable());

        type(a, R.id.et_verification_code_number, "ab12");
        assertTrue(a.findViewById(R.id.bt_login).isClickable());
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(idleUntil(a::isFinishing));
        // The captcha screen returns 12358 as its result code, the same number the login screen
        // used as its request code, along with check_authentication true.
        assertEquals(12358, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("check_authentication", false));
        // Skips the captcha image request; the check request follows with the typed code.
        backend.server.takeRequest();
        assertEquals("ab12", field(backend.server.takeRequest(), "code"));
    }

    @Test
    public void smsLoginWithCodeAndCountdown() throws Exception {
        backend.route("/api/user/mobile_captcha", "{\"state\":true,\"data\":{\"description\":\"验证码已发送至您的手机\"}}");
        backend.route("/api/user/login_sms", USER);
        LoginByPasswordActivity password = openLogin();
        // top_more_text on the password screen switches to the SMS screen, whose intent builds the
        // next activity.
        password.findViewById(R.id.top_more_text).performClick();
        LoginBySMSActivity a = Robolectric.buildActivity(LoginBySMSActivity.class, shadowOf(password).getNextStartedActivity()).setup().get();
        // Visible here because setUp allows password login.
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_more_text).getVisibility());

        type(a, R.id.et_login_phone_number, "13800138000");
        TextView getCode = a.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown starts at 60 and may already have ticked once after idling, so either 60
        // or 59 is accepted.
        assertTrue(getCode.getText().toString().matches("(60|59)s后重新获取"));
        assertFalse(getCode.isClickable());
        assertTrue(idleUntil(() -> "验证码已发送至您的手机".equals(toast())));
        RecordedRequest sent = backend.server.takeRequest();
        // SMS login sends type 5 and a mobile that differs from the typed number.
        assertEquals("5", field(sent, "type"));
        assertNotEquals("13800138000", field(sent, "mobile"));
        // After 61 seconds of main-looper time the 60-second countdown has ended and the label is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());

        type(a, R.id.ed_fill_in_verification_code, "1234");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("/api/user/login_sms", backend.server.takeRequest().getPath());
        assertEquals("u1", UserInfo.getUserInfo(app).getUserid());
        // Exactly one LoginEvent, since JUnit gives each test a fresh instance and so a fresh
        // events list.
        assertEquals(1, events.size());
    }

    @Test
    public void passwordLoginShowsOnlyWhenTheConfigAllowsIt() throws Exception {
        // Setting password login to 0 hides the switch to it.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{\"login\":{\"password\":0}}}"), false, app);
        LoginBySMSActivity a = Robolectric.buildActivity(LoginBySMSActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.top_more_text).getVisibility());
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{}}"), false, app); // no login section
        // A config with no login section also leaves the switch hidden, so the switch is hidden
        // both when the value is 0 and when it is absent.
        LoginBySMSActivity b = Robolectric.buildActivity(LoginBySMSActivity.class).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.top_more_text).getVisibility());
    }

    @Test
    public void rsaEncryptsForTheHolderOfThePrivateKey() throws Exception {
        // A fresh 1024-bit key pair; its public half goes to RSAUtils as Base64 of getEncoded, the
        // X.509 encoding of an RSA public key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String encrypted = RSAUtils.encrypt("13800138000", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        // Decrypting with PKCS#1 v1.5 padding and the private key must give back the plain number,
        // which shows that RSAUtils uses a matching padding and Base64 output.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("13800138000", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
    }
}
