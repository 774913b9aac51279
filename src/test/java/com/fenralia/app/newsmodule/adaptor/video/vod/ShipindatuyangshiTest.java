/*
 * Puts one big-image video row into a RecyclerView built by hand inside a plain FragmentActivity,
 * bound to a single article parsed from JSON, and checks what its taps do. The row's play callback
 * hands the row root, the player container and the article to a VideoListPlayerUtil, so a play tap
 * moves the player into that row. setUp turns on the static login_play flag, and tearDown sets it
 * back to 0 so later tests are not affected. With no saved user, the play tap leads to login;
 * after a user is saved, the labels and the like, follow, comment, author and popup taps are
 * checked against the local backend.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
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

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/**
 * The big-image video row. No list adapter of the checkout creates it, so the test holds it in a
 * list of its own, with the row player of the list pages (VideoListPlayerUtil) behind its play taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipindatuyangshiTest {
    LocalBackend backend;
    Application app;
    FragmentActivity screen;
    RecyclerView list;
    /**
     * Taken after layout at adapter position 0; each test acts on this holder's views.
     */
    Shipindatuyangshi row;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{\"support\":1}}"), false, app);
        // A static flag that outlives the test, so tearDown resets it.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 1;
        // Article 5 with commentCount 3 and supportCount 4, which the comment and like labels
        // show. Its spider_user a5, with isAttention 0, is the author that the follow and author
        // taps use.
        ArticleItem item = ArticleItem.parse(new JSONObject("{\"id\":5,\"type\":5,\"title\":\"江边\",\"prop4\":\"00:30\","
                + "\"url\":\"http://v.example/5.mp4\",\"tagsflag\":1,\"isComment\":\"1\",\"commentCount\":3,\"supportCount\":4,"
                + "\"spider_user\":{\"userId\":\"a5\",\"userNickName\":\"江边号\",\"isAttention\":0}}"));
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // One player util is bound to this activity and list and shared by every row the adapter
        // creates.
        VideoListPlayerUtil player = new VideoListPlayerUtil(screen, list);
        list.setAdapter(new RecyclerView.Adapter<Shipindatuyangshi>() {
            @Override
            public Shipindatuyangshi onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipindatuyangshi, parent, false);
                // The callback receives the row root, the player container and the bound article.
                // It attaches the player to the container, then gives it c1 and the article.
                return new Shipindatuyangshi(view, (root, container, article) -> {
                    // The listener is a Kotlin function type, so the lambda returns
                    // kotlin.Unit.INSTANCE.
                    player.setPlayerContainer(root, container, false, v -> kotlin.Unit.INSTANCE);
                    player.setVideoDetail("c1", article);
                });
            }

            @Override
            public void onBindViewHolder(Shipindatuyangshi holder, int position) {
                // Every bind uses the same parsed article.
                holder.update(item);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        screen.setContentView(list);
        // EXACTLY specs fix the list at 480x1600. The row is then created and
        // findViewHolderForAdapterPosition(0) finds it; without a layout pass that call would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        row = (Shipindatuyangshi) list.findViewHolderForAdapterPosition(0);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 0;
    }

    TextView text(int id) {
        // The generic findViewById infers TextView from the return type.
        return row.itemView.findViewById(id);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeItPlays() {
        // No user is saved in this test, so the play tap meets the login_play check.
        row.itemView.findViewById(R.id.logo).performClick();
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A child count minus two equal to zero means the container still holds only its two own
        // children, with no player added.
        assertEquals(0, ((ViewGroup) row.itemView.findViewById(R.id.ctn)).getChildCount() - 2);
    }

    @Test
    public void theRowPlaysInlineLikesFollowsAndOpensCommentsAndTheAuthor() throws Exception {
        // A user with tokens is saved before any tap, so play, like and follow run as a logged-in
        // user.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"token\":\"t1\",\"cms_access_token\":\"c1\"}"));
        backend.route("/api/article/support", "{\"state\":true}");
        backend.route("/api/spider/attention", "{\"state\":true}");
        assertEquals("江边", text(R.id.tle).getText().toString());
        assertEquals("00:30", text(R.id.vd).getText().toString());
        assertEquals("3", text(R.id.cb).getText().toString());
        assertEquals("江边号", text(R.id.authorName).getText().toString());
        assertEquals("关注", text(R.id.attentionAction).getText().toString());

        row.itemView.findViewById(R.id.logo).performClick();
        ViewGroup ctn = row.itemView.findViewById(R.id.ctn);
        // The last child of the container is the VideoView that the callback attached through the
        // player util.
        assertTrue(ctn.getChildAt(ctn.getChildCount() - 1) instanceof android.widget.VideoView);

        assertEquals("4", text(R.id.lb).getText().toString());
        text(R.id.lb).performClick();
        // takeRequest returns whatever was recorded first, so the path is checked before the
        // fields. The like sends articleid 5, and the label goes from 4 to 5 on success.
        RecordedRequest like = backend.server.takeRequest();
        assertEquals("/api/article/support", like.getRequestUrl().encodedPath());
        assertEquals("5", field(like, "articleid"));
        assertTrue(idleUntil(() -> "5".equals(text(R.id.lb).getText().toString())));

        text(R.id.attentionAction).performClick();
        // Follow sends the author id a5. The label then switches from the follow text to the
        // followed text.
        assertEquals("a5", field(backend.server.takeRequest(), "spider_user_id"));
        assertTrue(idleUntil(() -> "已关注".equals(text(R.id.attentionAction).getText().toString())));

        text(R.id.cb).performClick();
        // Comments open with the article parcelled under "data", the same extra the comment screen
        // test uses.
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(XCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(5, ((ArticleItem) comments.getParcelableExtra("data")).getId());
        text(R.id.authorName).performClick();
        // The author tap opens the author screen with author_id a5.
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaAuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("a5", author.getStringExtra("author_id"));
        row.itemView.findViewById(R.id.sb).performClick();
        // The sb tap shows a popup window, which the application shadow records as its latest
        // popup.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
