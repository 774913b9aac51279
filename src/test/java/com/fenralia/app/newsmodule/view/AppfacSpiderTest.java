/*
 * Shows an AppfacSpider author strip in a plain activity, with hit count and publish date turned
 * on in the server config. show() builds an article by spider s1 and binds it. For a logged-in
 * user, the strip checks follow status over /api/spider/attention/status and unfollows over
 * /api/spider/unattention, and the follow button is disabled while the request runs. For a guest,
 * no request is sent, the follow button asks for login, and the author name opens the author page.
 * updateReads changes the shown count and hides it at zero.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.details.MediaAuthorDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** The author strip of an article: author, follow, date and reads. */
@RunWith(RobolectricTestRunner.class)
public class AppfacSpiderTest {
    LocalBackend backend;
    Application app;
    AppCompatActivity screen;
    AppfacSpider strip;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // Turns on the hit count and publish date, which the strip is expected to show.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"content_show_hit_count\":1,\"content_show_publish_date\":1}"), false, app);
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * The strip is set as the content view so it is attached to the activity before binding.
     * appfac(false) is called after setArticleItem, so the article is already set when it runs.
     */
    void show() {
        ArticleItem article = new ArticleItem();
        article.spider_user = new Spider();
        article.spider_user.userId = "s1";
        article.spider_user.userNickName = "本地号";
        article.setHitCount(120);
        article.setPublishDate_format("今天 08:00");
        article.setShowreadingcountflag(1);
        strip = new AppfacSpider(screen);
        screen.setContentView(strip);
        strip.setArticleItem(article);
        strip.appfac(false);
    }

    String text(int id) {
        return ((TextView) strip.findViewById(id)).getText().toString();
    }

    @Test
    public void theStripShowsTheAuthorAndAFollowerCanUnfollow() throws Exception {
        // Stores a user with a token. The status route then lists s1, meaning the user already
        // follows this author.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"token\":\"t1\"}"));
        backend.route("/api/spider/attention/status", "{\"state\":true,\"data\":[\"s1\"]}");
        backend.route("/api/spider/unattention", "{\"state\":true}");
        show();
        assertEquals("本地号", text(R.id.spiderAuthor));
        assertEquals("今天 08:00", text(R.id.spiderPushTime));
        assertEquals("120", text(R.id.spHitCount));
        // The follow button is expected to become selected once the status answer arrives.
        assertTrue(idleUntil(() -> strip.getSpiderFollow().isSelected()));
        assertEquals("已关注", text(R.id.spiderFollow));
        assertEquals("s1", backend.server.takeRequest().getRequestUrl().queryParameter("spider_user_ids"));

        // While the unfollow request runs, the button is expected to be unclickable. It becomes
        // clickable again once the label is back to the unfollowed text.
        strip.getSpiderFollow().performClick();
        assertFalse(strip.getSpiderFollow().isClickable());
        RecordedRequest unfollow = backend.server.takeRequest();
        assertEquals("/api/spider/unattention", unfollow.getRequestUrl().encodedPath());
        // The author id is expected as the spider_user_id field of the unfollow request.
        assertEquals("s1", field(unfollow, "spider_user_id"));
        assertTrue(idleUntil(() -> "关注".equals(text(R.id.spiderFollow))));
        assertTrue(strip.getSpiderFollow().isClickable());

        strip.updateReads(42);
        assertEquals("42", text(R.id.spHitCount));
        // A count of zero is expected to hide the reads view instead of showing 0.
        strip.updateReads(0);
        assertEquals(View.GONE, strip.findViewById(R.id.spHitCount).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLoginAndTheAuthorOpensTheirPage() {
        show();
        // Without a stored user, the strip is expected to send no status request.
        assertEquals(0, backend.server.getRequestCount());
        strip.getSpiderFollow().performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ModuleReferenceConfig.LoginActivity, login.intent.getComponent().getClassName());
        // The login screen is expected to be started with the strip's own SPIDER_LOGIN request
        // code.
        assertEquals(AppfacSpider.SPIDER_LOGIN, login.requestCode);

        strip.getSpiderAuthor().performClick();
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
    }
}
