/*
 * Opens the home activity on a small-video nav page and checks its grid against a LocalBackend.
 * The first page fills the grid, and a tap starts the player activity with the tapped position and
 * the nav id. A failed next page keeps the grid as it is and retries the same page. A
 * pull-to-refresh replaces the list with page 1 and lets loading more resume.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The small-video grid, a nav page of type "smallvideo": the catalog's videos in pages; a tap plays. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoNewsListTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"33\",\"name\":\"小视频\",\"category\":\"smallvideo\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * more is inserted unquoted, so callers pass "true" or "false". For example, page("true", "a",
     * "b") yields {"state":true,"data":{"more":true,"list":[{"title":"a"},{"title":"b"}]}}. With
     * no titles, the list is empty.
     */
    static String page(String more, String... titles) {
        StringBuilder list = new StringBuilder();
        for (String t : titles) list.append(list.length() == 0 ? "" : ",").append("{\"title\":\"").append(t).append("\"}");
        return "{\"state\":true,\"data\":{\"more\":" + more + ",\"list\":[" + list + "]}}";
    }

    @Test
    public void gridPagesAndOpensThePlayer() throws Exception {
        backend.route("/api/article/list", page("true", "视频一", "视频二"));
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        SmallVideoNewsListFragment grid = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmallVideoNewsListFragment) grid = (SmallVideoNewsListFragment) f;
        }
        RecyclerView list = grid.requireView().findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // takeRequest without a timeout blocks until a request arrives. Here the first page
        // request has already been sent.
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/article/list", sent.getRequestUrl().encodedPath());
        assertEquals("33", sent.getRequestUrl().queryParameter("catid"));
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));

        // An exact measure and layout are needed before findViewHolderForAdapterPosition returns a
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The player activity is expected to get the tapped position, 1, as EXTRA_UID and the nav
        // id "33" as EXTRA_ASSIST_UID.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("com.torvarex.project.shanshipin.activity.TikTokActivity", play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra(Intent.EXTRA_UID, -1));
        assertEquals("33", play.getStringExtra(Intent.EXTRA_ASSIST_UID));

        // a failed next page is asked for again, and the list keeps what it has
        com.scwang.smartrefresh.layout.api.RefreshLayout refresh = grid.requireView().findViewById(R.id.refreshLayout);
        // With the next page failing, onLoadMore should request page 2, show a failure toast and
        // keep the two loaded items.
        backend.route("/api/article/list", new MockResponse().setResponseCode(500));
        grid.onLoadMore(refresh);
        assertEquals("2", backend.server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(idleUntil(() -> "获取数据失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(2, list.getAdapter().getItemCount());
        backend.route("/api/article/list", page("false", "视频三"));
        // The retry asks for page 2 again, so the page number is not expected to advance on a
        // failure. This response adds one item and reports no more pages.
        grid.onLoadMore(refresh);
        assertEquals("2", backend.server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));

        // pulled down: the first page replaces the list, and the grid, whose list had ended, loads more again
        backend.route("/api/article/list", page("true", "新视频"));
        // A refresh requests page 1, and its single item replaces the three already shown.
        refresh.autoRefresh();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("1", backend.server.takeRequest().getRequestUrl().queryParameter("page"));
        // autoLoadMore is expected to return true because the refreshed page reported more,
        // undoing the earlier end of list. Idling the main looper runs the load, which asks for
        // page 2.
        assertTrue(refresh.autoLoadMore());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", backend.server.takeRequest().getRequestUrl().queryParameter("page"));
    }
}
