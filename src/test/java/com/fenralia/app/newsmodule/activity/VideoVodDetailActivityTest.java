/*
 * Drives the video detail screen under Robolectric against a local HTTP backend. setUp registers
 * the article detail and read-count routes before every test, and tearDown shuts the server down,
 * so each test starts with a fresh server and adds its own routes before opening the screen. The
 * first test opens the screen the way a list tap does, replaying the Intent that the list activity
 * started, and checks the player, the texts, the resume position, the read label and the collect
 * toggle. The second test opens the screen from a view link and closes it before the delayed read
 * count is handled.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** A video article from a list: its detail loads, plays from where it was left, shows its reads, and collects. */
@RunWith(RobolectricTestRunner.class)
public class VideoVodDetailActivityTest {
    /**
     * Recreated for each test. Its server records every request, so a test can take them back in
     * arrival order.
     */
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
        // Detail of article 77 with type 5 and one playable address. The player URL, the player
        // title and both text views checked later all come from this body.
        backend.route("/api/article/detail", "{\"state\":true,\"data\":{\"id\":77,\"type\":5,\"title\":\"江边晨练\","
                + "\"summary\":\"清晨的江边\",\"prop4\":\"00:10:00\",\"video\":{\"poster\":\"p.jpg\","
                + "\"address\":[{\"url\":\"http://v.example/77.mp4\",\"title\":\"高清\"}]}}}");
        // The reads value 1234 is the number the read label shows after the delayed update.
        backend.route("/api/article/read", "{\"state\":true,\"data\":{\"reads\":1234,\"virtualIncrement\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aVideoArticlePlaysFromTheSavedPositionWithItsDetailBelow() throws Exception {
        // The user is saved before the screen is built, so the screen sees user u1 from its first
        // lifecycle call.
        com.fenralia.app.user.model.UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), new org.json.JSONObject("{\"userid\":\"u1\"}"));
        // The status says collected, so the collect label starts in its collected text. The delete
        // route below answers the tap that takes it back.
        backend.route("/api/user/collection/status", "{\"state\":true,\"data\":{\"collected\":true}}");
        backend.route("/api/user/collection/delete", "{\"state\":true}");
        // commit() writes synchronously, so the flag is stored before the activity reads
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit().putBoolean("autoplay", true).commit();
        // Read record keyed by the article id, holding a time of 65000 ms inside a JSON string
        // nested in JSON. 65000 ms is 1 min 5 s, which gives both the player position and the
        // 01:05 in the toast checked later.
        RuntimeEnvironment.getApplication().getSharedPreferences("read_records", 0).edit()
                .putString("77", "{\"id\":77,\"extendField\":\"{\\\"time\\\":65000}\"}").commit();
        // A bare activity stands in as the list caller, so the Intent it starts can be captured.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleItem item = new ArticleItem();
        item.setId(77);
        // Only the id is set on the item. Everything shown on the detail screen must come from the
        // detail route.
        NewsItemClickUtils.OpenItemNewsHandle(list, NewsItemClickUtils.TYPE_VIDEO, item, new CatalogItem(), 0, false, true);
        // The Intent the helper started is replayed into the detail screen, so the screen gets
        // exactly the extras the helper wrote.
        Intent intent = shadowOf(list).getNextStartedActivity();
        VideoVodDetailActivity screen = Robolectric.buildActivity(VideoVodDetailActivity.class, intent).setup().get();

        VideoPlayer player = screen.findViewById(R.id.mBaiduPlayer);
        // takeRequest blocks until a request arrives, so the test first waits until the player
        // holds the URL from the detail body.
        assertTrue(idleUntil(() -> "http://v.example/77.mp4".equals(player.getUrl())));
        // Other calls can reach the server first, so the loop skips requests until the detail
        // path. It blocks if none ever comes.
        RecordedRequest detail = backend.server.takeRequest();
        while (!detail.getPath().startsWith("/api/article/detail")) detail = backend.server.takeRequest();
        assertEquals("77", detail.getRequestUrl().queryParameter("id"));
        assertEquals("江边晨练", player.getVideoTitle());
        assertEquals("江边晨练", ((TextView) screen.findViewById(R.id.vodTitle)).getText().toString());
        assertEquals("清晨的江边", ((TextView) screen.findViewById(R.id.vodSummary)).getText().toString());

        assertTrue(idleUntil(() -> screen.handler.hasMessages(100))); // the read count is in
        // Advances the main looper clock by 3 s, so delayed posts run before the position, the
        // toast and the read label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(65000, player.getcurrentPlayPosition());
        assertEquals("已为您定位到上次观看位置 01:05", ShadowToast.getTextOfLatestToast());
        assertEquals("1234 次播放", ((TextView) screen.findViewById(R.id.vodReads)).getText().toString());
        TextView collect = screen.findViewById(R.id.vodCollection);
        assertTrue(idleUntil(() -> "已收藏".equals(collect.getText().toString()))); // the user's favourite
        // The tap on a collected item goes to the delete route. After that the label must return
        // to the uncollected text.
        collect.performClick();
        assertTrue(idleUntil(() -> "收藏".equals(collect.getText().toString())));
    }

    @Test
    public void aLinkWithTheArticleIdOpensTheVideo() throws Exception {
        // No extras are set, so the screen has only the query to find the article id (77). The
        // title parameter is URL-encoded.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.torvarex.wangjie.yuechi://video?articleid=77&title=%E6%B1%9F%E8%BE%B9"));
        // Resolving through the package manager checks that the manifest filter maps this scheme
        // and host to the detail activity.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(VideoVodDetailActivity.class.getName(), target.activityInfo.name);
        // The controller is kept so the test can drive the screen through pause, stop and destroy
        // itself.
        org.robolectric.android.controller.ActivityController<VideoVodDetailActivity> opened = Robolectric.buildActivity(VideoVodDetailActivity.class, link).setup();
        VideoVodDetailActivity screen = opened.get();
        RecordedRequest detail = backend.server.takeRequest();
        while (!detail.getPath().startsWith("/api/article/detail")) detail = backend.server.takeRequest();
        assertEquals("77", detail.getRequestUrl().queryParameter("id"));
        assertTrue(idleUntil(() -> screen.findViewById(R.id.vodTitle) != null
                && "江边晨练".equals(((TextView) screen.findViewById(R.id.vodTitle)).getText().toString())));
        // left before the delayed read count arrives: the count finds no screen and does nothing
        assertTrue(idleUntil(() -> screen.handler.hasMessages(100)));
        // The screen is finished and destroyed first, then the 3 s idle lets the pending message
        // run. The test passes as long as nothing throws.
        screen.finish();
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
