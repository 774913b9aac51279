/*
 * Tests the comment list screen and its reply list against a local backend. Before each test, user
 * u1 is saved and a server config is applied. A test registers the list body through comments(),
 * opens the screen with open(), and then reads rows by child index in the laid-out RecyclerView.
 * next() pulls recorded requests by path while running the main looper, so requests sent from
 * posted work are still seen. The cases cover showing and liking a comment, unliking as switched
 * by cancelSupport, the copy and delete sheet, a failed load with retry and guest login, and the
 * reply list closing on delete.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class XCommentActivityTest {
    /**
     * The format slots, in order, are uid (%s), issupport (%d) and area_grade (%s). Comment id 31,
     * 3 supports, replyCount 5 and one inline reply are fixed; the like counts checked later, 4
     * and 2, are 3 plus or minus one.
     */
    static final String COMMENT = "{\"commentid\":31,\"uid\":\"%s\",\"nickname\":\"老张\",\"content\":\"说得好\","
            + "\"created_format\":\"1小时前\",\"supports\":3,\"issupport\":%d,\"area_grade\":\"%s\","
            + "\"addUserLeaveFlag\":\"1\",\"topFlag\":1,\"replyCount\":5,\"reply\":[{\"reply_id\":\"r1\",\"uid\":\"u3\","
            + "\"nickName\":\"小李\",\"content\":\"同意\",\"reply_nickname\":\"老张\",\"supports\":0}]}";
    /**
     * Started fresh in setUp and shut down in tearDown for every test.
     */
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"我\"}"));
        // Each test starts with cancelSupport 0. The unlike test switches it to 1 before opening,
        // then back to 0 before reopening.
        config(0);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    void config(int cancelSupport) throws Exception {
        // Every call rebuilds the whole server config, so is_area and area_type are sent again
        // together with the new cancelSupport value.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"is_area\":1,\"area_type\":\"1,2\",\"cancelSupport\":"
                + cancelSupport + "}"), false, app);
    }

    void comments(String uid, int issupport, String area) {
        // Replaces the list route, so a second call, as in the retry test, changes what the next
        // load returns.
        backend.route("/api/comment/list", "{\"state\":true,\"data\":{\"list\":[" + String.format(COMMENT, uid, issupport, area) + "]}}");
    }

    /** Opens the comments as the short-video screen does: the article under "data". */
    XCommentActivity open() {
        // Id 7 is the value that must come back as the articleid query of the list request.
        ArticleItem article = new ArticleItem();
        article.setId(7);
        article.setTitle("新闻标题");
        article.setUrl("http://news.example/7");
        // The cast fixes which putExtra overload carries the article under the "data" key.
        Intent intent = new Intent(app, XCommentActivity.class).putExtra("data", (Parcelable) article);
        XCommentActivity screen = Robolectric.buildActivity(XCommentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentList);
        // Returns once rows exist or the loading image shows. This lets the same helper serve the
        // failure test, where no rows ever arrive.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > 0 || screen.loading.imageLoading.getVisibility() == View.VISIBLE));
        // The raw ints act as UNSPECIFIED measure specs with those sizes. The explicit measure and
        // layout create the child views that row() reads by index.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The index counts laid-out child views, not comments. With one comment and one inline reply,
     * 0 is the comment, 1 the reply and 2 the row that links to all replies.
     */
    static View row(XCommentActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.commentList)).getChildAt(position);
    }

    /** The next request to the path; the main looper runs meanwhile. */
    RecordedRequest next(String path) throws InterruptedException {
        // There is a 10 s budget overall. Each 10 ms poll that gets no request idles the main
        // looper once, so queued callbacks can send theirs. Requests to other paths are dropped,
        // so a later call cannot see requests that were skipped here.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = backend.server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request == null) shadowOf(android.os.Looper.getMainLooper()).idle();
            else if (request.getRequestUrl().encodedPath().equals(path)) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void commentsShowWithRepliesAndALikeCountsUp() throws Exception {
        // The author u2 is not the saved user u1, issupport 0 means the comment is not yet liked,
        // and the area has two parts.
        comments("u2", 0, "广东,广州");
        backend.route("/api/comment/support", "{\"state\":true}");
        XCommentActivity screen = open();
        // The list request must carry the article id that open() put in the Intent.
        assertEquals("7", next("/api/comment/list").getRequestUrl().queryParameter("articleid"));
        View comment = row(screen, 0);
        assertEquals("老张", text(comment, R.id.commentUser));
        assertEquals("说得好", text(comment, R.id.commentContent));
        // The two-part area is shown with its names joined and no comma. Compare the three-part
        // area in the delete test.
        assertEquals("广东广州", text(comment, R.id.commentArea));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.authorLogo).getVisibility());
        assertEquals(View.VISIBLE, comment.findViewById(R.id.top_logo).getVisibility());
        assertTrue(text(row(screen, 1), R.id.commentUser).contains("回复 老张"));
        // The link shows the replyCount of 5, even though the body has only one inline reply.
        assertEquals("查看全部 5条回复", text(row(screen, 2), R.id.openReplyList));

        // issupport is 0, so the tap likes. The form carries the comment id 31, type 3 and the
        // user id, and the count goes from 3 to 4 after the success reply.
        comment.findViewById(R.id.likeAction).performClick();
        RecordedRequest like = next("/api/comment/support");
        assertEquals("31", field(like, "id"));
        assertEquals("3", field(like, "type"));
        assertEquals("u1", field(like, "uid"));
        assertTrue(idleUntil(() -> text(comment, R.id.likeNum).equals("4")));

        // The see-all row opens the reply list with the comment parcelled under NEWS_COMMENT_ITEM.
        row(screen, 2).findViewById(R.id.openReplyList).performClick();
        Intent replies = shadowOf(screen).getNextStartedActivity();
        assertEquals(XReplyListActivity.class.getName(), replies.getComponent().getClassName());
        assertNotNull(replies.getParcelableExtra("NEWS_COMMENT_ITEM"));
    }

    @Test
    public void aLikedCommentIsUnlikedOnlyWhereTheServerAllowsIt() throws Exception {
        // cancelSupport is 1 and issupport is 1, so the tap sends cancel_support and the count
        // drops from 3 to 2.
        config(1);
        comments("u2", 1, "");
        backend.route("/api/comment/cancel_support", "{\"state\":true}");
        XCommentActivity screen = open();
        View comment = row(screen, 0);
        comment.findViewById(R.id.likeAction).performClick();
        assertEquals("31", field(next("/api/comment/cancel_support"), "id"));
        assertTrue(idleUntil(() -> text(comment, R.id.likeNum).equals("2")));
        // The first screen is finished before a second one opens under the other config.
        screen.finish();

        // With cancelSupport 0, the same liked comment sends support instead, and the route
        // answers state false. The had_press_like toast appears and the count stays at 3.
        config(0);
        backend.route("/api/comment/support", "{\"state\":false}");
        XCommentActivity again = open();
        row(again, 0).findViewById(R.id.likeAction).performClick();
        next("/api/comment/support");
        assertTrue(idleUntil(() -> app.getString(R.string.had_press_like).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("3", text(row(again, 0), R.id.likeNum));
    }

    @Test
    public void theActionSheetCopiesAndDeletesTheUsersOwnComment() throws Exception {
        // The comment's uid matches the saved user u1, so the sheet must offer delete.
        comments("u1", 0, "北京,北京,朝阳");
        backend.route("/api/comment/delete", "{\"state\":true}");
        XCommentActivity screen = open();
        assertEquals("北京", text(row(screen, 0), R.id.commentArea));
        // A tap on the content opens the action sheet as the latest dialog.
        row(screen, 0).findViewById(R.id.commentContent).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.deleteTxt).getVisibility());
        sheet.findViewById(R.id.copyTxt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("说得好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A second tap on the content opens a fresh sheet for the delete.
        row(screen, 0).findViewById(R.id.commentContent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).performClick();
        // Waiting for the delete already skipped the first list load, so the list request found
        // next is a reload made after the delete.
        RecordedRequest delete = next("/api/comment/delete");
        assertEquals("31", field(delete, "id"));
        assertEquals("u1", field(delete, "uid"));
        next("/api/comment/list");
    }

    @Test
    public void aGuestIsSentToLoginAndAFailedLoadRetriesOnATap() throws Exception {
        // Logged out, with the list route failing with HTTP 500, so open() returns on the loading
        // image instead of on rows.
        UserInfo.loginOut(app);
        backend.route("/api/comment/list", new MockResponse().setResponseCode(500));
        XCommentActivity screen = open();
        assertEquals(View.VISIBLE, screen.loading.imageLoading.getVisibility());

        // The route is swapped to a good body before the tap. The retry then gives three rows: the
        // comment, its inline reply and the see-all link.
        comments("u2", 0, "");
        screen.loading.getRoot().performClick();
        assertTrue(idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.commentList)).getAdapter().getItemCount() == 3));
        assertEquals(View.GONE, screen.loading.getRoot().getVisibility());

        // As a guest, the write tap starts the login activity, not a comment editor.
        screen.findViewById(R.id.writeComment).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.fenralia.app.reslib.util.ModuleReferenceConfig.LoginActivity, login.getComponent().getClassName());
    }

    @Test
    public void theReplyListShowsAllRepliesAndClosesWhenItsCommentIsDeleted() throws Exception {
        // The comment belongs to u1, so its sheet in the reply list also offers delete.
        comments("u1", 0, "");
        // Two replies; only r1 has supports (2), which the first reply row shows.
        backend.route("/api/comment/reply_list", "{\"state\":true,\"data\":{\"list\":[{\"reply_id\":\"r1\",\"uid\":\"u3\","
                + "\"nickName\":\"小李\",\"content\":\"同意\",\"supports\":2},{\"reply_id\":\"r2\",\"uid\":\"u4\",\"nickName\":\"小王\",\"content\":\"好\"}]}}");
        backend.route("/api/comment/delete", "{\"state\":true}");
        XCommentActivity comments = open();
        row(comments, 2).findViewById(R.id.openReplyList).performClick();
        Intent intent = shadowOf(comments).getNextStartedActivity();
        // The Intent from the comment screen is replayed, so the reply list gets the parcelled
        // comment 31.
        XReplyListActivity screen = Robolectric.buildActivity(XReplyListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentList);
        // Three rows: the parent comment at the top, then both replies from the reply_list route.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The reply list asks for the replies of comment 31, the id of the parcelled comment.
        assertEquals("31", next("/api/comment/reply_list").getRequestUrl().queryParameter("commentid"));
        assertEquals("说得好", text(row(screen, 0), R.id.commentContent));
        assertEquals("2", text(row(screen, 1), R.id.likeNum));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.likeAction).getVisibility());

        row(screen, 0).findViewById(R.id.commentContent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).performClick();
        // Deleting the parent comment from its own sheet ends the reply list; the wait succeeds
        // once the activity is finishing.
        assertTrue(idleUntil(screen::isFinishing));
    }
}
