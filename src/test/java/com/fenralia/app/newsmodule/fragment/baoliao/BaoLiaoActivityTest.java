/*
 * Robolectric tests of the tip-off feed screen, run against a local HTTP backend that is started
 * before each test and shut down after it. Each test routes a JSON answer to a path and opens the
 * activity through open() with catalog "12". It then waits with idleUntil until the adapter holds
 * the expected count, and reads the backend's recorded requests in the order they were sent. The
 * first test also drives the inline video player, the item "more" dialog and the share panel. The
 * second shows the share popup on its own to reach the collect entry, and the third covers a
 * failed load and loading a second page.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import stubs.LocalBackend;

import static com.fenralia.app.fbnavsk.SecondNavTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class BaoLiaoActivityTest {
    /**
     * The video entry is a JSON object carried as a string inside the feed, so its quotes are
     * escaped twice: once for Java and once for the enclosing JSON string value.
     */
    static final String VIDEO = "{\\\"poster\\\":\\\"http://127.0.0.1/p.jpg\\\",\\\"address\\\":[{\\\"url\\\":\\\"http://127.0.0.1/v.mp4\\\",\\\"title\\\":\\\"高清\\\"}]}";
    /**
     * Three items, one per layout the test checks: item 1 has only a title and binds to the
     * pure-text holder, item 2 has three images, and item 3 has one video. last_page 2 leaves a
     * second page for the load-more step.
     */
    static final String FEED = "{\"state\":true,\"data\":{\"page\":{\"current_page\":1,\"last_page\":2},\"meta\":["
            + "{\"id\":\"1\",\"title\":\"路灯坏了\",\"nickname\":\"小明\",\"created_at\":\"10:00\"},"
            + "{\"id\":\"2\",\"title\":\"积水\",\"content\":\"路口积水半米\",\"nickname\":\"小红\",\"image\":[\"http://127.0.0.1/1.jpg\",\"http://127.0.0.1/2.jpg\",\"http://127.0.0.1/3.jpg\"]},"
            + "{\"id\":\"3\",\"title\":\"堵车\",\"nickname\":\"小刚\",\"video\":[\"" + VIDEO + "\"]}]}}";
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new backend for each test, so routes and recorded requests do not carry over from one
        // test to the next.
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /** The screen as the home's tip-off tab (type 31) starts it. */
    org.robolectric.android.controller.ActivityController<BaoLiaoActivity> controller;

    /**
     * Builds the activity with the catalogId and title extras and runs it through setup(). The
     * controller is kept so later steps can drive the lifecycle, as the pause in the first test
     * does; each call replaces the previous controller.
     */
    BaoLiaoActivity open() {
        controller = Robolectric.buildActivity(BaoLiaoActivity.class, new Intent(app, BaoLiaoActivity.class)
                .putExtra("catalogId", "12").putExtra("title", "爆料")).setup();
        return controller.get();
    }

    /**
     * Measures and lays out the view at a fixed 1080 by 5000 pixels so that RecyclerView binds and
     * attaches its rows. Without this, findViewHolderForAdapterPosition and getChildAt find
     * nothing for rows that were never laid out.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    @Test
    public void tipOffTabShowsTheFeedWithMediaGridsMoreMenuAndInlineVideo() throws Exception {
        backend.route("/api/baoliao/list", FEED);
        BaoLiaoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.baoliao_list);
        // The adapter fills after the response arrives, so the count is polled through idleUntil
        // and its boolean result is asserted.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // The first recorded request is the first-page load; its query carries the intent's
        // catalogId extra as catalog_id, and page is 1.
        HttpUrl sent = backend.server.takeRequest().getRequestUrl();
        assertEquals("12", sent.queryParameter("catalog_id"));
        assertEquals("1", sent.queryParameter("page"));
        layout(list);
        assertEquals("路灯坏了", ((BaoLiaoNavListPureTxtHolder) list.findViewHolderForAdapterPosition(0)).baoniaobiaoti.getText().toString());
        BaoLiaoNavListImgVideoHolder images = (BaoLiaoNavListImgVideoHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(3, images.mediaAdapter.getItemCount());
        BaoLiaoNavListImgVideoHolder video = (BaoLiaoNavListImgVideoHolder) list.findViewHolderForAdapterPosition(2);
        // The nested media grid needs its own layout pass before its first cell exists as a child.
        layout(video.mediaGrid);
        View cell = video.mediaGrid.getChildAt(0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.videoTag).getVisibility());

        // a lone video plays in the feed's one player, in its cell
        cell.findViewById(R.id.image).performClick();
        // The player comes from the adapter's shared player helper, so the next line checks that
        // it was moved into the tapped cell's container.
        VideoPlayer player = video.mediaAdapter.videoListPlayerUtil.getPlayer();
        assertEquals(cell.findViewById(R.id.container), player.getParent());
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1/v.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        controller.pause(); // leaving pauses it
        assertTrue(!player.isPlaying());

        // the "more" menu of the second tip
        images.moreIcon.performClick();
        // The adapter records which position's more icon was tapped: 1, the image tip.
        assertEquals(1, ((com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter) list.getAdapter()).currentClickMorePosition);
        // withText looks up the view showing 分享 inside the latest dialog's decor view, and the
        // click opens the share popup window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
        android.widget.PopupWindow panel = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // a tip has no link: no 复制链接 (nor 点赞), and 微信 sends its title and content
        android.widget.GridView grid = (android.widget.GridView) panel.getContentView();
        java.util.List<Object> entries = new java.util.ArrayList<>();
        // Collects every item of the grid adapter so that the exact set and order of share targets
        // can be compared.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) entries.add(grid.getAdapter().getItem(i));
        assertEquals(java.util.Arrays.asList("微信", "朋友圈", "QQ", "微博"), entries);
        // Tapping entry 0, 微信, starts an intent that wraps another under EXTRA_INTENT, as a
        // chooser does. Its text is the tip's title and content joined by a space.
        grid.performItemClick(null, 0, 0);
        Intent shared = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("积水 路口积水半米", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPanelWithTheCollectEntryCollectsTheArticle() throws Exception {
        // Stores user u1 before the panel is shown; the panel's first request is to the status
        // route, as the assertion after show checks.
        com.fenralia.app.user.model.UserInfo.saveUserInfo(app, new org.json.JSONObject("{\"userid\":\"u1\"}"));
        backend.route("/api/user/collection/status", "{\"state\":true,\"data\":{\"collected\":false}}");
        backend.route("/api/user/collection/add", "{\"state\":true,\"message\":\"收藏成功\"}");
        androidx.appcompat.app.AppCompatActivity screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.fenralia.app.model.news.ArticleItem article = new com.fenralia.app.model.news.ArticleItem();
        article.setId(9);
        // Shows the share panel directly on a plain activity, for an article with id 9 and an
        // empty catalog, with the two flags passed as false and true.
        com.fenralia.app.newsmodule.utils.ShareGridPopUtils.show(screen, article, new com.fenralia.app.model.news.CatalogItem(), false, true, screen.getWindow().getDecorView());
        // The 5-second timeout makes a missing request end the test instead of blocking on
        // takeRequest forever.
        assertEquals("/api/user/collection/status", backend.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl().encodedPath());
        android.widget.GridView grid = (android.widget.GridView) org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The entry is found by its label rather than by a fixed index, because panels differ
            // in their entries: the feed's panel has no 收藏.
            if ("收藏".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        okhttp3.mockwebserver.RecordedRequest add = backend.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("/api/user/collection/add", add.getPath());
        // The add request's articleid field must be the article's id, 9.
        assertEquals("9", LocalBackend.field(add, "articleid"));
        assertTrue(idleUntil(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void failedOrEmptyFeedShowsItsStateAndMorePagesAppend() throws Exception {
        BaoLiaoActivity failed = open(); // no route: the server answers 404
        // After the failed load, the state text shows the network-failure message.
        assertTrue(idleUntil(() -> "网络不给力，请稍后重试".equals(((TextView) failed.findViewById(R.id.state_text)).getText().toString())));

        backend.route("/api/baoliao/list", FEED);
        BaoLiaoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.baoliao_list);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // Replacing the route makes the next list call return page 2 with one item, and last_page
        // 2 marks it as the last page.
        backend.route("/api/baoliao/list", "{\"state\":true,\"data\":{\"page\":{\"current_page\":2,\"last_page\":2},\"meta\":[{\"id\":\"4\",\"title\":\"新的\"}]}}");
        ((com.fenralia.app.view.XSmartRefreshLayout) activity.findViewById(R.id.baoliao_refresh)).autoLoadMore();
        // The new item is appended, so the count goes from 3 to 4 instead of being replaced by 1.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 4));
        // Requests are recorded in order: the failed activity's load, then the second activity's
        // first page. The third is therefore the load-more call, and it must ask for page 2.
        backend.server.takeRequest();
        backend.server.takeRequest();
        assertEquals("2", backend.server.takeRequest().getRequestUrl().queryParameter("page"));
    }
}
