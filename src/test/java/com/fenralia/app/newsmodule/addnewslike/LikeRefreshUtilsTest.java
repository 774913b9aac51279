/*
 * Tests LikeRefreshUtils.getLikeStatus together with the like wiring that
 * NewsLikePresenter.initLikes puts on an ImageView and a TextView for article 9, which has 4
 * supports. The test class is itself the presenter's ILikesNumUpdate view: it collects success
 * receivers and a "fault" marker in results, so a test can wait for the outcome of a tap. Each
 * test sets cancelSupport first. As the tests show, this switch decides whether the user's like
 * state is fetched from the server and whether a tap on a liked view cancels or likes. next()
 * waits for requests by path while the main looper runs.
 */
package com.fenralia.app.newsmodule.addnewslike;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.SupportReciver;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** The like button of an article as the video screens join it: initLikes, then the user's state. */
@RunWith(RobolectricTestRunner.class)
public class LikeRefreshUtilsTest implements ILikesNumUpdate {
    LocalBackend backend;
    Application app;
    Activity screen;
    ImageView like;
    TextView count;
    NewsLikePresenter presenter;
    /**
     * Its id and count are set in setUp before initLikes reads them.
     */
    ArticleItem article = new ArticleItem();
    /**
     * Filled from the callbacks on the main looper; tests wait on its size.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\"}"));
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        like = new ImageView(screen);
        count = new TextView(screen);
        // The test passes itself as the view, so like results arrive in the overrides below.
        presenter = new NewsLikePresenter(screen, this);
        article.setId(9);
        article.setSupportCount(4);
        // The count label shows the article's 4 supports as soon as this returns, before any
        // server call.
        NewsLikePresenter.initLikes(presenter.addLikeDataInvoke, like, count, article, screen, false, 1);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    void cancelSupport(int value) throws Exception {
        // Replaces the whole server config, so only cancelSupport is set after each call.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"cancelSupport\":" + value + "}"), false, app);
    }

    @Override
    public void updateLikesNum(int num) {
    }

    @Override
    public void updateLikesFault(Object reciver) {
        // A plain string marker, which is why results holds Object rather than one receiver type.
        results.add("fault");
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        results.add(reciver);
    }

    /** The next request to the path; the main looper runs meanwhile. */
    RecordedRequest next(String path) throws InterruptedException {
        // A 10 s budget; polls that find nothing idle the main looper once. Requests to other
        // paths are dropped.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = backend.server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request == null) shadowOf(android.os.Looper.getMainLooper()).idle();
            else if (request.getRequestUrl().encodedPath().equals(path)) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void theUsersLikeMarksTheViewAndATapTakesItBack() throws Exception {
        cancelSupport(1);
        // The status reports isSupport 1, so the view must end up selected.
        backend.route("/api/article/support_status", "{\"state\":true,\"data\":{\"isSupport\":1}}");
        backend.route("/api/article/cancel_support", "{\"state\":true}");
        assertEquals("4", count.getText().toString());
        // The cast to StatusListener picks which getLikeStatus overload receives the null
        // listener.
        LikeRefreshUtils.getLikeStatus(screen, 9L, presenter, 1, (StatusListener) null, like);
        RecordedRequest status = next("/api/article/support_status");
        assertEquals("9", status.getRequestUrl().queryParameter("articleid"));
        assertEquals("u1", status.getRequestUrl().queryParameter("userid"));
        assertTrue(idleUntil(like::isSelected));
        assertEquals(1, presenter.getIsSupport());

        // With cancelSupport 1, a tap on the liked view sends cancel_support with articleid 9 and
        // type 1. The success receiver that reaches results has state true.
        like.performClick();
        RecordedRequest cancel = next("/api/article/cancel_support");
        assertEquals("9", field(cancel, "articleid"));
        assertEquals("1", field(cancel, "type"));
        assertTrue(idleUntil(() -> results.size() == 1));
        assertTrue(((AddLikeDataInvoke.AddLikeDataReciver) results.get(0)).state);
    }

    @Test
    public void withoutTakingBackNoStateIsAskedAndATapLikes() throws Exception {
        // With cancelSupport 0 the call finishes at once: the view is cleared and the listener
        // gets isSupport 1 before any looper idle.
        cancelSupport(0);
        backend.route("/api/article/support", "{\"state\":true}");
        like.setSelected(true);
        SupportReciver[] told = new SupportReciver[1];
        LikeRefreshUtils.getLikeStatus(screen, 9L, presenter, 1, reciver -> told[0] = reciver, like);
        assertFalse(like.isSelected());
        assertEquals(1, told[0].isSupport);
        assertEquals(1, presenter.getIsSupport());

        // A request count of 1 shows the support call was the only request, so no status was
        // fetched.
        like.performClick();
        assertEquals("u1", field(next("/api/article/support"), "uid"));
        assertEquals(1, backend.server.getRequestCount());
    }

    @Test
    public void aBadReplyClearsTheStateAndAGuestIsSentToLogin() throws Exception {
        cancelSupport(1);
        // A body that is not JSON makes the listener receive null and the view lose its selection.
        backend.route("/api/article/support_status", "not json");
        like.setSelected(true);
        // Starts as a non-null marker, so the wait below sees the change to null.
        Object[] told = {"none"};
        LikeRefreshUtils.getLikeStatus(screen, 9L, presenter, 1, reciver -> told[0] = reciver, like);
        assertTrue(idleUntil(() -> told[0] == null));
        assertFalse(like.isSelected());

        UserInfo.loginOut(app);
        // The count taken here shows that the guest's status call and tap send nothing more to the
        // server.
        int sent = backend.server.getRequestCount();
        LikeRefreshUtils.getLikeStatus(screen, 9L, presenter, 1, (StatusListener) null, like);
        // As a guest, the tap starts the login activity instead of sending a like.
        like.performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModuleReferenceConfig.LoginActivity, login.getComponent().getClassName());
        assertEquals(sent, backend.server.getRequestCount());
    }
}
