/*
 * End-to-end test of browse history. The server config gives the user center a single myHistory
 * entry, a saved user supplies userid "u1", and LocalBackend answers the history list, delete and
 * clear endpoints. The test opens the user center, clicks the entry, and launches the resulting
 * intent as BrowseHistoryListActivity. It then checks rows grouped by day, opening an article,
 * edit mode with deleting a selected row, and a failed clear.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryListActivityTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh backend for each test, shut down in tearDown, so routes and recorded requests
        // never carry over.
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // With myHistory as the only user_center entry, row 0 of the user center list is the
        // history entry clicked below.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"user_center\":[{\"type\":\"myHistory\",\"title\":\"浏览历史\"}]}"), false, app);
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\"}").commit();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static final long DAY1 = 1765670400L; // 2025-12-14 00:00 UTC+8

    /**
     * One page of three entries: h1 at 10 h and h2 at 20 h after DAY1, and h3 5 h before DAY1, so
     * h3 falls on an earlier day. page equal to lastPage marks the last page.
     */
    static String page(int page, int lastPage) {
        return "{\"state\":true,\"data\":{\"page\":" + page + ",\"lastPage\":" + lastPage + ",\"meta\":["
                + "{\"id\":\"h1\",\"type\":\"1\",\"source_id\":\"7\",\"title\":\"早上读的\",\"url\":\"http://127.0.0.1/a\",\"create_time\":" + (DAY1 + 3600 * 10) + "},"
                + "{\"id\":\"h2\",\"type\":\"4\",\"source_id\":\"8\",\"title\":\"晚上读的\",\"url\":\"http://127.0.0.1/b\",\"create_time\":" + (DAY1 + 3600 * 20) + "},"
                + "{\"id\":\"h3\",\"type\":\"4\",\"source_id\":\"9\",\"title\":\"前一天读的\",\"url\":\"http://127.0.0.1/c\",\"create_time\":" + (DAY1 - 3600 * 5) + "}]}}";
    }

    /**
     * Measures and lays out the list at 480 by 4000 so view holders exist for every position;
     * findViewHolderForAdapterPosition returns null for positions not laid out.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void historyByDayOpensEditsDeletesAndClears() throws Exception {
        backend.route("/api/user/history", page(1, 1));
        UserCeneterHomeActivity center = Robolectric.buildActivity(UserCeneterHomeActivity.class).setup().get();
        RecyclerView entries = center.findViewById(com.fenralia.app.appfactory.R.id.user_center_list);
        row(entries, 0).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        BrowseHistoryListActivity history = Robolectric.buildActivity(BrowseHistoryListActivity.class, intent).setup().get();
        assertEquals("浏览历史", ((TextView) history.findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Five rows for three entries: a day row, h1, h2, another day row, h3. Rows 0 and 3 carry
        // history_day, and rows 1 and 2 the first day's titles.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 5));
        // The first recorded request is the history list fetch.
        assertEquals("u1", backend.server.takeRequest().getRequestUrl().queryParameter("userid"));
        String day = text(row(list, 0), R.id.history_day);
        assertEquals("早上读的", text(row(list, 1), R.id.history_title));
        assertEquals("晚上读的", text(row(list, 2), R.id.history_title));
        assertTrue(!day.equals(text(row(list, 3), R.id.history_day)));

        // Row 1 is h1, type "1"; its url opens in StartAdInfoActivity.
        row(list, 1).performClick(); // a plain article: its url in the web page
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", article.getStringExtra("url"));

        // edit: pick the second row and delete it
        history.findViewById(R.id.top_more_text).performClick();
        View delete = history.findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottomLayout).getVisibility());
        // With nothing selected, delete only shows a toast and sends no request.
        delete.performClick();
        assertEquals("请选择需要删除的记录", ShadowToast.getTextOfLatestToast());
        // Row 2 is h2; selecting it enables delete, which idleUntil waits for.
        row(list, 2).performClick();
        assertTrue(idleUntil(delete::isEnabled));
        // The delete route only has to exist before the request is sent.
        backend.route("/api/user/history/delete", "{\"state\":true}");
        delete.performClick();
        assertTrue(idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        RecordedRequest sent = backend.server.takeRequest();
        // The single selected entry's id is sent as the ids form field of the delete request.
        assertEquals("h2", field(sent, "ids"));
        // A successful delete leaves edit mode and hides the bottom bar.
        assertEquals(View.GONE, history.findViewById(R.id.bottomLayout).getVisibility());

        // state false from the clear endpoint must end in the "清除失败" toast.
        backend.route("/api/user/history/clear", "{\"state\":false}");
        history.findViewById(R.id.top_more_text).performClick();
        history.findViewById(R.id.btnClear).performClick();
        assertTrue(idleUntil(() -> "清除失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
