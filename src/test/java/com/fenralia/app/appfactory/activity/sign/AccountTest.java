/*
 * Covers account screens: password reset by SMS code, the account appeal reached from the login
 * problems sheet, account deletion (notes, code and confirmation), and the app-lock settings.
 * Every test starts with a saved user and with this class registered on the default EventBus, so
 * LoginEvent posts collect in events. tearDown unregisters the class and shuts the backend down. A
 * flow that hops screens builds each next screen from the intent the previous one started. Server
 * calls go to a LocalBackend with canned replies per path, and recorded requests are checked for
 * which fields go plain and which do not.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.activity.UserAgreementActivity;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.user.model.UserInfo;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
public class AccountTest {
    LocalBackend backend;
    Application app;
    /**
     * Collects every LoginEvent posted while a test runs; the deletion test expects exactly one
     * after logoff.
     */
    final List<LoginEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // The saved mobile is the number the reset notice masks; no token is saved here.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"mobile\":\"13800138000\"}"));
        EventBus.getDefault().register(this);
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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.base_title)).getText().toString();
    }

    /**
     * Drives the activity through setup, so its views are created, resumed and visible before the
     * test touches them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void passwordChangeWithSmsCodeOpensTheSuccessScreen() throws Exception {
        backend.route("/api/user/mobile_captcha", "{\"state\":true}");
        backend.route("/api/user/find_password", "{\"state\":true,\"data\":{}}");
        RetrievePasswordActivity a = open(RetrievePasswordActivity.class, new Intent());
        // The middle four digits of the saved mobile are masked in the notice.
        assertEquals("您正在修改手机号为138****8000的账号密码", ((TextView) a.findViewById(R.id.text_notice)).getText().toString());
        assertFalse(a.findViewById(R.id.btn_reset_password).isClickable());

        a.findViewById(R.id.btn_code).performClick();
        // After the captcha request, the code button disables itself for the countdown.
        assertTrue(idleUntil(() -> !a.findViewById(R.id.btn_code).isEnabled()));
        assertEquals("60s后重新获取", ((TextView) a.findViewById(R.id.btn_code)).getText().toString());
        // This flow sends type 2 with the captcha request; the deletion flow sends 6 and SMS login
        // sends 5.
        assertEquals("2", field(backend.server.takeRequest(), "type"));

        type(a, R.id.edit_verify, "5678");
        type(a, R.id.et_password, "12345");
        a.findViewById(R.id.btn_reset_password).performClick();
        // A 5-character password fails the 6-to-16 length rule with a toast and sends nothing, so
        // the next request taken is the reset itself.
        assertEquals("密码长度必须为6到16位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password, "newpass1");
        a.findViewById(R.id.btn_reset_password).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(ReSetPasswordSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/user/find_password", sent.getPath());
        // Each of the four fields must be present and must not equal the typed password or code.
        for (String name : new String[]{"mobile", "password", "password_confirm", "code"}) {
            assertFalse(field(sent, name).isEmpty() || field(sent, name).equals("newpass1") || field(sent, name).equals("5678"));
        }
    }

    @Test
    public void appealFromTheLoginProblemsSheet() throws Exception {
        backend.route("/api/user/appeal", "{\"state\":true}");
        LoginByPasswordActivity login = open(LoginByPasswordActivity.class, new Intent());
        login.findViewById(R.id.tv_encounter_problems).performClick();
        // The problems sheet is the latest dialog; choosing the appeal entry must also dismiss it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_complain).performClick();
        assertFalse(sheet.isShowing());
        // Builds the appeal screen from the intent that choosing the appeal entry started.
        ComplainActivity a = open(ComplainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("账号申诉", title(a));

        type(a, R.id.reason, "忘了密码");
        type(a, R.id.account, "13800138000");
        // With a 4-character reason the submit stays disabled and the counter reads 4/200; the
        // 6-character reason below enables it, so the minimum lies between the two lengths.
        assertFalse(a.findViewById(R.id.submit_complain).isClickable());
        assertEquals("4/200", ((TextView) a.findViewById(R.id.reasonTxtLen)).getText().toString());
        type(a, R.id.reason, "忘了登录密码");
        assertTrue(a.findViewById(R.id.submit_complain).isClickable());
        a.findViewById(R.id.submit_complain).performClick();
        // Success swaps in a result view: the success text appears and the input section is
        // hidden.
        assertTrue(idleUntil(() -> a.findViewById(R.id.complain_success_text) != null));
        assertEquals(View.GONE, a.findViewById(R.id.linear_submit_content).getVisibility());
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("忘了登录密码", field(sent, "reason"));
        assertEquals("13800138000", field(sent, "account"));
    }

    @Test
    public void deletionNotesNeedTheAgreeBoxThenTheSmsCode() throws Exception {
        // The deletion notes arrive as HTML under data.meta.account_log_off and must reach the web
        // view unchanged.
        backend.route("/api/user/logout_illustrate", "{\"state\":true,\"data\":{\"meta\":{\"account_log_off\":\"<p>注销须知</p>\"}}}");
        backend.route("/api/user/mobile_captcha", "{\"state\":true}");
        // Type 2 makes the agreement screen load the deletion notes, with the agree box and the
        // delete button.
        UserAgreementActivity host = open(UserAgreementActivity.class, new Intent().putExtra("type", 2));
        CheckBox agree = host.findViewById(R.id.check_agree);
        // The agree box appears only once the notes reply has been handled.
        assertTrue(idleUntil(() -> agree.getVisibility() == View.VISIBLE));
        assertEquals("<p>注销须知</p>", shadowOf((android.webkit.WebView) host.findViewById(R.id.wb_user_agreement_content)).getLastLoadDataWithBaseURL().data);
        View delete = host.findViewById(R.id.tv_logout_account);
        assertFalse(delete.isClickable());
        agree.setChecked(true);
        // Delete is inert until agree is checked; once agree is checked, the click starts the code
        // screen and finishes the host.
        delete.performClick();
        assertTrue(host.isFinishing());

        UserLogoutActivity code = open(UserLogoutActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(app.getString(R.string.logout_account), title(code));
        code.findViewById(R.id.tv_logout_get_code).performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The notes request is first in the queue, then the captcha request with type 6.
        assertEquals("/api/user/logout_illustrate", backend.server.takeRequest().getPath());
        assertEquals("6", field(backend.server.takeRequest(), "type"));
        type(code, R.id.et_logout_code, "2468");
        code.findViewById(R.id.tv_logout_next).performClick();
        Intent sure = shadowOf(code).getNextStartedActivity();
        assertEquals(UserLogoutSureActivity.class.getName(), sure.getComponent().getClassName());
        // The typed code travels to the confirmation screen as the verify extra.
        assertEquals("2468", sure.getStringExtra("verify"));
    }

    @Test
    public void deletionLogsOffOnTheServerAndHere() throws Exception {
        // A refused logoff: the toast joins a fixed prefix with the server's error description,
        // and the user stays logged in.
        backend.route("/api/user/logoff", "{\"state\":false,\"error\":{\"description\":\"验证码错误\"}}");
        UserLogoutSureActivity a = open(UserLogoutSureActivity.class, new Intent().putExtra("verify", "2468"));
        assertEquals("注销确认", title(a));
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(idleUntil(() -> "注销失败验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserInfo.isLogin(app));

        // Routing the same path again replaces the reply, so the second submit succeeds.
        backend.route("/api/user/logoff", "{\"state\":true}");
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertFalse(UserInfo.isLogin(app));
        // A successful logoff clears the saved user and posts exactly one LoginEvent.
        assertEquals(1, events.size());
        // Skips the refused request from the first click.
        backend.server.takeRequest();
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("u1", field(sent, "userid"));
        // userid goes plain, while mobile and code must differ from their raw values.
        assertNotEquals("13800138000", field(sent, "mobile"));
        assertNotEquals("2468", field(sent, "code"));
    }

    @Test
    public void appLockSettingsAreSavedForTheSplash() {
        // Fingerprint hardware is reported, but with no enrolled fingerprint and no secure
        // keyguard, enabling the lock is refused.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        // Reads the stored flags the activity writes, so each assertion sees a switch's change
        // right after its click.
        AppConfig config = new AppConfig(app);
        BiometricsActivity a = open(BiometricsActivity.class, new Intent());
        // neither a fingerprint nor a screen lock: the lock stays off
        a.findViewById(R.id.start).performClick();
        assertEquals("请先录入指纹或设置系统解锁密码", ShadowToast.getTextOfLatestToast());
        assertFalse(config.getUseSysLock());

        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        a.findViewById(R.id.start).performClick();
        // With a fingerprint enrolled and a secure keyguard, enabling turns on the system lock and
        // the fingerprint lock, leaves the password lock off and shows the switch panel.
        assertTrue(config.getUseSysLock() && config.getUseFinger() && !config.getUsePsw());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomChooseView).getVisibility());
        // The password switch toggles its flag; the second click below turns it back off.
        a.findViewById(R.id.pswLockSwitch).performClick();
        assertTrue(config.getUsePsw());
        // both switches off: back to no lock
        a.findViewById(R.id.pswLockSwitch).performClick();
        a.findViewById(R.id.fingerLockSwitch).performClick();
        assertFalse(config.getUseSysLock() || config.getUseFinger() || config.getUsePsw());
        assertEquals(View.GONE, a.findViewById(R.id.bottomChooseView).getVisibility());
    }
}
