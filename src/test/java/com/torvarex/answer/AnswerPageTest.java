/*
 * Exercises the question-answer screen under Robolectric with a local backend that serves one
 * question, a three-answer list and per-answer detail pages. The tests open the list and tap into
 * a paged single-answer view, then load the following answer. They also check that praise, follow,
 * write and comment actions send the expected ids and open the expected screens. A last test
 * checks the loading dialog and the failure toast. setUp saves a signed-in user, so actions pass
 * the login check until a test clears that record. The take helper idles the main looper between
 * waits, so work queued on the main thread runs while the test blocks for a request.
 */
package com.torvarex.answer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.activity.CommentActivity;
import com.fenralia.app.user.model.UserInfo;
import com.google.android.answer.R;
import com.torvarex.answer.activity.AnswerListActivity;
import com.torvarex.answer.activity.RichEditorActivity;
import com.torvarex.answer.view.AnswerItemView;
import com.torvarex.answer.view.AnswerRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // The saved userid u1 is what praise requests carry as uid.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"小王\"}"));
        // The formatted counts 6, 4 and 100 fill the list header, and replayNumber_format 3 fills
        // the "all answers" notice on the page.
        backend.route("/api/answer/question/5", "{\"state\":true,\"result\":{\"data\":{\"id\":5,\"title\":\"两会有哪些看点？\","
                + "\"textContent\":\"说说看\",\"replayNumber_format\":\"3\",\"praiseCount_format\":\"6\",\"commentCount_format\":\"4\",\"hitCount_format\":\"100\"}}}");
        // The three answers are text only, one with imgMap and one with videoMap, so each row
        // layout can be checked.
        backend.route("/api/answer/answer_list", "{\"state\":true,\"data\":{\"meta\":[{\"id\":11,\"nickName\":\"甲\",\"textContent\":\"文字答\"},"
                + "{\"id\":12,\"nickName\":\"乙\",\"textContent\":\"图答\",\"imgMap\":[{\"url\":\"http://img.example/2.jpg\"}]},"
                + "{\"id\":13,\"nickName\":\"丙\",\"textContent\":\"视频答\",\"videoMap\":[{\"img\":\"http://img.example/3.jpg\"}]}]}}");
        // Each detail response pairs an answer with the one after it, so loading more from answer
        // 11 reaches answer 12.
        backend.route("/api/answer/answer/11", pair(answer(11, "甲", 77), answer(12, "乙", 78)));
        backend.route("/api/answer/answer/12", pair(answer(12, "乙", 78), answer(13, "丙", 79)));
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * relaId carries the author id, which a follow from the page sends as concern_id (77 for
     * answer 11). The content is a one-paragraph HTML string that the page's WebView receives
     * verbatim. Names are spliced in unescaped.
     */
    static String answer(int id, String name, int userId) {
        return "{\"id\":" + id + ",\"relaId\":" + userId + ",\"nickName\":\"" + name + "\",\"avatar\":\"\",\"content\":\"<p>" + name + "的回答</p>\","
                + "\"praiseCount_format\":\"7\",\"commentCount_format\":\"1\"}";
    }

    static String pair(String answer, String next) {
        return "{\"state\":true,\"data\":{\"meta\":[" + answer + "," + next + "]}}";
    }

    /** The screen as an answer page's "all answers" starts it. */
    AnswerListActivity start() {
        return Robolectric.buildActivity(AnswerListActivity.class, new Intent(app, AnswerListActivity.class).putExtra("interaction_id", 5)
                .putExtra("title", "两会有哪些看点？").putExtra("content", "说说看")).setup().get();
    }

    /**
     * A 1600-pixel height leaves room for every row of the three-answer list, and for the page's
     * inner list, to bind.
     */
    static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The pager shows one AnswerItemView at a time as its first child, and null means no page has
     * been added yet.
     */
    static AnswerItemView page(AnswerListActivity a) {
        ViewGroup pager = a.findViewById(R.id.answer_pager);
        return pager.getChildCount() == 0 ? null : (AnswerItemView) pager.getChildAt(0);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to five seconds, idling the main looper before each 50 ms wait. Requests to
     * other paths are consumed and dropped, so a later take cannot see them. It returns null on
     * timeout, and the callers' dereference then fails the test.
     */
    RecordedRequest take(String path) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecordedRequest r = backend.server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r != null && r.getRequestUrl().encodedPath().equals(path)) return r;
        }
        return null;
    }

    @Test
    public void theAnswersOfAQuestionOpenOnePageAtATimeAndPullOnToTheNext() throws Exception {
        AnswerListActivity a = start();
        // The first list request asks for page 1 of 20 for question 5.
        HttpUrl list = take("/api/answer/answer_list").getRequestUrl();
        assertEquals("5 1 20", list.queryParameter("interaction_id") + " " + list.queryParameter("page") + " " + list.queryParameter("perPage"));
        RecyclerView answers = a.findViewById(R.id.answer_list);
        // Row 2 is the last of the three answers, so once it is bound all rows are.
        assertTrue(idleUntil(() -> row(answers, 2) != null));
        assertEquals("6 赞同 · 4 评论 · 100 浏览", text(a.getWindow().getDecorView(), R.id.answer_list_counts));
        assertEquals("甲", text(row(answers, 0), R.id.text_name));
        // Only answers with images or videos have the matching view. The text-only row lacks it,
        // so findViewById yields null.
        assertNull(row(answers, 0).findViewById(R.id.image_answer));
        assertNotNull(row(answers, 1).findViewById(R.id.image_answer));
        assertNotNull(row(answers, 2).findViewById(R.id.image_video));

        // Opening an answer fills the pager from /api/answer/answer/11.
        row(answers, 0).performClick();
        assertTrue(idleUntil(() -> page(a) != null));
        AnswerItemView first = laidOut(page(a));
        assertEquals("甲", text(first, R.id.userName));
        assertEquals("查看全部3个回答 >", text(first, R.id.notice));
        // The page's inner list puts the answer HTML in a WebView at position 0. Its last
        // loadDataWithBaseURL data equals the content field of the detail.
        WebView content = ((RecyclerView) first.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.webview);
        assertEquals("<p>甲的回答</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);

        ((AnswerRefreshLayout) first.findViewById(R.id.refresh)).autoLoadMore();
        // Loading more swaps in a new page for the next answer, so the test waits for a first
        // child that is non-null and differs from the old page.
        assertTrue(idleUntil(() -> page(a) != first && page(a) != null));
        assertEquals("乙", text(page(a), R.id.userName));
        // Back hides the pager and leaves the list screen in place.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.answer_pager).getVisibility());
    }

    @Test
    public void praiseAndFollowsSendTheirIdsAndTurnTheLabelsAndTheButtonsOpenTheirScreens() throws Exception {
        // The praise reply carries the new count "8", shown in the button label, and a message
        // that becomes the toast.
        backend.route("/api/answer/praise", "{\"state\":true,\"result\":{\"message\":\"点赞成功\",\"data\":\"8\"}}");
        backend.route("/api/answer/concern", "{\"state\":true}");
        AnswerListActivity a = start();
        RecyclerView answers = a.findViewById(R.id.answer_list);
        assertTrue(idleUntil(() -> row(answers, 0) != null));
        row(answers, 0).performClick();
        assertTrue(idleUntil(() -> page(a) != null));
        AnswerItemView page = page(a);
        View bar = page.findViewById(R.id.bottomView);

        bar.findViewById(R.id.doPraise).performClick();
        RecordedRequest praise = take("/api/answer/praise");
        // relation_id is the answer id and uid is the saved user.
        assertEquals("11 u1", field(praise, "relation_id") + " " + field(praise, "uid"));
        assertTrue(idleUntil(() -> "赞同 8".equals(text(bar, R.id.doPraise))));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.focusTv).performClick();
        RecordedRequest question = take("/api/answer/concern");
        // Following the question sends its id 5 with type 2. Following the author below sends the
        // relaId 77 from answer 11's detail.
        assertEquals("5 2", field(question, "concern_id") + " " + field(question, "type"));
        assertTrue(idleUntil(() -> "已关注".equals(text(page, R.id.focusTv))));
        page.findViewById(R.id.attention).performClick();
        assertEquals("77", field(take("/api/answer/concern"), "concern_id"));
        assertTrue(idleUntil(() -> "已关注".equals(text(page, R.id.attention))));

        page.findViewById(R.id.answer).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(RichEditorActivity.class.getName(), write.getComponent().getClassName());
        // The write button passes the question id and title to the editor.
        assertEquals(5, write.getIntExtra("interaction_id", 0));
        assertEquals("两会有哪些看点？", write.getStringExtra("questionTitle"));
        bar.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(7, comments.getIntExtra("type", 0));

        // An empty user record signs the user out for the rest of the test.
        UserInfo.saveUserInfo(app, new JSONObject("{}"));
        bar.findViewById(R.id.doPraise).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login screen is compared by its class name string.
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListShowsProgressWhileItLoadsAndSaysWhenItFails() throws Exception {
        // A 500 delayed by 300 ms keeps the request pending long enough to see the progress dialog
        // before the failure arrives.
        backend.route("/api/answer/answer_list", new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        AnswerListActivity a = start();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The dialog is dismissed once the failure has been handled.
        assertFalse(progress.isShowing());
    }
}
