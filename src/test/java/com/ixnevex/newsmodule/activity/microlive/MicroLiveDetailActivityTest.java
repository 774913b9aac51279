/*
 * Robolectric tests of the micro-live detail screen against a local backend. setUp clears sticky
 * EventBus events, resets the server config from an empty JSON object, and routes the article
 * detail and comment list used by every test. Each test then routes its own microlive detail and
 * opens the activity with the item under "data" and a catalog under "catalog". The first test
 * covers a video live, the second an image live with post ordering and collecting, and the third
 * the server-page mode across a recreate. next() waits for a matching request while draining the
 * main looper.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.newsmodule.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The micro-live detail, opened as its callers open a detail: the item under "data", its catalog under "catalog". */
@RunWith(RobolectricTestRunner.class)
public class MicroLiveDetailActivityTest {
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
        // The default bus is shared across tests, so leftover sticky events are cleared before
        // each test.
        EventBus.getDefault().removeAllStickyEvents();
        // Resets the static server config to defaults before each test, since the third test
        // switches on open_micro_webview.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{}"), false, RuntimeEnvironment.getApplication());
        backend.route("/api/article/detail", "{\"state\":true,\"data\":{\"id\":88,\"title\":\"江城马拉松\",\"content\":\"<p>全程直播</p>\","
                + "\"isComment\":\"1\",\"commentCount\":1,\"reads\":321}}");
        backend.route("/api/comment/list", "{\"state\":true,\"data\":{\"list\":[{\"commentid\":1,\"nickname\":\"甲\",\"content\":\"加油\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aVideoLiveShowsItsStreamsTabsPostsAndComments() throws Exception {
        // liveType "2" with two streams in livesType3 and two posts, the 08:05 post listed first.
        backend.route("/api/microlive/detail", "{\"state\":true,\"data\":{\"meta\":{\"liveType\":\"2\",\"livesType3\":["
                + "{\"title\":\"起点\",\"summary\":\"8:00 鸣枪\",\"imagepath\":\"a.jpg\",\"videopath\":\"http://v.example/a.m3u8\"},"
                + "{\"title\":\"终点\",\"imagepath\":\"b.jpg\",\"videopath\":\"http://v.example/b.m3u8\"}]},"
                + "\"lives\":[{\"time\":\"08:05\",\"content\":\"选手出发\"},{\"time\":\"08:00\",\"content\":\"鸣枪\"}]}}");
        ArticleItem item = new ArticleItem();
        item.setId(88);
        item.setTitle("江城马拉松");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroLiveDetailActivity.class)
                .putExtra("data", item).putExtra("catalog", new CatalogItem());
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class, intent).setup().get();

        // The stream strip's view is only found once the detail has loaded, so its presence marks
        // the end of loading.
        assertTrue(idleUntil(() -> screen.findViewById(R.id.j8j8j8) != null));
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        RecordedRequest data = backend.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/microlive/detail", data.getRequestUrl().encodedPath());
        assertEquals("88", data.getRequestUrl().queryParameter("articleid"));
        XTabLayout tabs = screen.findViewById(R.id.tableLayout);
        assertEquals("简介", tabs.getTabAt(0).getText().toString());
        assertEquals("图文直播", tabs.getTabAt(1).getText().toString());
        assertEquals("评论", tabs.getTabAt(2).getText().toString());
        // The view pager opens on index 1, 图文直播, rather than on the first tab.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());

        // The presenter's next ask of the streams fills the strip; the first stream is taken, not played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MicroLivePrestener.POLL_MS));
        RecyclerView streams = screen.findViewById(R.id.j8j8j8);
        // Both the adapter count and the number of attached children must reach 2, because the
        // next step clicks child 1.
        assertTrue(idleUntil(() -> streams.getAdapter().getItemCount() == 2 && streams.getChildCount() == 2));
        assertEquals(View.VISIBLE, streams.getVisibility());
        // The first stream's summary fills the subscribe text, and its URL is set on the player
        // without starting playback.
        assertEquals("8:00 鸣枪", ((TextView) screen.findViewById(R.id.live_subscribe)).getText().toString());
        VideoPlayer player = screen.findViewById(R.id.player);
        assertEquals("http://v.example/a.m3u8", player.getUrl());
        assertTrue(!player.isPlaying());

        // Tapping the second stream switches the player's URL and starts playback.
        streams.getChildAt(1).performClick();
        assertEquals("http://v.example/b.m3u8", player.getUrl());
        assertTrue(player.isPlaying());

        RecyclerView posts = screen.findViewById(R.id.micro_live_posts);
        assertTrue(idleUntil(() -> posts.getAdapter().getItemCount() == 2));
        // Item 0 is 选手出发, the first post in the server's list.
        assertEquals("选手出发", ((LivesType3) ((BaseRecyclerAdapter<?>) posts.getAdapter()).getItem(0)).getContent());
        // The read count 321 comes from the article detail route set up in setUp.
        assertTrue(idleUntil(() -> "321".equals(((TextView) screen.findViewById(R.id.readNumb)).getText().toString())));
        RecyclerView comments = screen.findViewById(R.id.micro_comment_list);
        assertTrue(idleUntil(() -> comments.getAdapter().getItemCount() == 1));
    }

    @Test
    public void anImageLiveTurnsItsPostsAndCollectsForTheUser() throws Exception {
        UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), new JSONObject("{\"userid\":\"u1\"}"));
        // liveType "1" makes this an image live: two tabs with 图文直播 first, and the live's title
        // shown in its own view.
        backend.route("/api/microlive/detail", "{\"state\":true,\"data\":{\"meta\":{\"liveType\":\"1\",\"livesType3\":["
                + "{\"title\":\"江城马拉松\",\"summary\":\"全程图文\",\"imagepath\":\"c.jpg\"}]},\"lives\":[{\"content\":\"鸣枪\"}]}}");
        backend.route("/api/user/collection/status", "{\"state\":true,\"data\":{\"collected\":false}}");
        backend.route("/api/user/collection/add", "{\"state\":true}");
        ArticleItem item = new ArticleItem();
        item.setId(88);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroLiveDetailActivity.class)
                .putExtra("data", item).putExtra("catalog", new CatalogItem());
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class, intent).setup().get();

        assertTrue(idleUntil(() -> screen.findViewById(R.id.tv_micro_live_news_title) != null));
        assertEquals("江城马拉松", ((TextView) screen.findViewById(R.id.tv_micro_live_news_title)).getText().toString());
        XTabLayout tabs = screen.findViewById(R.id.tableLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("图文直播", tabs.getTabAt(0).getText().toString());

        // The order button reloads the posts with order=1 and refresh=0; next() drops earlier
        // requests until one matches.
        screen.findViewById(R.id.order_image).performClick();
        RecordedRequest oldestFirst = next(r -> "1".equals(r.getRequestUrl().queryParameter("order")));
        assertEquals("0", oldestFirst.getRequestUrl().queryParameter("refresh"));

        View collect = screen.findViewById(R.id.collection_btn);
        collect.performClick();
        // The collect button is disabled while the add request is pending and enabled again once
        // the answer arrives.
        assertTrue(!collect.isEnabled());
        // The add request carries the intent item's id 88 and the stored user id u1.
        RecordedRequest add = next(r -> r.getPath().startsWith("/api/user/collection/add"));
        assertEquals("88", LocalBackend.field(add, "articleid"));
        assertEquals("u1", LocalBackend.field(add, "userid"));
        assertTrue(idleUntil(collect::isEnabled));
    }

    @Test
    public void theLiveAsTheServersPageKeepsItThroughARotation() throws Exception {
        // With open_micro_webview set to 1, the first pager page is a web view that loads the
        // live's webview_content.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"open_micro_webview\":1}"), false, RuntimeEnvironment.getApplication());
        backend.route("/api/microlive/detail", "{\"state\":true,\"data\":{\"meta\":{\"liveType\":\"1\",\"livesType3\":[{\"title\":\"江城马拉松\"}]},"
                + "\"webview_content\":\"<p>直播页</p>\",\"lives\":[{\"content\":\"鸣枪\"}]}}");
        ArticleItem item = new ArticleItem();
        item.setId(88);
        org.robolectric.android.controller.ActivityController<MicroLiveDetailActivity> controller = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MicroLiveDetailActivity.class).putExtra("data", item).putExtra("catalog", new CatalogItem())).setup();
        // Waits until the web view fragment and its view exist before recreating the activity.
        assertTrue(idleUntil(() -> controller.get().microLiveWebviewFragment != null && controller.get().microLiveWebviewFragment.getView() != null));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate, the page is looked up by the tag a fragment pager adapter gives
        // position 0, and it must still load the same HTML.
        androidx.fragment.app.Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        assertEquals("<p>直播页</p>", shadowOf((android.webkit.WebView) page.getView()).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Polls for up to 10 seconds. Each pass drains the main looper so that queued work can send
     * its requests, then takes one request with a 50 ms wait. Requests that do not match are
     * discarded, and an AssertionError is thrown if none matches in time.
     */
    RecordedRequest next(java.util.function.Predicate<RecordedRequest> wanted) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest r = backend.server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r != null && wanted.test(r)) return r;
        }
        throw new AssertionError("not asked");
    }
}
