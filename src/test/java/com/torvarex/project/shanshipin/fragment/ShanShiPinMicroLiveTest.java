/*
 * Robolectric tests host ShanShiPinMicroLiveComment in a plain FragmentActivity, with an article
 * passed under "data", against a LocalBackend routed per test, and build
 * ShanShiPinWeiZhiBoActivity to check its two tabs. Before each test, setUp clears sticky EventBus
 * events, saves a logged-in user and sets an empty server config, so each pane starts from the
 * same state. next polls the server while idling the main looper so requests sent by UI work go
 * out.
 */
package com.torvarex.project.shanshipin.fragment;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.torvarex.project.shanshipin.activity.ShanShiPinWeiZhiBoActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** The micro-live comment pane (ShanShiPinMicroLiveComment) and the micro-live page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinMicroLiveTest {
    /**
     * All three placeholders take the same number, so comment i has nickname 老i and content 评论i,
     * and its row reads "老i: 评论i".
     */
    static final String COMMENT = "{\"commentid\":%d,\"nickname\":\"老%d\",\"content\":\"评论%d\"}";
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // The default EventBus outlives a test, so this stops a sticky event from an earlier test
        // reaching a pane created here.
        EventBus.getDefault().removeAllStickyEvents();
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"我\",\"cms_access_token\":\"t1\"}"));
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Both ends are included: page(1, 2) gives two comments, and page(3, 3) gives one.
     */
    static String page(int from, int to) {
        StringBuilder sb = new StringBuilder("{\"state\":true,\"data\":{\"list\":[");
        for (int i = from; i <= to; i++) sb.append(i > from ? "," : "").append(String.format(COMMENT, i, i, i));
        return sb.append("]}}").toString();
    }

    /**
     * Matches the encoded path exactly and drops every request to another path taken while
     * waiting; it throws after ten seconds with no match.
     */
    RecordedRequest next(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = backend.server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (request == null) shadowOf(android.os.Looper.getMainLooper()).idle();
            else if (request.getRequestUrl().encodedPath().equals(path)) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    /** The pane as a micro-live screen holds it: the item under "data". */
    ShanShiPinMicroLiveComment open(int attention) {
        // Article 21 with a hit count of 5 and author s9; the caller chooses whether the author is
        // followed.
        ArticleItem item = new ArticleItem();
        item.setId(21);
        item.setHitCount(5);
        item.setHitCount_format("5");
        item.spider_user = new Spider();
        item.spider_user.userId = "s9";
        item.spider_user.userNickName = "电视台";
        item.spider_user.isAttention = attention;
        Bundle args = new Bundle();
        // Placed under "data", the key the pane reads its article from.
        args.putParcelable("data", (Parcelable) item);
        ShanShiPinMicroLiveComment pane = new ShanShiPinMicroLiveComment();
        pane.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the pane at once, so its root view exists when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
        return pane;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list before reading the row at that position.
     */
    static String row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return text(list.getChildAt(position), R.id.comment);
    }

    @Test
    public void thePaneShowsAuthorReadsAndPagedCommentsAndPostsOne() throws Exception {
        backend.route("/api/comment/list", page(1, 2));
        backend.route("/api/article/detail", "{\"state\":true,\"data\":{\"id\":21,\"reads\":88,\"supportCount\":4,"
                + "\"spider_user\":{\"userId\":\"s9\",\"userNickName\":\"电视台\"}}}");
        backend.route("/api/comment/add", "{\"state\":true}");
        backend.route("/api/article/support", "{\"state\":true}");
        // 0 opens the pane with the author not followed.
        ShanShiPinMicroLiveComment pane = open(0);
        View root = pane.mRootView;
        RecordedRequest first = next("/api/comment/list");
        assertEquals("21", first.getRequestUrl().queryParameter("articleid"));
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        RecyclerView list = root.findViewById(R.id.recyclerview);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("老1: 评论1", row(list, 0));
        assertEquals("电视台", text(root, R.id.author));
        // The detail's 88 reads replace the item's hit count of 5 in the caption.
        assertTrue(idleUntil(() -> text(root, R.id.hitCount).equals("88人次观看")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.likeAction).getVisibility());
        assertEquals("4", text(root, R.id.likeCount));
        root.findViewById(R.id.likeAction).performClick();
        next("/api/article/support");
        // The like route answers state true, so the count goes from 4 to 5.
        assertTrue(idleUntil(() -> text(root, R.id.likeCount).equals("5")));

        // Rerouted to one comment, so load-more asks for page 2 and appends it: 2 + 1 = 3 rows.
        backend.route("/api/comment/list", page(3, 3));
        pane.onLoadMore(root.findViewById(R.id.refresh));
        assertEquals("2", next("/api/comment/list").getRequestUrl().queryParameter("page"));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));

        // Opens the comment input dialog, which the next steps fill in and send.
        root.findViewById(R.id.letmeSay).performClick();
        assertTrue(pane.getCommentDialogFram().isShowing());
        ((TextView) pane.getCommentDialogFram().getContentView().findViewById(R.id.commentInput)).setText("精彩");
        pane.getCommentDialogFram().getContentView().findViewById(R.id.commentSend).performClick();
        RecordedRequest posted = next("/api/comment/add");
        assertEquals("21", field(posted, "articleid"));
        assertEquals("精彩", field(posted, "content"));
        assertTrue(idleUntil(() -> !pane.getCommentDialogFram().isShowing()));
        // After the post is sent and the dialog closes, two seconds of idling let the pane ask for
        // page 1 again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("1", next("/api/comment/list").getRequestUrl().queryParameter("page"));
    }

    @Test
    public void followTogglesTheAuthorAndAFailedFirstPageShowsTheNetState() throws Exception {
        backend.route("/api/spider/attention", "{\"state\":true}");
        ShanShiPinMicroLiveComment pane = open(0);
        View root = pane.mRootView;
        View state = root.findViewById(R.id.mLoadingView);
        assertTrue(idleUntil(() -> app.getString(R.string.state_no_net).equals(text(state, R.id.state_text))));
        assertEquals(View.VISIBLE, state.getVisibility());
        ImageView follow = root.findViewById(R.id.attention);
        follow.performClick();
        // The follow is sent for the pane's author, s9.
        assertEquals("s9", field(next("/api/spider/attention"), "spider_user_id"));
        assertTrue(idleUntil(follow::isSelected));
    }

    /** The micro-live page: the comments and intro tabs over their pages. */
    @Test
    public void theMicroLivePageHasCommentAndIntroTabs() {
        // Built without an intent.
        ShanShiPinWeiZhiBoActivity page = Robolectric.buildActivity(ShanShiPinWeiZhiBoActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpager_comment_and_brief);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("评论", pager.getAdapter().getPageTitle(0));
        // The first fragment, a LeftFragment, is already resumed after setup.
        assertTrue(((LeftFragment) page.getSupportFragmentManager().getFragments().get(0)).isResumed());
        // Taps the tab titled 简介 in the indicator; idling lets the pager switch to page 1.
        find(page.findViewById(R.id.magic_indicator), "简介").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given text, or null. contentEquals compares the characters, so styled text still matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
