/*
 * Drives the user centre's favourites entry end to end under Robolectric, against a local HTTP
 * backend whose routes each test sets before opening the screen. setUp gives every test a fresh
 * backend, a server config whose user_center list holds a single myCollection entry, and a stored
 * login for user u1. open clicks that entry in the user centre list and builds NavigateActivity
 * from the intent the click recorded. page builds the JSON body of one page of the collection
 * list. The tests check the paging requests, swipe-to-delete, opening a row, and the empty, failed
 * and logged-out states.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.fbnavsk.SecondNavTest;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class CollectionListFragmentTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new backend per test, shut down in tearDown, so request queues and counts never carry
        // over between tests.
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // Because user_center has only the myCollection entry, the favourites row is child 0 of
        // the user centre list, which is the row open clicks.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"user_center\":[{\"type\":\"myCollection\",\"title\":\"我的收藏\"}]}"), false, app);
        // commit writes the login synchronously, so it is stored before any screen is built; the
        // first test checks that userid u1 reaches the server, and the last test removes this
        // login with loginOut.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\"}").commit();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static String page(int page, int lastPage, String... titles) {
        StringBuilder meta = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // A comma goes only before entries after the first, which keeps the array valid JSON.
            meta.append(i > 0 ? "," : "").append("{\"id\":\"c").append(page).append(i).append("\",\"source_id\":7,\"source\":1,\"type\":4,\"title\":\"")
                    .append(titles[i]).append("\",\"url\":\"http://127.0.0.1/").append(page).append(i).append("\"}");
        }
        return "{\"state\":true,\"paging\":{\"page\":" + page + ",\"lastPage\":" + lastPage + "},\"data\":{\"meta\":[" + meta + "]}}";
    }

    /** The favourites page that the user centre's entry opens. */
    NavigateActivity open() {
        // setup() takes the activity through create, start and resume, so the list is inflated and
        // bound.
        UserCeneterHomeActivity center = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        RecyclerView entries = center.findViewById(R.id.user_center_list);
        // The RecyclerView creates its child views only when it is laid out, so it is measured and
        // laid out by hand at 1000 by 2000; without this, getChildAt(0) would be null.
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 2000);
        entries.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so that intent is
        // replayed to build the favourites screen.
        Intent intent = shadowOf(center).getNextStartedActivity();
        return Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
    }

    /**
     * i counts the list's attached child views, not adapter positions.
     */
    static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.collection_title)).getText().toString();
    }

    @Test
    public void favouritesPageSwipeToDeleteAndOpen() throws Exception {
        // The route is set before open because the first page is requested as the screen starts.
        backend.route("/api/user/collection", page(1, 2, "收藏一", "收藏二"));
        NavigateActivity screen = open();
        SwipeMenuListView list = screen.findViewById(R.id.mCatalogContentItemListView);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        assertEquals("收藏一", row(list, 0));
        // The first recorded request is the page-1 list call; it carries the user id, page 1 and a
        // page size of 20.
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("u1", sent.getRequestUrl().queryParameter("userid"));
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));
        assertEquals("20", sent.getRequestUrl().queryParameter("perPage"));

        // more pages: the next one is added below
        backend.route("/api/user/collection", page(2, 2, "收藏三"));
        ((XSmartRefreshLayout) screen.findViewById(R.id.mXSmartRefreshLayout)).autoLoadMore();
        // Page 2 serves one entry, so the adapter grows from 2 to 3 rows.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("2", backend.server.takeRequest().getRequestUrl().queryParameter("page"));

        // swipe the first row left, then its delete button
        backend.route("/api/user/collection/delete", "{\"state\":true}");
        // The swipe runs from x 600 to x 300 at the first row's vertical middle within 100 ms: a
        // 300-pixel drag to the left that reveals the row's menu.
        View first = list.getChildAt(0);
        long t = 0;
        float y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, y, 0));
        // The delete button is found by its text inside the swiped row.
        SecondNavTest.withText(first, "删除").performClick();
        // Deleting c10 (page 1, index 0) leaves two rows. The delete call carries that id with
        // _method DELETE, and the former second row moves to position 0.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        sent = backend.server.takeRequest();
        assertEquals("c10", field(sent, "id"));
        assertEquals("DELETE", field(sent, "_method"));
        assertEquals("收藏二", row(list, 0));

        // Row 0 is now entry c11, so the click opens StartAdInfoActivity with url /11, as page
        // built it for page 1, index 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("http://127.0.0.1/11", item.getStringExtra("url"));
    }

    @Test
    public void emptyFailedOrLoggedOutShowsTheEmptyTip() {
        // page(1, 1) with no titles gives an empty meta array, which should bring up the empty
        // tip.
        backend.route("/api/user/collection", page(1, 1));
        NavigateActivity screen = open();
        TextView tip = screen.findViewById(R.id.emptyTipsText);
        assertTrue(idleUntil(() -> "暂无收藏".equals(tip.getText().toString())));

        // A 500 response on a freshly opened screen should show the network error text in
        // state_text.
        backend.route("/api/user/collection", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        TextView state = open().findViewById(R.id.state_text);
        assertTrue(idleUntil(() -> "网络不给力，请稍后重试".equals(state.getText().toString())));

        com.fenralia.app.user.model.UserInfo.loginOut(app);
        // After loginOut the screen must not call the backend. The request count is unchanged, and
        // the empty tip is already set without idling.
        int before = backend.server.getRequestCount();
        screen = open();
        assertEquals("暂无收藏", ((TextView) screen.findViewById(R.id.emptyTipsText)).getText().toString());
        assertEquals(before, backend.server.getRequestCount());
    }
}
