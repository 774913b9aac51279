/*
 * Robolectric tests open TikTokActivity through its startActivity helper with three parsed videos,
 * against a LocalBackend that setUp routes for detail, like status, like, read and follow; each
 * test routes the article list itself. next buffers requests that arrive out of order so they can
 * be matched by path, and playerOf finds which pager page holds the VideoView. The first test
 * covers playing, liking, following, comments, sharing and paging up to a cap. The second covers
 * re-asking for a failed page and a guest's follow.
 */
package com.torvarex.project.shanshipin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.google.android.graphics.SelectStateDrawable;
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter;
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** The short-video player as the small-video grid and the component 32 strip open it. */
@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // A logged-in user by default; the second test overwrites it with an empty object to act
        // as a guest.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"token\":\"t1\",\"cms_access_token\":\"c1\"}"));
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"cancelSupport\":1}"), false, app);
        // Video 2's detail has a supportCount of 7; the like count shows it and goes to 8 after a
        // like.
        backend.route("/api/article/detail", "{\"state\":true,\"data\":{\"id\":2,\"title\":\"视频二\",\"supportCount\":7,\"commentCount_format\":\"3\"}}");
        // isSupport 0 marks the video as not liked yet, so the first tap on the like button sends
        // a like.
        backend.route("/api/article/support_status", "{\"state\":true,\"data\":{\"isSupport\":0}}");
        backend.route("/api/article/support", "{\"state\":true}");
        backend.route("/api/article/read", "{\"state\":true,\"data\":{\"reads\":1}}");
        backend.route("/api/spider/attention", "{\"state\":true}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static String video(int id) {
        return "{\"id\":" + id + ",\"type\":5,\"title\":\"视频" + id + "\",\"video\":{\"mp4Address\":[{\"title\":\"高清\",\"url\":\"http://v.example/"
                + id + ".mp4\"}]},\"spider_user\":{\"userId\":\"a" + id + "\",\"isAttention\":0}}";
    }

    /**
     * One list page with more set true, holding the given videos in order.
     */
    static String page(int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) list.append(list.length() == 0 ? "" : ",").append(video(id));
        return "{\"state\":true,\"data\":{\"more\":true,\"list\":[" + list + "]}}";
    }

    /**
     * Requests taken off the server but not matched yet. JUnit gives each test its own instance,
     * so this buffer never carries over between tests.
     */
    final java.util.List<RecordedRequest> sent = new ArrayList<>();

    /** The first request to the path not asked for yet (requests of the io thread may come in another order). */
    RecordedRequest next(String path) throws InterruptedException {
        // Checks buffered requests first, matching the encoded path exactly, with the query
        // ignored. Otherwise it polls the server every 10 ms, idling the main looper when nothing
        // arrives so UI work can send its requests, and buffers requests to other paths. After ten
        // seconds it throws.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (RecordedRequest r : sent) {
                if (r.getRequestUrl().encodedPath().equals(path)) {
                    // Returns right after the removal, so the for-each loop never goes on over a
                    // modified list.
                    sent.remove(r);
                    return r;
                }
            }
            RecordedRequest request = backend.server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (request == null) shadowOf(android.os.Looper.getMainLooper()).idle();
            else sent.add(request);
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Each pager child carries its TiktokAdapter.ViewHolder as its tag. The method returns the
     * VideoView in the container of the holder at the given position, or null when that page holds
     * no player.
     */
    static VideoView<?> playerOf(VerticalViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) pager.getChildAt(i).getTag();
            if (holder.getMPosition() == position && holder.getMPlayerContainer().getChildCount() > 0
                    && holder.getMPlayerContainer().getChildAt(0) instanceof VideoView) {
                return (VideoView<?>) holder.getMPlayerContainer().getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void playsTheTappedVideoLikesFollowsAndPagesOnUpToTheCap() throws Exception {
        backend.route("/api/article/list", page(1, 2, 3, 4));
        ArrayList<ArticleItem> list = new ArrayList<>();
        for (int id = 1; id <= 3; id++) list.add(ArticleItem.parse(new JSONObject(video(id))));
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 1 selects video 2 and "33" is sent as catid. With the fourth argument 0 the
        // first list request asks for page 1; the second test passes 1 and gets page 2.
        TikTokActivity.startActivity(grid, list, 1, "33", 0, 1);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        TikTokActivity screen = Robolectric.buildActivity(TikTokActivity.class, intent).setup().get();
        VerticalViewPager pager = screen.findViewById(R.id.mViewPager);
        assertEquals(View.GONE, screen.findViewById(R.id.base_title_bar).getVisibility()); // its own back only

        // The tapped position is the first to get a playing player.
        assertTrue(idleUntil(() -> playerOf(pager, 1) != null && playerOf(pager, 1).isPlaying()));
        assertEquals("http://v.example/2.mp4", playerOf(pager, 1).getUrl());
        assertEquals("视频2", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        // one of the last two shows: page 1 again (the callers pass 0), its repeats left out,
        // cut to the one video the cap leaves
        RecordedRequest more = next("/api/article/list");
        assertEquals("33", more.getRequestUrl().queryParameter("catid"));
        assertEquals("1", more.getRequestUrl().queryParameter("page"));
        // Three passed videos plus video 4, the only new one: 4 pages in all.
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 4));
        // Details are fetched for the video on screen, id 2.
        assertEquals("2", next("/api/article/detail").getRequestUrl().queryParameter("id"));
        TextView likeCount = screen.findViewById(R.id.likeCount);
        assertTrue(idleUntil(() -> "7".equals(likeCount.getText().toString())));

        ImageView like = screen.findViewById(R.id.likeImage);
        assertTrue(like.getDrawable() instanceof SelectStateDrawable);
        assertEquals("2", next("/api/article/support_status").getRequestUrl().queryParameter("articleid"));
        // Video 2 is not liked yet and the like route answers state true, so the count goes from 7
        // to 8.
        like.performClick();
        assertEquals("2", field(next("/api/article/support"), "articleid"));
        assertTrue(idleUntil(() -> "8".equals(likeCount.getText().toString())));

        View follow = screen.findViewById(R.id.attention);
        follow.performClick();
        // The follow is sent for video 2's author, a2.
        assertEquals("a2", field(next("/api/spider/attention"), "spider_user_id"));
        assertTrue(idleUntil(follow::isSelected));

        screen.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(XCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets the current article as a parcelable under "data".
        assertEquals(2, ((ArticleItem) comments.getParcelableExtra("data")).getId());
        screen.findViewById(R.id.share).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // swiped on to the last: it plays in the one player, and the cap takes no more
        pager.setCurrentItem(3);
        assertTrue(idleUntil(() -> playerOf(pager, 3) != null));
        assertEquals("http://v.example/4.mp4", playerOf(pager, 3).getUrl());
        // Position 1 no longer holds a player once the only player has moved to the last page.
        assertEquals(null, playerOf(pager, 1));
        // Reaching the end asks for page 2, but the count stays at 4 after that, because the cap
        // takes no more videos.
        assertEquals("2", next("/api/article/list").getRequestUrl().queryParameter("page"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(4, pager.getAdapter().getCount());
        // Video 4's author a4 is not followed, so the follow button shows unselected for it.
        assertFalse(follow.isSelected());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAGuestsFollowAsksForLogin() throws Exception {
        UserInfo.saveUserInfo(app, new JSONObject("{}"));
        // Every list request fails with HTTP 500, so no page is ever added.
        backend.route("/api/article/list", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        ArrayList<ArticleItem> list = new ArrayList<>();
        for (int id = 1; id <= 3; id++) list.add(ArticleItem.parse(new JSONObject(video(id))));
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // Fourth argument 1, so the first list request asks for page 2.
        TikTokActivity.startActivity(grid, list, 1, "33", 1, 0);
        TikTokActivity screen = Robolectric.buildActivity(TikTokActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        VerticalViewPager pager = screen.findViewById(R.id.mViewPager);
        assertEquals("2", next("/api/article/list").getRequestUrl().queryParameter("page"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Reaching the last page asks for the same failed page 2 again, and the count stays at the
        // three passed videos.
        pager.setCurrentItem(2);
        assertEquals("2", next("/api/article/list").getRequestUrl().queryParameter("page"));
        assertEquals(3, pager.getAdapter().getCount());

        screen.findViewById(R.id.attention).performClick();
        // A guest's follow starts the configured login screen for a result instead of sending a
        // follow.
        assertEquals(com.fenralia.app.reslib.util.ModuleReferenceConfig.LoginActivity,
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
