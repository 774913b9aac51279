/*
 * Launches HomeActivity, the splash entry point, against a local backend and follows its start-up:
 * privacy consent, config loading with cache and bundled fallback, start ads, the guide and the
 * app lock, each ending in the next started activity. setUp routes other_config for every test,
 * and each test routes its own config response, launches the activity, clicks through the consent
 * dialog, then waits with next until an activity is started. Server config and MMKV values written
 * by a launch are read back to check what was stored for later starts.
 */
package com.ralrevo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.UserAgreementActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.msgpush.AppPush;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.enums.SplashListImgData;
import okhttp3.mockwebserver.RecordedRequest;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Class name of the home screen, compared as a string with the started component.
     */
    static final String HOME = "com.fenralia.app.nav2.AppHome21Style";
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants the splash permissions before launch, so the tests do not go through a permission
        // request.
        shadowOf(app).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        backend = new LocalBackend().start();
        backend.route("/api/app/other_config", "{\"state\":true,\"data\":{\"search_spider_name\":\"融媒号\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static String config(String fields) {
        // Callers pass extra fields with a leading comma because they are appended after
        // guide_img; the empty guide_img keeps the flow away from the guide.
        return "{\"state\":true,\"data\":{\"color\":\"#1565C0\",\"guide_img\":[]" + fields + "}}";
    }

    HomeActivity launch() {
        // setup drives create, start, post-create, resume and visible, so the consent dialog is
        // already showing when it returns.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The first run's privacy dialog: agree or decline. */
    static void consent(boolean agree) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(agree ? R.id.btn_privacy_agree : R.id.btn_privacy_disagree).performClick();
    }

    static Intent next(HomeActivity activity) {
        // Waits until an activity is queued, then takes it off the queue so a later check sees the
        // next one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchLoadsServerConfigAndOpensHome() throws Exception {
        backend.route("/api/app/config", config(",\"starting_img_time\":2,\"starting_imgs\":[\"http://127.0.0.1/s1.png\"]"));
        HomeActivity activity = launch();
        consent(true);

        Intent intent = next(activity);
        assertEquals(HOME, intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The config call must be the first request and carries the tenant id as a query
        // parameter.
        assertEquals("/api/app/config?tenantid=YOUR_TENANT_ID", backend.server.takeRequest().getPath());
        assertEquals("#1565C0", AppFactoryGlobalConfig.getAppServerConfigInfo(app).getColor());
        assertTrue(MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", "").contains("#1565C0"));
        assertEquals("融媒号", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name);
        assertTrue(MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false));
        assertTrue(AppPush.isStarted());
        // the splash carousel of the next start
        assertEquals(2, MMKV.defaultMMKV().getInt("starting_img_time", 1));
        // The first starting_imgs URL is kept as a parcelable under its own key for the next
        // splash.
        assertEquals("http://127.0.0.1/s1.png", MMKV.defaultMMKV()
                .decodeParcelable(NativeDataSaveKey.starting_imgs_arr, SplashListImgData.class).getDatss().get(0));
    }

    @Test
    public void decliningConsentEndsTheApp() {
        backend.route("/api/user/privacy_policy", "{\"state\":true,\"data\":{\"meta\":{\"privacy\":\"<p>隐私政策</p>\"}}}");
        HomeActivity activity = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span in the dialog text is the policy link; clicking it queues
        // UserAgreementActivity, which is then built from that intent.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[links.length - 1]), text.getSpanEnd(links[links.length - 1])).toString());
        links[links.length - 1].onClick(content);
        Activity policy = Robolectric.buildActivity(UserAgreementActivity.class, next(activity)).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.simple_page_title)).getText().toString());
        WebView page = policy.findViewById(R.id.wb_user_agreement_content);
        // The policy HTML comes over the network, so the WebView is polled until
        // loadDataWithBaseURL has been called.
        assertTrue(idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>隐私政策</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        consent(false);
        // Idling lets the decline handler finish the activity; no config request and no stored
        // agreement follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, backend.server.getRequestCount()); // only the policy, no config
        assertFalse(MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false));
    }

    @Test
    public void serverDownFallsBackToCachedThenBundledConfig() {
        // A 500 on config forces a fallback to the cached JSON, whose color is expected to win.
        backend.route("/api/app/config", new MockResponse().setResponseCode(500));
        // MMKV must be initialized before values can be written ahead of the activity.
        MMKV.initialize(app);
        MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", config(",\"color\":\"#2E7D32\""));
        HomeActivity activity = launch();
        consent(true);
        assertEquals(HOME, next(activity).getComponent().getClassName());
        assertEquals("#2E7D32", AppFactoryGlobalConfig.getAppServerConfigInfo(app).getColor());

        // With the cache removed as well, the second launch falls back to the bundled config, seen
        // in its default loading image; this launch needs no consent click.
        MMKV.defaultMMKV().removeValueForKey("CACHE_CONFIGURATION");
        activity = launch();
        assertEquals(HOME, next(activity).getComponent().getClassName());
        assertEquals("default_loading", AppFactoryGlobalConfig.getAppServerConfigInfo(app).getLoading_img());
    }

    @Test
    public void startAdShowsCountdownOpensAdAndSkips() throws Exception {
        backend.route("/api/app/config", config(",\"is_ad\":1,\"ad_type\":1"));
        // A real PNG from the app resources is served so the ad image can decode and the ad be
        // shown.
        backend.route("/ad.png", new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/splash_image.png")))));
        backend.route("/api/ad/start", "{\"state\":true,\"data\":{\"img\":\"" + backend.url("/ad.png")
                + "\",\"url\":\"http://127.0.0.1/landing\",\"seconds\":3}}");
        HomeActivity activity = launch();
        consent(true);

        RoundProgressBar skip = activity.findViewById(R.id.splash_adv_ship);
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE));
        assertEquals("跳过", skip.getTextContnet());
        // The ad's seconds value 3 becomes a countdown of 3000 ms.
        assertEquals(3000, skip.getMax());

        activity.findViewById(R.id.adImageView).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), ad.getComponent().getClassName());
        // Tapping the ad opens StartAdInfoActivity with the ad's landing url; skip then goes
        // straight on to home.
        assertEquals("http://127.0.0.1/landing", ad.getStringExtra("url"));

        skip.performClick();
        assertEquals(HOME, next(activity).getComponent().getClassName());
    }

    @Test
    public void afpAdReportsItsPositionAndClicks() throws Exception {
        // ad_type 2 fetches the ad from /ssp/ad with position_id 7 passed as positionId; showTime
        // 2 gives the 2000 ms countdown.
        backend.route("/api/app/config", config(",\"is_ad\":1,\"ad_type\":2,\"position_id\":7"));
        backend.route("/ad.png", new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/splash_image.png")))));
        backend.route("/ssp/ad", "{\"data\":{\"adResults\":[{\"srcUrl\":\"" + backend.url("/ad.png")
                + "\",\"clickJumpUrl\":\"http://127.0.0.1/afp\",\"showTime\":2,\"clickMonitorUrls\":[\""
                + backend.url("/click") + "\"]}]}}");
        HomeActivity activity = launch();
        consent(true);

        RoundProgressBar skip = activity.findViewById(R.id.splash_adv_ship);
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE));
        assertEquals(2000, skip.getMax());
        activity.findViewById(R.id.adImageView).performClick();
        assertEquals("http://127.0.0.1/afp", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        RecordedRequest request;
        String ssp = null;
        boolean clicked = false;
        // Drains recorded requests, waiting at most five seconds each, noting the positionId of
        // the ssp call and stopping at the first hit on the click-monitor URL.
        while (!clicked && (request = backend.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith("/ssp/ad")) {
                ssp = request.getRequestUrl().queryParameter("positionId");
            }
            clicked = request.getPath().equals("/click");
        }
        assertEquals("7", ssp);
        assertTrue(clicked);
    }

    @Test
    public void adCountdownRunsOutIntoHome() throws Exception {
        backend.route("/api/app/config", config(",\"is_ad\":1,\"ad_type\":1"));
        backend.route("/ad.png", new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/splash_image.png")))));
        backend.route("/api/ad/start", "{\"state\":true,\"data\":{\"img\":\"" + backend.url("/ad.png") + "\",\"seconds\":2}}");
        HomeActivity activity = launch();
        consent(true);
        RoundProgressBar skip = activity.findViewById(R.id.splash_adv_ship);
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE));
        // After 1000 ms of a 2000 ms countdown no activity has started and the progress sits
        // between 900 and 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(skip.getProgress() >= 900 && skip.getProgress() < 2000);
        // Another 1100 ms brings the total to 2100 ms, past the countdown, so home starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(HOME, next(activity).getComponent().getClassName());
    }

    @Test
    public void configWithGuideImagesOpensGuide() {
        // Built without the config helper because guide_img must not be empty here.
        backend.route("/api/app/config", "{\"state\":true,\"data\":{\"guide_img\":[\"" + backend.url("/g1.png") + "\"]}}");
        HomeActivity activity = launch();
        consent(true);
        assertEquals(GuideActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void appLockStaysOnRefusalAndGoesOnWithFingerprint() {
        backend.route("/api/app/config", config(""));
        AppConfig appConfig = new AppConfig(app);
        appConfig.setUseSysLock(true);
        appConfig.setUseFinger(true);
        // Detected hardware with one enrolled print lets the fingerprint lock run; the test-keys
        // tag sets up the rooted-device case checked below.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        ShadowBuild.setTags("test-keys");
        HomeActivity activity = launch();
        consent(true);
        // Kept to tell the later warning dialog apart from the consent dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();

        TextView tips = activity.findViewById(R.id.tips);
        // Waiting for both start-up requests lets the config land before the failed attempt is
        // simulated.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() >= 2));
        finger.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.finger_unlock_retry), tips.getText().toString());
        assertTrue(((View) tips.getParent()).isShown());
        // A failed print shows the retry hint and starts nothing.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // rooted device: the warning comes two seconds after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing()));
        assertNotSame(privacy, ShadowDialog.getLatestDialog());

        // A successful print then goes on to home even with the warning dialog up.
        finger.authenticationSucceeds();
        assertEquals(HOME, next(activity).getComponent().getClassName());
    }

    @Test
    public void appLockWithSystemPasswordGoesOnOnceConfirmed() {
        backend.route("/api/app/config", config(""));
        AppConfig appConfig = new AppConfig(app);
        appConfig.setUseSysLock(true);
        appConfig.setUsePsw(true);
        // A secure keyguard with the password lock on sends the lock through the system confirm
        // screen.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        HomeActivity activity = launch();
        consent(true);

        org.robolectric.shadows.ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, confirm.requestCode);
        // getNextStartedActivity takes the same intent off the queue, so the peek below sees
        // nothing new while the result is pending.
        assertEquals(confirm.intent, shadowOf(activity).getNextStartedActivity());
        assertTrue(idleUntil(() -> backend.server.getRequestCount() >= 2));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Delivering RESULT_OK for request 12 unlocks and starts home.
        shadowOf(activity).receiveResult(confirm.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(HOME, next(activity).getComponent().getClassName());
    }
}
