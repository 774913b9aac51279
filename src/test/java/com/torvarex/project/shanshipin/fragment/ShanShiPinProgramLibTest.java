/*
 * Robolectric test of the programme-library home tab. It configures the navigation with a single
 * home tab of category program_library and serves a two-programme catalog from a local stub
 * backend. It then checks three things: the home lists both programmes in a two-column grid, it
 * asks for the catalog with that tab's id and page 1, and tapping a programme starts an activity
 * with that programme's url. setUp starts the backend and initialises MMKV before loading the
 * server config, and tearDown stops the backend.
 */
package com.torvarex.project.shanshipin.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.ixnevex.newsmodule.R;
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
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class ShanShiPinProgramLibTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // The navigation config has to be in place before the home activity is built, because the
        // home takes its tabs from it. The id 41 is the value the catalog request must carry as
        // catid.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":[{\"id\":\"41\",\"name\":\"节目库\",\"category\":\"program_library\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /** The home's programme-library tab: the catalog's programmes two a row; a tap opens the item. */
    @Test
    public void programmesShowInTwoColumnsAndOpen() throws Exception {
        backend.route("/api/article/list", "{\"state\":true,\"data\":{\"more\":false,\"list\":["
                + "{\"type\":4,\"title\":\"晚间新闻\",\"url\":\"http://127.0.0.1/p1\",\"logo\":\"\"},"
                + "{\"type\":4,\"title\":\"天气预报\",\"url\":\"http://127.0.0.1/p2\",\"logo\":\"\"}]}}");
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Under Robolectric the list has no real window size, so each poll measures and lays it
        // out at 480x2000 itself. Children only exist after a layout, and two children means both
        // catalog entries have been bound.
        assertTrue(idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getChildCount() == 2;
        }));
        RecordedRequest sent;
        // Other requests may reach the backend first, so requests are taken in arrival order until
        // the catalog one. takeRequest waits if none is queued.
        do sent = backend.server.takeRequest(); while (!sent.getPath().startsWith("/api/article/list"));
        assertEquals("41", sent.getRequestUrl().queryParameter("catid"));
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Position 1 is the second catalog entry. Its holder exists because the list was laid out
        // in the poll above.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("天气预报", ((TextView) second.findViewById(R.id.title)).getText().toString());
        second.performClick();
        // The tap must start an activity whose "url" extra is the tapped entry's url: p2 for the
        // second one.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("http://127.0.0.1/p2", opened.getStringExtra("url"));
    }
}
