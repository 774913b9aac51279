/*
 * Robolectric tests of the invite screen: a titled activity with a three-page pager for entering
 * an inviter's code, sharing one's own code, and listing invited users. setUp stores a user with
 * an invitation code and mobile number, and routes the invite log for every test. open builds the
 * activity with a share title, a QR image URL on the local backend and a share link. The helpers
 * find each page's fragment by class and collect backend requests, so each step can check both the
 * views and the fields sent.
 */
package com.fenralia.app.appfactory.activity.invite;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    LocalBackend backend;
    Application app;
    InviteActivity invite;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        DataInvokeUtil.prepareInit(app);
        // The stored invitation code and mobile are what the copied share link in the first test
        // ends with.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\","
                + "\"platform\":\"phone\",\"mobile\":\"13800138000\",\"invitationCode\":\"ABC123\"}").commit();
        // total_invitation is separate from the rows, so the history total can read 2 while the
        // list holds one row.
        backend.route("/api/invite/log", "{\"state\":true,\"data\":{\"total_invitation\":\"2\",\"meta\":[{\"nickname\":\"小红\","
                + "\"create_time\":\"2026-12-01\"}],\"paging\":{\"currentPage\":1,\"lastPage\":1}}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    void open() {
        // The QR URL points at the local backend so the image request stays on the test server.
        // share_url is the base of the copied link.
        invite = Robolectric.buildActivity(InviteActivity.class, new Intent(app, InviteActivity.class)
                .putExtra("share_title", "邀请好友").putExtra("share_qrcode", backend.url("/qr.png"))
                .putExtra("share_url", "http://127.0.0.1/invite")).setup().get();
    }

    androidx.fragment.app.Fragment fragment(int index) {
        // Indexes 0 to 2 map to the input, my-code and history fragments in pager order. The
        // lookup goes by class, not by tag or position.
        Class<?> type = new Class<?>[]{InviteInputCodeFragment.class, InviteMyCodeFragment.class, InviteHistoryFragment.class}[index];
        for (androidx.fragment.app.Fragment f : invite.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Null when that page's fragment is not attached, and page() then fails with a
        // NullPointerException.
        return null;
    }

    View page(int index) {
        return fragment(index).getView();
    }

    /**
     * Requests drained so far, because takeRequest gives each request out once. Each test's new
     * instance starts with an empty list.
     */
    final java.util.List<RecordedRequest> sent = new java.util.ArrayList<>();

    /** The first request to the path so far, or null. */
    RecordedRequest request(String path) throws InterruptedException {
        // Stops at the first 200 ms without a request, then returns the earliest drained request
        // with a matching encoded path.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            sent.add(r);
        }
        for (RecordedRequest r : sent) if (r.getRequestUrl().encodedPath().equals(path)) return r;
        return null;
    }

    @Test
    public void userEntersACodeSharesTheirsAndSeesWhomTheyInvited() throws Exception {
        // The refresh reply carries originData with the inviter code, which the stored user is
        // expected to hold after binding.
        backend.route("/api/invite/code", "{\"state\":true}");
        backend.route("/api/user/refresh", "{\"state\":true,\"data\":{\"userid\":\"u1\",\"token\":\"t1\","
                + "\"invitationCode\":\"ABC123\",\"originData\":\"{\\\"inviterinvitationCode\\\":\\\"XYZ\\\"}\"}}");
        open();
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.base_title)).getText().toString());
        assertEquals("我的邀请码", ((ViewPager) invite.findViewById(R.id.mViewPager)).getAdapter().getPageTitle(1));

        // enter a code
        View input = page(0);
        // Submit is disabled while the code field is empty.
        assertTrue(!input.findViewById(R.id.submit).isEnabled());
        ((EditText) input.findViewById(R.id.inviteCode)).setText("XYZ");
        input.findViewById(R.id.submit).performClick();
        // A successful bind replaces the form with the code info block showing the entered code.
        assertTrue(idleUntil(() -> input.findViewById(R.id.codeInfoLayout).getVisibility() == View.VISIBLE));
        assertEquals("已输入邀请码： XYZ", ((TextView) input.findViewById(R.id.codeTextView)).getText().toString());
        RecordedRequest bind = request("/api/invite/code");
        // The bind is a form post of the entered code and the stored token.
        assertEquals("XYZ", field(bind, "invitation_code"));
        assertEquals("t1", field(bind, "token"));
        // After binding, the refreshed user's originData is written back to the stored user info.
        assertTrue(idleUntil(() -> UserInfo.getUserInfo(app).getOriginData().contains("XYZ")));
        input.findViewById(R.id.goToInvite).performClick();
        // The go-to-invite button moves the pager to page 1, the my-code page.
        assertEquals(1, ((ViewPager) invite.findViewById(R.id.mViewPager)).getCurrentItem());

        // my code: the share grid copies the link with the code
        View mine = page(1);
        assertEquals("ABC123", ((TextView) mine.findViewById(R.id.inviteCode)).getText().toString());
        mine.findViewById(R.id.share).performClick();
        PopupWindow popup = ((InviteMyCodeFragment) fragment(1)).getSharePopGridWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView();
        assertEquals(5, grid.getAdapter().getCount()); // no comment, collection or like
        // Position 4 of the five-item grid copies the link. The clipboard then holds share_url
        // with appName, the stored invitation code and the phone number as query parameters.
        grid.performItemClick(null, 4, 0);
        String link = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link is also the failure message, so a mismatch shows the whole string.
        assertTrue(link, link.startsWith("http://127.0.0.1/invite?appName="));
        assertTrue(link, link.endsWith("&invitationCode=ABC123&phoneNumber=13800138000"));

        // whom they invited
        View history = page(2);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        // The total shows total_invitation from the reply, not the row count.
        assertEquals("2", ((TextView) history.findViewById(R.id.totalCount)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.emptyView).getVisibility());
        // The history list starts at page 1.
        assertEquals("1", request("/api/invite/log").getRequestUrl().queryParameter("page"));
    }

    @Test
    public void aRefusedCodeKeepsTheFormABoundCodeIsShownAndAFailedReloadEnds() throws Exception {
        // The refusal's message field is what the toast shows.
        backend.route("/api/invite/code", "{\"state\":false,\"message\":\"邀请码无效\"}");
        open();
        View input = page(0);
        ((EditText) input.findViewById(R.id.inviteCode)).setText("BAD");
        input.findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the form stays visible, and no user refresh is requested because only a
        // successful bind leads to one.
        assertEquals(View.VISIBLE, input.findViewById(R.id.inputLayout).getVisibility());
        assertTrue(request("/api/user/refresh") == null);

        // An inviter code stored in originData counts as already bound, so the next opening hides
        // the form and shows that code.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\","
                + "\"originData\":\"{\\\"inviterinvitationCode\\\":\\\"XYZ\\\"}\"}").commit();
        open();
        assertEquals(View.GONE, page(0).findViewById(R.id.inputLayout).getVisibility());
        assertEquals("已输入邀请码： XYZ", ((TextView) page(0).findViewById(R.id.codeTextView)).getText().toString());

        // a failed reload of the invited users ends the pull and keeps the list
        View history = page(2);
        assertTrue(idleUntil(() -> ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1));
        // The 300 ms header delay keeps the failing reload in progress long enough to see the
        // refreshing state before the error ends it.
        backend.route("/api/invite/log", new okhttp3.mockwebserver.MockResponse().setResponseCode(500)
                .setHeadersDelay(300, TimeUnit.MILLISECONDS));
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // The first wait shows the pull started; the next shows the failure ended it instead of
        // leaving it refreshing.
        assertTrue(idleUntil(refresh::isRefreshing));
        assertTrue(idleUntil(() -> !refresh.isRefreshing()));
        // The row from the first load is kept, so the empty view stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.emptyView).getVisibility());
    }
}
