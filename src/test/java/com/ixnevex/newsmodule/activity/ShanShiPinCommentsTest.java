/*
 * Drives the comment row adaptor, the reply-list screen and CommentActivity against a local HTTP
 * backend, asserting both the requests they send and what they render. Each test routes canned
 * JSON for an API path, builds a screen, acts on a view, then uses next to wait for the matching
 * request while pumping the main looper so response callbacks reach the views. setUp logs a user
 * in and sets cancelSupport to 0 before every test; config can change it mid-test because the
 * server config is global.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.CommentActivity;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.torvarex.project.shanshipin.listadpter.CommentAdaptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** The ShanShiPin comment rows (CommentAdaptor), the comment detail and the comments of an answer. */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinCommentsTest {
    /**
     * Template for one reply: the index fills the id, nickname and content slots, and the last
     * slot takes a reply_nickname string.
     */
    static final String REPLY = "{\"reply_id\":\"r%d\",\"nickName\":\"小%d\",\"content\":\"回复%d\",\"reply_nickname\":\"%s\"}";
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // A saved user makes the like taps go to the server; the guest case below logs out first.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"我\"}"));
        // cancelSupport 0 is the baseline; the test about taking likes back sets it to 1 first.
        config(0);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    void config(int cancelSupport) throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"cancelSupport\":" + cancelSupport + "}"), false, app);
    }

    static String replies(int from, int to) {
        StringBuilder sb = new StringBuilder("[");
        // Only the first reply gets a reply_nickname, the others an empty one; replies(1, 3)
        // yields ids r1 to r3.
        for (int i = from; i <= to; i++) sb.append(i > from ? "," : "").append(String.format(REPLY, i, i, i, i == from ? "老张" : ""));
        return sb.append("]").toString();
    }

    /**
     * Comment 31 with 3 supports and a replyCount of 5, but only three replies inlined; issupport
     * marks whether the current user already liked it.
     */
    static NewsCommentItem comment(int issupport) throws Exception {
        return NewsCommentItem.parse(new JSONObject("{\"commentid\":31,\"nickname\":\"老张\",\"content\":\"说得好\",\"supports\":3,"
                + "\"issupport\":" + issupport + ",\"replyCount\":5,\"reply\":" + replies(1, 3) + "}"));
    }

    /** The rows of a comment list: the adaptor in a list on a screen. */
    View row(Activity host, NewsCommentItem item) {
        CommentAdaptor adaptor = new CommentAdaptor(host, Collections.singletonList(item));
        adaptor.newsTitle = "新闻标题";
        ListView list = new ListView(host);
        list.setAdapter(adaptor);
        host.setContentView(list);
        // Without measure and layout the ListView creates no children, so getChildAt(0) would be
        // null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Polls the mock server in 10 ms slices for up to ten seconds, idling the main looper whenever
     * nothing arrived so posted callbacks can run and send further requests; requests to other
     * paths are consumed and dropped.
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

    @Test
    public void aCommentRowShowsItsFirstRepliesLikesAndOpensTheDetail() throws Exception {
        backend.route("/api/comment/support", "{\"state\":true}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View row = row(host, comment(0));
        assertEquals("老张", text(row, R.id.commentUser));
        assertEquals("说得好", text(row, R.id.commentContent));
        ListView replies = row.findViewById(R.id.list_recoment);
        // Three replies are inlined, but the row previews only two.
        assertEquals(2, replies.getAdapter().getCount());
        replies.measure(1000, 1000);
        replies.layout(0, 0, 1000, 1000);
        // The first reply carries a reply_nickname, so its user line reads as a reply to that
        // name.
        assertTrue(text(replies.getChildAt(0), R.id.commentUser).contains("回复 老张"));
        // The show-all label uses replyCount 5, not the three replies inlined.
        assertEquals("查看全部5条回复", text(row, R.id.tx_showAll_recoment));

        row.findViewById(R.id.likeAction).performClick();
        RecordedRequest like = next("/api/comment/support");
        assertEquals("POST", like.getMethod());
        assertEquals("31", field(like, "id"));
        // The like posts comment id 31 with type 3, and the shown count moves from supports 3 to 4
        // once the response is handled.
        assertEquals("3", field(like, "type"));
        assertTrue(idleUntil(() -> text(row, R.id.likeNum).equals("4")));

        row.findViewById(R.id.commentContent).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // The show-all link opens the reply list with the whole comment as the parent extra.
        row.findViewById(R.id.tx_showAll_recoment).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentReplyListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, ((NewsCommentItem) detail.getParcelableExtra("parent")).getCommentid());
    }

    @Test
    public void theDetailShowsTheCommentPagesItsRepliesAndPostsAReply() throws Exception {
        // Page 1 of 2 with three replies; on start the screen must ask for commentid 31 and page
        // 1.
        backend.route("/api/comment/reply_list", "{\"state\":true,\"data\":{\"page\":1,\"pages\":2,\"list\":" + replies(1, 3) + "}}");
        backend.route("/api/comment/add", "{\"state\":true}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        row(host, comment(0)).findViewById(R.id.tx_showAll_recoment).performClick();
        CommentReplyListActivity screen = Robolectric.buildActivity(CommentReplyListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecordedRequest first = next("/api/comment/reply_list");
        assertEquals("31", first.getRequestUrl().queryParameter("commentid"));
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        assertTrue(idleUntil(() -> screen.mReplaysAdapter.getCount() == 3));
        assertEquals("说得好", text(screen.convertView, R.id.commentContent));
        // The header view shows the comment but keeps its inline reply preview hidden.
        assertFalse(screen.convertView.findViewById(R.id.container_recoment).isShown());

        // Rerouted before onLoadMore so the second request returns page 2 with replies 4 and 5,
        // making 3 + 2 = 5 rows.
        backend.route("/api/comment/reply_list", "{\"state\":true,\"data\":{\"page\":2,\"pages\":2,\"list\":" + replies(4, 5) + "}}");
        screen.onLoadMore();
        assertEquals("2", next("/api/comment/reply_list").getRequestUrl().queryParameter("page"));
        assertTrue(idleUntil(() -> screen.mReplaysAdapter.getCount() == 5));

        screen.lemesaylinly.performClick();
        assertTrue(screen.commentDialogFram.isShowing());
        ((TextView) screen.commentDialogFram.getContentView().findViewById(R.id.commentInput)).setText("我也觉得");
        // Sending posts commentid 31 with the typed text, and after that the list is requested
        // again from page 1.
        screen.commentDialogFram.getContentView().findViewById(R.id.commentSend).performClick();
        RecordedRequest reply = next("/api/comment/add");
        assertEquals("31", field(reply, "commentid"));
        assertEquals("我也觉得", field(reply, "content"));
        assertEquals("1", next("/api/comment/reply_list").getRequestUrl().queryParameter("page"));
        // lemesaylinly is visible again once the post has gone through.
        assertTrue(idleUntil(() -> screen.lemesaylinly.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aLikeIsTakenBackOnlyWhereTheServerAllowsItAndAGuestIsSentToLogin() throws Exception {
        // cancelSupport 1 allows taking a like back, and comment(1) starts out already liked.
        config(1);
        backend.route("/api/comment/support", "{\"state\":true}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View row = row(host, comment(1));
        row.findViewById(R.id.likeAction).performClick();
        // An already liked comment sends DELETE on the same path and drops the count from 3 to 2.
        assertEquals("DELETE", next("/api/comment/support").getMethod());
        assertEquals("2", text(row, R.id.likeNum));

        // After logout and with unliking disabled, a guest's tap starts another screen and leaves
        // the count at 3.
        UserInfo.loginOut(app);
        config(0);
        View guestRow = row(host, comment(0));
        guestRow.findViewById(R.id.likeAction).performClick();
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertEquals("3", text(guestRow, R.id.likeNum));
    }

    /** The answer page's "评论" starts CommentActivity with the answer as "data" and type 7. */
    @Test
    public void anAnswersCommentsListWithItsType() throws Exception {
        backend.route("/api/comment/list", "{\"state\":true,\"data\":{\"list\":[{\"commentid\":8,\"nickname\":\"甲\",\"content\":\"好答案\"}]}}");
        ArticleItem answer = new ArticleItem();
        answer.setId(12);
        // The cast picks the Parcelable overload of putExtra; the answer's id 12 must come back as
        // articleid and the type extra 7 as type.
        Intent intent = new Intent(app, CommentActivity.class).putExtra("data", (Parcelable) answer).putExtra("type", 7);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecordedRequest list = next("/api/comment/list");
        assertEquals("12", list.getRequestUrl().queryParameter("articleid"));
        assertEquals("7", list.getRequestUrl().queryParameter("type"));
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.commentList);
        // Polls until the single routed comment reaches the RecyclerView adapter.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 1));
    }
}
