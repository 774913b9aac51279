/*
 * Binds one comment row, item_user_comment set as an activity's content, through
 * UserCommenttItemHolder. The tests check what the row shows, expanding long text, cancelling
 * anonymity and opening the article, plus the FontResizeDialog slider. setUp saves user u1, turns
 * on areas and anonymous comments in the server config, and binds comment 55, which has long
 * content, an area grade and anonymous_flag 1. confirmCancelAnonymous clicks the anonymous badge
 * and then the sure button of the newest popup. Each test routes /api/comment/anonymous beforehand
 * to choose success or refusal.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.newsmodule.model.UserCommentitem;
import com.fenralia.app.newsmodule.view.FontResizeDialog;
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
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

/** A row of the user's own comments, and the text size sheet of the detail pages. */
@RunWith(RobolectricTestRunner.class)
public class UserCommenttItemHolderTest {
    /**
     * Long enough that the bound row shows it cut short with an expand marker at the end, until
     * the content is clicked.
     */
    static final String LONG = "很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论，很长的评论。";
    LocalBackend backend;
    Application app;
    Activity screen;
    View row;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // The row shows this saved nickname as the comment's author.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"nickname\":\"我\"}"));
        // anonymous_comment 1 enables the anonymous badge that the tests click. is_area with
        // area_type enables the area line.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"is_area\":1,\"area_type\":\"1,2\","
                + "\"otherFunction\":{\"anonymous_comment\":1}}"), false, app);
        screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        row = LayoutInflater.from(screen).inflate(R.layout.item_user_comment, null);
        screen.setContentView(row);
        // The holder binds from the parsed item with the screen as context. anonymous_flag 1 makes
        // the badge visible, and area_grade's two parts are shown joined.
        UserCommenttItemHolder holder = new UserCommenttItemHolder(row);
        holder.setItemHolderData(UserCommentitem.parse(new JSONObject("{\"id\":55,\"articleid\":9,\"type\":4,"
                + "\"url\":\"http://news.example/9\",\"title\":\"新闻标题\",\"content\":\"" + LONG
                + "\",\"addTime_format\":\"昨天\",\"area_grade\":\"广东,广州\",\"anonymous_flag\":1}")), screen);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    String text(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    void confirmCancelAnonymous() {
        row.findViewById(R.id.anonymous).performClick();
        // The popup is looked up through the application's shadow, and must be showing before its
        // sure button is clicked.
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.sureButton).performClick();
    }

    @Test
    public void theRowShowsTheCommentAndCancelsItsAnonymityAfterAConfirm() throws Exception {
        backend.route("/api/comment/anonymous", "{\"state\":true}");
        assertEquals("我", text(R.id.commentUser));
        // The area grade is shown with its comma removed.
        assertEquals("广东广州", text(R.id.commentArea));
        assertEquals("昨天", text(R.id.commentTime));
        assertTrue(text(R.id.commentContent).endsWith("展开"));
        // Clicking the content expands it, so the text then starts with the full comment.
        row.findViewById(R.id.commentContent).performClick();
        assertTrue(text(R.id.commentContent).startsWith(LONG));
        assertEquals(View.VISIBLE, row.findViewById(R.id.anonymous).getVisibility());

        confirmCancelAnonymous();
        // The cancel sends the comment id 55 with anonymous_flag 0. The badge is hidden only once
        // the successful response is handled, so the test waits for it.
        RecordedRequest request = backend.server.takeRequest();
        assertEquals("/api/comment/anonymous", request.getRequestUrl().encodedPath());
        assertEquals("55", field(request, "id"));
        assertEquals("0", field(request, "anonymous_flag"));
        assertTrue(idleUntil(() -> row.findViewById(R.id.anonymous).getVisibility() == View.GONE));

        // Clicking usercoment_ll2 opens StartAdInfoActivity with the comment's article url.
        row.findViewById(R.id.usercoment_ll2).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://news.example/9", article.getStringExtra("url"));
    }

    @Test
    public void aRefusedCancelShowsTheServersMessageAndKeepsTheBadge() throws Exception {
        // A response with state false carries error.message; the row toasts that message and
        // leaves the badge visible.
        backend.route("/api/comment/anonymous", "{\"state\":false,\"error\":{\"message\":\"评论已删除\"}}");
        confirmCancelAnonymous();
        assertTrue(idleUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, row.findViewById(R.id.anonymous).getVisibility());
    }

    @Test
    public void theTextSizeSliderSetsTheDetailFontLevel() {
        // An array slot lets the lambda record the grade passed to the listener.
        int[] told = {-1};
        FontResizeDialog sheet = new FontResizeDialog(screen, grade -> told[0] = grade);
        sheet.show();
        // The slider is child 1 of the font size control, and with nothing saved it starts at
        // level 1.
        SeekBar slider = (SeekBar) ((android.view.ViewGroup) sheet.getFontSizeCtl()).getChildAt(1);
        assertEquals(1, slider.getProgress());
        // setProgress both calls the listener with 3 and saves 3 as the detail font level in
        // AppConfig.
        slider.setProgress(3);
        assertEquals(3, told[0]);
        assertEquals(3, new AppConfig(screen).getDetailFontScaleLevel());
        sheet.findViewById(R.id.cancel).performClick();
        assertTrue(!sheet.isShowing());

        // A new dialog with a null listener opens at the saved level 3, so the level lasts across
        // dialog instances.
        FontResizeDialog again = new FontResizeDialog(screen, null);
        again.show();
        assertEquals(3, ((SeekBar) ((android.view.ViewGroup) again.getFontSizeCtl()).getChildAt(1)).getProgress());
    }
}
