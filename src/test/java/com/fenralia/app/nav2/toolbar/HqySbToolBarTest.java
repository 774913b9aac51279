/*
 * Robolectric tests of the toolbar that a navigate's `top_bar` JSON builds from left, middle,
 * right and bottom items. They check each item's text, its data from the mock backend, and the
 * screen each item opens. `setUp` serves hot words, points and weather for every test. `open`
 * parses `TOP_BAR` with Gson and starts a navigate screen with it. Items are found by their
 * `content` label, which is set as the view's content description. `login` writes a user straight
 * into preferences. `request` drains recorded requests until one with the wanted path.
 */
package com.fenralia.app.nav2.toolbar;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.VerticalTextview;
import com.google.gson.Gson;
import com.talberio.repository.util.DataBridge;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class HqySbToolBarTest {
    static final String TOP_BAR = "{\"id\":\"20\",\"name\":\"新闻\",\"category\":\"1\",\"top_bar\":{"
            + "\"left\":[{\"type\":\"member\",\"content\":\"我的\"},{\"type\":\"date\",\"style\":2,\"content\":\"日期\"},"
            + "{\"type\":\"weather\",\"content\":\"天气\"},{\"type\":\"qrCode\",\"content\":\"扫码\"},"
            + "{\"type\":\"sticker\",\"content\":\"贴纸\"}]," // a type this version does not know is left out
            + "\"middle\":[{\"type\":\"text\",\"content\":\"新闻\"}],"
            + "\"right\":[{\"type\":\"integral\",\"click\":\"normal_integral\",\"content\":\"积分\"},"
            + "{\"type\":\"searchBtn\",\"search_range\":1,\"content\":\"搜索\"},"
            + "{\"type\":\"logo\",\"click\":\"third_link\",\"url\":\"http://127.0.0.1/act\",\"content\":\"活动\"},"
            + "{\"type\":\"logo\",\"click\":\"spider_creation\",\"content\":\"创作\"}],"
            + "\"bottom\":[{\"type\":\"searchBox\"}]}}";
    LocalBackend backend;
    Application app;
    NavigateActivity activity;
    HqySbToolBar toolbar;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // These routes are in place before any toolbar is built, since the toolbar asks for them
        // while it starts.
        backend.route("/api/search/hot", "{\"state\":true,\"data\":{\"hotWord\":[{\"hotName\":\"两会\"},{\"hotName\":\"天气\"},{\"hotName\":\"高考\"}]}}");
        backend.route("/api/member/integral", "{\"state\":true,\"data\":{\"integral\":12}}");
        backend.route("/api/weather", "{\"state\":true,\"data\":{\"weather\":\"晴\",\"temperature\":\"25℃\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    void open() {
        Navigate nav = new Gson().fromJson(TOP_BAR, Navigate.class);
        // Points the navigate's own `navigate` field at itself before it is passed as the
        // `navigate` extra.
        nav.navigate = nav;
        activity = Robolectric.buildActivity(NavigateActivity.class,
                new Intent(app, NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        toolbar = activity.findViewById(R.id.mediacloudapp_toolbar);
    }

    /**
     * Matches views whose content description contains the label. `get(0)` throws if no item has
     * that label.
     */
    View item(String content) {
        ArrayList<View> found = new ArrayList<>();
        toolbar.findViewsWithText(found, content, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /**
     * Shows "积分:—" for a guest and "积分:12" once the served integral 12 arrives.
     */
    String points() {
        return ((TextView) item("积分")).getText().toString();
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * `status` goes into the JSON as a raw value, such as 0 or 4. The avatar url points at the
     * backend so that its download shows up as a request.
     */
    void login(String status) {
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\",\"access_token\":\"at1\",\"nickname\":\"小明\",\"status\":"
                + status + ",\"avatar\":\"" + backend.url("/avatar.png") + "\"}").commit();
    }

    /**
     * Waits up to 5 s for each request and discards any with another path. It returns null after 5
     * s with no request. Discarded requests are gone, so the order of calls matters.
     */
    RecordedRequest request(String path) throws InterruptedException {
        for (RecordedRequest r; (r = backend.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().equals(path)) return r;
        }
        return null;
    }

    @Test
    public void guestToolbarShowsItsItemsAndOpensTheirScreens() throws Exception {
        open();
        VerticalTextview hot = toolbar.findViewById(R.id.toolbar_bottom_search_VerticalTextview);
        // Three hot words are served, but the text expected is the first two joined by "|":
        // "两会|天气".
        assertTrue(idleUntil(() -> "两会|天气".equals(String.valueOf(hot.getShowingText()))));
        assertEquals("1", request("/api/search/hot").getRequestUrl().queryParameter("type"));
        assertEquals("新闻", ((TextView) item("新闻")).getText().toString());
        assertEquals("积分:—", points());
        // A date item with style 2 shows today as MM/dd.
        assertEquals(new java.text.SimpleDateFormat("MM/dd").format(new java.util.Date()), ((TextView) item("日期")).getText().toString());
        // Weather text and temperature are joined by a space: "晴 25℃".
        assertTrue(idleUntil(() -> "晴 25℃".equals(((TextView) item("天气")).getText().toString())));

        item("我的").performClick();
        assertEquals("com.fenralia.app.appfactory.activity.UserCeneterHomeActivity", started().getComponent().getClassName());
        item("搜索").performClick();
        Intent search = started();
        assertEquals("com.fenralia.app.appfactory.activity.search.SearchActivity", search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isPolitics", false));
        item("扫码").performClick();
        assertEquals("com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture", started().getComponent().getClassName());
        item("活动").performClick();
        Intent link = started();
        assertEquals("com.fenralia.app.newsmodule.activity.WebViewPageActivity", link.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act", link.getData().getQueryParameter("url"));
        // The web page intent resolves to an alias whose target is `StartAdInfoActivity`. That
        // screen, built from the intent, loads the link's url.
        assertEquals(StartAdInfoActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.targetActivity);
        StartAdInfoActivity page = Robolectric.buildActivity(StartAdInfoActivity.class, link).setup().get();
        assertEquals("http://127.0.0.1/act", shadowOf((android.webkit.WebView) page.findViewById(R.id.ad_browser)).getLastLoadedUrl());
        item("积分").performClick();
        // A guest's tap on points opens login.
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", started().getComponent().getClassName());
    }

    @Test
    public void avatarAndPointsFollowLoginAndLogout() throws Exception {
        login("0");
        open();
        assertTrue(idleUntil(() -> "积分:12".equals(points())));
        HttpUrl sent = request("/api/member/integral").getRequestUrl();
        assertEquals("t1", sent.queryParameter("token"));
        assertEquals("u1", sent.queryParameter("userid"));
        // The points request carries the user's `token` and `userid` and `type=1`.
        assertEquals("1", sent.queryParameter("type"));
        assertTrue(request("/avatar.png") != null);

        UserInfo.loginOut(app);
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginOut));
        // Posting on the event bus leads to main-thread work, so the looper is drained before
        // points reverts to "—".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("积分:—", points());

        login("0");
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginIn));
        // After login again, points are fetched again and the avatar is downloaded a second time.
        assertTrue(idleUntil(() -> "积分:12".equals(points())));
        assertTrue(request("/avatar.png") != null);
    }

    @Test
    public void userTapsPointsAndCreation() {
        login("4");
        open();
        item("我的").performClick();
        Intent center = started();
        UserCeneterHomeActivity centerPage = Robolectric.buildActivity(UserCeneterHomeActivity.class, center).setup().get();
        assertEquals("小明", ((TextView) centerPage.findViewById(R.id.user_center_name)).getText().toString());
        item("积分").performClick();
        // For a logged-in user with status 4, the points tap starts an intent identified by its
        // action string, not by a component.
        assertEquals("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty", started().getAction());

        item("创作").performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        com.fenralia.app.fbnavsk.SecondNavTest.withText(sheet.getWindow().getDecorView(), "写文章").performClick();
        assertEquals("com.talberio.tools.EditorActivity", started().getComponent().getClassName());
        // Choosing "写文章" opens the editor and leaves the user's `access_token` "at1" in
        // `DataBridge`.
        assertEquals("at1", DataBridge.access_token);
    }

    @Test
    public void memberItemOpensTheHomesSideMenu() throws Exception {
        com.tencent.mmkv.MMKV.initialize(app);
        // Makes the toolbar's navigate the only home tab, so its member item sits inside the home.
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject("{\"navigates\":[" + TOP_BAR + "]}"), false, app);
        com.fenralia.app.nav2.AppHome21Style home = Robolectric.buildActivity(com.fenralia.app.nav2.AppHome21Style.class,
                com.fenralia.app.reslib.util.HomePageEntrance.getHomeActivity(app)).setup().get();
        toolbar = home.findViewById(R.id.mediacloudapp_toolbar);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the home's menu broadcasts come in 1.5 s
        item("我的").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The member tap on the home opens the side menu instead of starting a screen.
        assertTrue(sliding(home.getWindow().getDecorView()).isMenuShowing());
    }

    /**
     * `toHexString(255)` is called with a boxed 255, and the result "ff" shows that the int
     * overload was matched and called.
     */
    @Test
    public void aCallByClassNameTakesANumberForAPrimitiveParameter() {
        // the toolbar reaches the login helper this way; a static method with an int parameter takes an Integer
        assertEquals("ff", com.fenralia.app.assembly.util.Reflect.on("java.lang.Integer").callBest("toHexString", 255));
    }

    /**
     * Searches depth-first and returns the first SlidingMenu found, or null. For a view that is
     * not a ViewGroup, the loop's condition fails at once.
     */
    static com.jeremyfeinstein.slidingmenu.lib.SlidingMenu sliding(View view) {
        if (view instanceof com.jeremyfeinstein.slidingmenu.lib.SlidingMenu) return (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.jeremyfeinstein.slidingmenu.lib.SlidingMenu found = sliding(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
