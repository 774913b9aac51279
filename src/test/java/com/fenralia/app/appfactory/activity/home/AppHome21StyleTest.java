/*
 * Robolectric tests of the AppHome21Style home screen against a local stub backend. setUp starts
 * the backend, initialises MMKV and loads a server config with three tabs, the video tab marked as
 * home, plus one user-centre entry. Each test launches the screen and checks its views, started
 * intents and shown dialogs. Routes are stubbed before launch, because the screen requests them
 * during start-up. tearDown stops the backend.
 */
package com.fenralia.app.appfactory.activity.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.TXImManager;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class AppHome21StyleTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // Tabs follow the order of navigates: 新闻 (category 1), 爆料 (category 31) and 视频 (category
        // 2, is_home 1); the myIntegral entry becomes the first row of the side menu's user-centre
        // list.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{\"attention_im\":1},"
                + "\"user_center\":[{\"type\":\"myIntegral\",\"title\":\"我的积分\"}],\"navigates\":["
                + "{\"id\":\"11\",\"name\":\"新闻\",\"category\":\"1\"},"
                + "{\"id\":\"12\",\"name\":\"爆料\",\"category\":\"31\"},"
                + "{\"id\":\"13\",\"name\":\"视频\",\"category\":\"2\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    AppHome21Style launch() {
        // setup runs create, start and resume, so the tabs and pages exist when the test reads
        // them.
        return Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tabsComeFromTheConfigAndSpecialTabsOpenTheirScreens() {
        AppHome21Style home = launch();
        LinearLayout tabs = home.findViewById(R.id.homeTableGuideGroup);
        assertEquals(3, tabs.getChildCount());
        // The third tab starts checked, with its page visible, because that navigate has is_home
        // 1.
        assertTrue(((Checkable) tabs.getChildAt(2)).isChecked());
        assertTrue(home.pages.get(2).isVisible());
        assertEquals("视频", text(home.pages.get(2).getView().findViewById(R.id.catalog_page_title)));

        tabs.getChildAt(0).performClick();
        assertTrue(home.pages.get(0).isVisible());
        assertFalse(home.pages.get(2).isVisible());
        assertTrue(((HqyNavFragment) home.pages.get(0)).hadChoosed); // the pages are told that they are picked or left
        assertFalse(((HqyNavFragment) home.pages.get(2)).hadChoosed);
        assertFalse(((Checkable) tabs.getChildAt(2)).isChecked());
        tabs.getChildAt(2).performClick(); // a tab that was left can be picked again
        assertTrue(home.pages.get(2).isVisible());
        assertTrue(((HqyNavFragment) home.pages.get(2)).hadChoosed);
        assertFalse(home.pages.get(0).isVisible());
        tabs.getChildAt(0).performClick();
        assertTrue(home.pages.get(0).isVisible());

        // The tip-off tab (category 31) is driven by an ACTION_UP touch. Instead of becoming the
        // checked tab, it opens BaoLiaoActivity with its navigate id and name.
        tabs.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent tipOff = shadowOf(home).getNextStartedActivity();
        assertEquals(BaoLiaoActivity.class.getName(), tipOff.getComponent().getClassName());
        assertEquals("12", tipOff.getStringExtra("catalogId"));
        assertEquals("爆料", tipOff.getStringExtra("title"));
        assertFalse(((Checkable) tabs.getChildAt(1)).isChecked());

        // A single back press only shows the exit hint toast and leaves the activity running.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // a guest's 我的积分 asks to log in first
        home.mSliding.showMenu(false);
        // With no stored user, the integral row leads to the password login screen.
        userCentre(home).getChildAt(0).performClick();
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static androidx.recyclerview.widget.RecyclerView userCentre(AppHome21Style home) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.user_center_list);
        // Forces a measure and layout at 480 by 800 pixels, so the list has bound rows before
        // getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void frameChecksConsentRedEnvelopesAmbushAndForcedOffline() throws Exception {
        // A stored "user" JSON in the userinfo preferences makes the run start logged in; the
        // cancel at the end of this test undoes that.
        app.getSharedPreferences("userinfo", 0).edit()
                .putString("user", "{\"userid\":\"u1\",\"nickname\":\"小明\"}").commit();
        backend.route("/api/user/privacy_policy", "{\"state\":true,\"data\":{\"meta\":{\"privacy\":\"新隐私政策\","
                + "\"extime\":\"2026-01-01 00:00:00\"}}}");
        backend.route("/api/redpacket/list", "{\"state\":true,\"data\":{\"meta\":[{\"scene_name\":\"新人红包\",\"receive_price\":\"5元\"}]}}");
        backend.route("/api/interact/ambush", "{\"state\":true,\"data\":{\"img_url\":\"\",\"act_name\":\"活动\","
                + "\"act_url\":\"http://127.0.0.1/act\"}}");
        backend.route("/api/integral/sign_status", "{\"state\":true,\"data\":{\"status\":1}}");
        AppHome21Style home = launch();

        // The privacy and red-envelope dialogs come from separate requests, so the test waits
        // until both show and searches their combined messages rather than relying on their order.
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().size() >= 2));
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.append(text(dialog.findViewById(android.R.id.message)));
        }
        assertTrue(shown.toString().contains("新隐私政策"));
        // The red-envelope message joins scene_name and receive_price with two spaces.
        assertTrue(shown.toString().contains("新人红包  5元"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (text(dialog.findViewById(android.R.id.message)).contains("新人红包")) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the main looper has run, that dialog's positive button opens MyRedEnvelopeActivity.
        assertEquals(com.fenralia.app.appfactory.activity.redenvelope.MyRedEnvelopeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the side menu's user centre
        home.mSliding.showMenu(false);
        assertEquals("小明", text(home.findViewById(R.id.user_center_name)));
        // Waits until the backend has served at least three requests; after that, the first row's
        // sign icon starts an intent with ACTION_MY_INTEGRAL.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() >= 3));
        userCentre(home).getChildAt(0).findViewById(R.id.new_user_center_recycler_item_image_right_icon).performClick(); // the sign image
        assertEquals(NewUserCenterHomeFragment.ACTION_MY_INTEGRAL, shadowOf(home).getNextStartedActivity().getAction());

        // Only the ambush id is passed in. The dialog is then awaited, and tapping its thumb opens
        // StartAdInfoActivity.
        home.triggerAmbushAction(new Gson().fromJson("{\"id\":\"a1\"}", Ambush.class));
        assertTrue(idleUntil(() -> ((AbstractHomeActivity) home).interactDialog != null && ((AbstractHomeActivity) home).interactDialog.isAdded()));
        ((AbstractHomeActivity) home).interactDialog.getView().findViewById(R.id.interact_thumb).performClick();
        assertEquals(StartAdInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the account logged in elsewhere
        assertTrue(idleUntil(() -> TXImManager.getInstance().isLogin()));
        // onForceOffline is called directly, and the home screen answers by starting
        // OfflineTipsActivity.
        TXImManager.getInstance().onForceOffline();
        Intent offline = shadowOf(home).getNextStartedActivity();
        assertEquals(OfflineTipsActivity.class.getName(), offline.getComponent().getClassName());
        OfflineTipsActivity tips = Robolectric.buildActivity(OfflineTipsActivity.class, offline).setup().get();
        tips.findViewById(R.id.tx_makesure).performClick();
        assertTrue(TXImManager.getInstance().isLogin());
        // A second tips screen from the same intent tests the other button: cancel logs the user
        // out of both the app and IM.
        tips = Robolectric.buildActivity(OfflineTipsActivity.class, offline).setup().get();
        tips.findViewById(R.id.tx_cancel).performClick();
        assertFalse(UserInfo.isLogin(app));
        assertFalse(TXImManager.getInstance().isLogin());
    }

    @Test
    public void anAmbushDialogKeepsItsDetailWhenReCreated() {
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        // AmbushDetail is Serializable and goes straight to show, with no backend, so after
        // recreate only the dialog's restored state can bring the detail back.
        new InteractDialog().show(host.get().getSupportFragmentManager(),
                new Gson().fromJson("{\"img_url\":\"\",\"act_name\":\"活动\"}", com.fenralia.app.interactsdk.model.AmbushDetail.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.recreate(); // a rotation while it shows
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InteractDialog dialog = (InteractDialog) host.get().getSupportFragmentManager().getFragments().get(0);
        // After re-creation, the restored dialog is the first fragment of the new activity, and
        // its thumb still shows.
        assertTrue(dialog.getView().findViewById(R.id.interact_thumb).isShown());
    }
}
