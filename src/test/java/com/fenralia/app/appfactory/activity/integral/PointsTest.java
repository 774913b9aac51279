/*
 * Robolectric tests of the points screens. The my-points activity checks today's sign-in status,
 * signs in when needed, and lists tasks with a link to the points mall. The tests also cover the
 * task detail screen it opens and the study-score screen with its level header, task cards and
 * paged log. Each test registers replies on a local MockWebServer-backed backend, opens an
 * activity through its intent action, and waits on the main looper for the views to settle. It
 * then checks both the views and the requests that reached the backend.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.nortanix.StudyScoreActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Task-list reply shared by the tests, with totals 120 and 300. Row 0 carries a year limit of
     * 30, and a score and day limit that are both 5. The list shows that row as +30 on the default
     * tab and +5 after the day tab is picked.
     */
    static final String TASKS = "{\"state\":true,\"integral\":\"120\",\"year_integral\":\"300\",\"today_integral\":\"5\","
            + "\"jifen_url\":\"http://127.0.0.1/mall\",\"data\":["
            + "{\"name\":\"每日签到\",\"icon\":\"\",\"score\":\"5\",\"status\":1,\"action\":1,\"year_limitCount\":\"30\",\"today_limitCount\":\"5\"},"
            + "{\"name\":\"阅读新闻\",\"icon\":\"\",\"score\":\"2\",\"status\":0,\"action\":2,\"today_limitCount\":\"0\"}]}"; // no year count: read as 0
    LocalBackend backend;
    Application app;
    /**
     * Every request drained from the backend so far, kept because takeRequest hands each request
     * out only once. JUnit builds a new instance per test method, so the list starts empty in each
     * test.
     */
    final List<RecordedRequest> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        DataInvokeUtil.prepareInit(app);
        // The stored user is where the screens take the userid query parameter and the token form
        // field checked below.
        app.getSharedPreferences("userinfo", 0).edit()
                .putString("user", "{\"userid\":\"u1\",\"token\":\"t1\",\"username\":\"xm\"}").commit();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /** The requests to the path so far. */
    List<RecordedRequest> requests(String path) throws InterruptedException {
        // Drains the backend queue and ends at the first 200 ms with no new request. A request
        // still in flight after that gap is missed by this call but picked up by a later one.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
            sent.add(r);
        }
        List<RecordedRequest> found = new ArrayList<>();
        // Compares the encoded path only, so query strings such as userid do not affect the match.
        for (RecordedRequest r : sent) if (r.getRequestUrl().encodedPath().equals(path)) found.add(r);
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    <T extends android.app.Activity> T openByAction(String action, Class<T> type) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Resolves the action through the package manager first, so the manifest's intent filter
        // is checked too. If nothing resolves, resolveActivity returns null and the test fails
        // here with a NullPointerException.
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() moves the activity through create, start and resume and makes it visible, as on
        // a real launch.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void myPointsSignsInShowsTasksAndOpensATaskAndTheMall() throws Exception {
        // Status 0 is the not-yet-signed case. The second test uses 1, where no sign-in is sent.
        backend.route("/api/integral/sign_status", "{\"state\":true,\"data\":{\"status\":0}}");
        backend.route("/api/integral/add", "{\"state\":true,\"is_sign\":1,\"integral\":\"5\",\"to_integral\":\"120\",\"data\":{\"day\":7}}");
        backend.route("/api/integral/task", TASKS);
        MyIntegralActivty points = openByAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty", MyIntegralActivty.class);

        // The sign-in result appears as a dialog whose message carries day 7, integral 5 and
        // to_integral 120 from the add reply, in that order.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您已连续签到7天，获得5积分，共有120积分", message(dialog));
        RecordedRequest sign = requests("/api/integral/add").get(0);
        // The sign-in is a form post carrying action 1 and the stored token, while the status
        // check sends userid as a query parameter.
        assertEquals("1", field(sign, "action"));
        assertEquals("t1", field(sign, "token"));
        assertEquals("u1", requests("/api/integral/sign_status").get(0).getRequestUrl().queryParameter("userid"));

        ListView list = points.findViewById(R.id.intagral_list);
        // Two rows, one per entry in the data array of TASKS. The totals are checked only after
        // this wait because they come from the same reply.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals("120", text(points.mRootView, R.id.integral_text));
        assertEquals("300", text(points.mRootView, R.id.integral_tv_year));
        // Type 1 selects this screen's tasks; the study-score screen asks with type 2.
        assertEquals("1", requests("/api/integral/task").get(0).getRequestUrl().queryParameter("type"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每日签到", text(row, R.id.item_integral_text));
        // The default tab shows year_limitCount with a plus sign, so 30 becomes +30.
        assertEquals("+30", text(row, R.id.item_integral_text1));
        assertEquals("阅读新闻", text(list.getAdapter().getView(1, null, list), R.id.item_integral_text));
        // The day tab changes what rows show, so getView is called again instead of reusing the
        // earlier row view.
        points.findViewById(R.id.integral_ll_day).performClick();
        assertEquals("+5", text(list.getAdapter().getView(0, null, list), R.id.item_integral_text1));

        // The mall button passes jifen_url from the task reply as the url extra of the ad-info
        // screen.
        points.findViewById(R.id.jinrujifenshangcheng).performClick();
        Intent mall = shadowOf(points).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://127.0.0.1/mall", mall.getStringExtra("url"));

        // Robolectric only records started activities, so the test builds the detail activity
        // itself from the captured intent.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(points).getNextStartedActivity();
        assertEquals(DayIntegralActivty.class.getName(), open.getComponent().getClassName());
        DayIntegralActivty day = Robolectric.buildActivity(DayIntegralActivty.class, open).setup().get();
        assertEquals("每日签到", text(day.mRootView, R.id.mTitlebar_name));
        assertEquals("+5", text(day.mRootView, R.id.dayintagral_so));
        assertEquals("每天签到可获得积分", text(day.mRootView, R.id.dayintagral_text1));
        // The detail screen's submit button stays hidden for the sign-in task.
        assertEquals(View.GONE, day.findViewById(R.id.inyergal_submitbtn).getVisibility());
    }

    @Test
    public void signInOnlyWhenNotSignedAndFailuresAreShown() throws Exception {
        // already signed today: no sign-in; the task list fails
        backend.route("/api/integral/sign_status", "{\"state\":true,\"data\":{\"status\":1}}");
        // Only the status route exists here, so the task request gets no prepared reply. The
        // screen is expected to show its failure toast and hide the loading view.
        MyIntegralActivty points = openByAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty", MyIntegralActivty.class);
        assertTrue(idleUntil(() -> "获取积分失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, points.findViewById(R.id.mLoadingView).getVisibility());
        // No add request and no dialog show that the sign-in is skipped when status is 1.
        assertTrue(requests("/api/integral/add").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // the status check fails: it signs in, and a refused sign-in shows the failure
        backend.route("/api/integral/add", "{\"state\":false}");
        backend.route("/api/integral/task", TASKS);
        // A 500 on the status check is handled like the not-signed case, so the screen still posts
        // the sign-in.
        backend.route("/api/integral/sign_status", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        openByAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty", MyIntegralActivty.class);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("签到失败，请稍后重试", message((AlertDialog) ShadowDialog.getLatestDialog()));
        // sent keeps every request of this test, so a count of one also shows the first opening
        // sent none.
        assertEquals(1, requests("/api/integral/add").size());
    }

    @Test
    public void studyPointsShowLevelTasksAndThePagedLog() throws Exception {
        // With studyintegral 120 and groupIntegralEnd 500, the header reads 120/500 and the
        // progress bar's max is 500.
        backend.route("/api/user/info", "{\"state\":true,\"data\":{\"meta\":{\"groupLogo\":\"\",\"groupName\":\"学习达人\","
                + "\"studyintegral\":120,\"groupIntegralEnd\":500}}}");
        // complete_rules 1 of limit_count 2 gives the card's 1/2 done status.
        backend.route("/api/integral/task", "{\"state\":true,\"data\":[{\"action\":2,\"name\":\"阅读文章\",\"icon\":\"\","
                + "\"detail\":[\"阅读1篇\",\"阅读2篇\"],\"status_detail\":{\"complete_rules\":1,\"limit_count\":2}}]}");
        backend.route("/api/integral/list", "{\"state\":true,\"data\":{\"meta\":[{\"date\":\"2026-12-01\",\"icon\":\"\","
                + "\"limit\":\"+2\",\"consumption\":\"阅读文章\"}],\"paging\":{\"currentPage\":1,\"lastPage\":2}}}");
        StudyScoreActivity study = openByAction("com.nortanix.StudyScoreActivity", StudyScoreActivity.class);

        // Waiting on the level name means the user reply was handled; the score checks below come
        // from the same reply.
        assertTrue(idleUntil(() -> "学习达人".equals(text(study.mRootView, R.id.levelText))));
        assertEquals("120", text(study.mRootView, R.id.totalScore));
        assertEquals("120/500", text(study.mRootView, R.id.scoreText));
        assertEquals(500, ((ProgressBar) study.findViewById(R.id.scoreProgress)).getMax());

        android.view.ViewGroup tasks = study.findViewById(R.id.container);
        // The container gets one child view per task entry, with no list adapter.
        assertTrue(idleUntil(() -> tasks.getChildCount() == 1));
        assertEquals("阅读文章", text(tasks, R.id.scoreTitle));
        assertEquals("已完成1/2", text(tasks, R.id.scoreStatus));
        assertEquals("2", requests("/api/integral/task").get(0).getRequestUrl().queryParameter("type"));

        // The log's first page is currentPage 1 of lastPage 2: one row, with load-more still
        // possible.
        androidx.recyclerview.widget.RecyclerView log = study.findViewById(R.id.mRecyclerView);
        assertTrue(idleUntil(() -> log.getAdapter().getItemCount() == 1));
        // The route is swapped only after the first page arrived, so that request still got page
        // one.
        backend.route("/api/integral/list", "{\"state\":true,\"data\":{\"meta\":[{\"date\":\"2026-11-30\",\"consumption\":\"评论\"}],"
                + "\"paging\":{\"currentPage\":2,\"lastPage\":2}}}");
        SmartRefreshLayout refresh = study.findViewById(R.id.mRefreshLayout);
        // Loading more appends page 2 rather than replacing page 1, so the count goes from 1 to 2.
        refresh.autoLoadMore();
        assertTrue(idleUntil(() -> log.getAdapter().getItemCount() == 2));
        List<RecordedRequest> pages = requests("/api/integral/list");
        // The last request asks for page 2. The page size of 10 is checked on the first request.
        assertEquals("2", pages.get(pages.size() - 1).getRequestUrl().queryParameter("page"));
        assertEquals("10", pages.get(0).getRequestUrl().queryParameter("pagesize"));
        // Idling a second lets the finished load settle before the last check, which expects no
        // further load since page 2 is lastPage.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(refresh.autoLoadMore()); // the last page
    }

    @Test
    public void studyHeaderKeepsItsPlaceWhenTheUserRequestFails() {
        // Only the user reply fails here; the screen's other requests still get their normal
        // handling.
        backend.route("/api/user/info", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        StudyScoreActivity study = openByAction("com.nortanix.StudyScoreActivity", StudyScoreActivity.class);
        // Waits until the backend has seen three requests, then idles a second so their replies
        // are handled before the checks.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() >= 3));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(study.isFinishing());
        // The level text stays empty and the activity stays open after the failed header request.
        assertEquals("", text(study.mRootView, R.id.levelText));
    }
}
