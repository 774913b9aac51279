/*
 * Checks the two follow-page layouts of the home screen under Robolectric. The server config names
 * a single home navigation entry whose category selects either the "attention" or the
 * "attention_publish" page. A local backend, routed in setUp, serves the followed accounts, the
 * followed feed and the recommended accounts. Tests sign in or out through saved user info, using
 * a LoginEvent on the default EventBus for logout. They then wait until a list shows an exact row
 * count before reading rows and tapping. Requests are read back in arrival order with next, which
 * skips those sent to other paths.
 */
package com.torvarex.project.shanshipin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {
    LocalBackend backend;
    Application app;

    /**
     * Turns single quotes into double quotes so the JSON below needs no escapes; a payload
     * therefore cannot contain a literal apostrophe.
     */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * One video item (id 7) from author s1, not yet followed (isAttention 0), with 3 comments and
     * 2 likes.
     */
    static final String FEED = j("{'state':true,'data':{'meta':[{'id':7,'type':5,'title':'视频一','url':'http://127.0.0.1/v.mp4',"
            + "'logo':'','commentCount':3,'supportCount':2,'spider_user':{'userId':'s1','userNickName':'号一','isAttention':0}}]}}");
    /**
     * Two recommended accounts, r1 not followed and r2 followed, with no further page.
     */
    static final String RECOMMEND = j("{'state':true,'data':{'hasNextPage':false,'pageRecords':["
            + "{'userId':'r1','userNickName':'推一','attention':false},{'userId':'r2','userNickName':'推二','attention':true}]}}");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // MMKV must be initialized before any code reads or writes it.
        MMKV.initialize(app);
        // One followed account, which fills the follow header and the subscriptions screen.
        backend.route("/api/spider/my_attention", j("{'state':true,'data':{'meta':[{'userId':'a1','userNickName':'号a1','spiderStatus':1}],"
                + "'paging':{'total':1,'currentPage':1}}}"));
        backend.route("/api/spider/attention_list", FEED);
        backend.route("/api/spider/recommend", RECOMMEND);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Sets one home navigation entry with id 41, and that id comes back as the id parameter of the
     * feed request.
     */
    void home(String category) throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":[{\"id\":\"41\",\"name\":\"关注\",\"category\":\""
                + category + "\",\"is_home\":1}]}"), false, app);
    }

    void login() throws Exception {
        // cms_access_token c1 is what the feed request sends as access_token.
        UserInfo.saveUserInfo(app, new JSONObject(j("{'userid':'u1','token':'t1','cms_access_token':'c1'}")));
    }

    /**
     * Lays the list out 4000 pixels tall so every row binds, then checks for exactly count
     * children. Any other count, more or fewer, keeps the condition false.
     */
    static boolean rows(RecyclerView list, int count) {
        return idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.getChildCount() == count;
        });
    }

    /**
     * Waits up to ten seconds for each request and drops those to other paths; null means nothing
     * more arrived in that time. Because requests are dropped, asking for a path whose request was
     * already skipped waits and finds nothing.
     */
    RecordedRequest next(String path) throws InterruptedException {
        RecordedRequest r;
        do r = backend.server.takeRequest(10, TimeUnit.SECONDS); while (r != null && !r.getRequestUrl().encodedPath().equals(path));
        return r;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The follow tab (nav type "attention") of a signed-in user: the followed accounts over their feed; on logout it is the guests' two columns. */
    @Test
    public void followPageShowsTheFeedAndSwitchesOnLogout() throws Exception {
        home("attention");
        login();
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The two rows are the follow header and the one feed item.
        assertTrue(rows(list, 2));
        RecordedRequest sent = next("/api/spider/attention_list");
        assertEquals("41", sent.getRequestUrl().queryParameter("id"));
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));
        assertEquals("c1", sent.getRequestUrl().queryParameter("access_token"));
        View header = list.getChildAt(0);
        // The header's own list holds the one followed account.
        assertTrue(rows(header.findViewById(R.id.recyclerview), 1));
        header.findViewById(R.id.myAttention).performClick();
        Intent mine = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lanmelor.activity.MySubscribeActivity", mine.getComponent().getClassName());
        // Starting the subscriptions screen with the captured intent checks what that screen
        // shows.
        RecyclerView followed = Robolectric.buildActivity(com.lanmelor.activity.MySubscribeActivity.class, mine).setup().get().findViewById(R.id.rv);
        assertTrue(rows(followed, 1));
        assertEquals("号a1", text(followed.getChildAt(0), R.id.tvName));
        View row = list.getChildAt(1);
        assertEquals("视频一", text(row, R.id.title));
        assertEquals("号一", text(row, R.id.authorName));
        // The label reads as not followed because the feed gives isAttention 0.
        assertEquals("关注", text(row, R.id.attentionAction));
        assertEquals(View.VISIBLE, row.findViewById(R.id.videoPlayIcon).getVisibility());
        // Tapping the cover attaches one player view to the row's video container.
        row.findViewById(R.id.logo).performClick();
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.videoContainer)).getChildCount());
        row.findViewById(R.id.comment).performClick();
        Intent comment = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fenralia.app.newsmodule.activity.CommentActivity", comment.getComponent().getClassName());
        assertNotNull(comment.getParcelableExtra("data"));

        // Clearing the record and posting a LoginOut event switch the list to the guest layout: a
        // header plus the two recommended accounts in a two-column grid.
        UserInfo.loginOut(app);
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginOut));
        assertTrue(rows(list, 3));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("推一", text(list.getChildAt(1), R.id.tvName));
        // r2 is followed in RECOMMEND, so its follow button is selected.
        assertTrue(list.getChildAt(2).findViewById(R.id.tvFollow).isSelected());
    }

    /** A row's follow tap follows the author (and every row of the author says so); a like tap likes and counts up; more shares. */
    @Test
    public void feedRowFollowsAndLikes() throws Exception {
        home("attention");
        login();
        // The supportCount 3 in the support reply replaces the badge count.
        backend.route("/api/spider/attention", j("{'state':true}"));
        backend.route("/api/article/support", j("{'state':true,'data':{'supportCount':3}}"));
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertTrue(rows(list, 2));
        View row = list.getChildAt(1);
        row.findViewById(R.id.attentionAction).performClick();
        // The follow tap sends the author's id s1 as spider_user_id.
        assertEquals("s1", field(next("/api/spider/attention"), "spider_user_id"));
        assertTrue(idleUntil(() -> "已关注".equals(text(row, R.id.attentionAction))));
        com.fenralia.app.assembly.views.LikeBadgeView like = row.findViewById(R.id.like);
        assertEquals("2", like.getBadgeTextView().getText().toString());
        like.performClick();
        next("/api/article/support");
        // The badge moves from 2, the feed's supportCount, to 3 once the support reply has been
        // handled.
        assertTrue(idleUntil(() -> "3".equals(like.getBadgeTextView().getText().toString())));
        row.findViewById(R.id.more).performClick();
        // The more button opens a share popup window.
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof com.fenralia.app.share.view.SharePopGridWindow);
    }

    /** The other follow page (nav type "attention_publish"): a guest's recommended grid with "see all"; signed in (on resume), the followed avatars over the feed. */
    @Test
    public void publishListShowsGuestGridThenFollowedFeed() throws Exception {
        home("attention_publish");
        // The controller is kept so the test can pause and resume the same activity after signing
        // in.
        ActivityController<AppHome21Style> c = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup();
        RecyclerView grid = c.get().findViewById(R.id.rvFollow);
        // Signed out, the grid shows the two recommended accounts in two columns.
        assertTrue(rows(grid, 2));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("推二", text(grid.getChildAt(1), R.id.tvName));
        // The recommend request is already queued on the server, so reading it after the rows
        // works; it asks for 10 per page.
        assertEquals("10", next("/api/spider/recommend").getRequestUrl().queryParameter("page_size"));
        c.get().findViewById(R.id.tvGoAll).performClick();
        assertEquals("com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity",
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        login();
        // After the pause and resume, the signed-in section is visible with one followed avatar
        // above the one-item feed.
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.llLogin).getVisibility());
        assertTrue(rows(c.get().findViewById(R.id.rvUserFollow), 1));
        RecyclerView feed = c.get().findViewById(R.id.rvVideo);
        assertTrue(rows(feed, 1));
        assertEquals("视频一", text(feed.getChildAt(0), R.id.title));
        // The feed request carries the navigation id 41.
        assertEquals("41", next("/api/spider/attention_list").getRequestUrl().queryParameter("id"));
    }
}
