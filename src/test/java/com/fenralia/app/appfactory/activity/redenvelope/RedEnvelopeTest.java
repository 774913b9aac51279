/*
 * Robolectric tests of the red-envelope wallet: claiming envelopes from the list, withdrawing from
 * the bonus balance, and viewing withdrawal records. setUp stores a user and routes the member
 * info reply. Its bonus of 12.50 is the balance the withdraw screen shows and checks amounts
 * against. Each test drives the screens with clicks and typed text, waits on the main looper for
 * replies, and checks toasts, views and the form fields posted to the backend.
 */
package com.fenralia.app.appfactory.activity.redenvelope;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    /**
     * One envelope with status 0, whose end_time_format becomes part of the row's claim-by text.
     */
    static final String ENVELOPES = "{\"state\":true,\"data\":{\"meta\":[{\"red_code\":\"r1\",\"scene_name\":\"新人红包\","
            + "\"receive_price\":\"5.00\",\"end_time_format\":\"12月31日\",\"status\":0}]}}";
    LocalBackend backend;
    Application app;
    /**
     * Every request drained from the backend so far; each test starts with a new, empty list.
     */
    final List<RecordedRequest> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        DataInvokeUtil.prepareInit(app);
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\","
                + "\"mobile\":\"13800138000\",\"username\":\"xm\",\"nickname\":\"小明\"}").commit();
        backend.route("/api/member/info", "{\"state\":true,\"data\":{\"bonus\":\"12.50\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    List<RecordedRequest> requests(String path) throws InterruptedException {
        // Drains the queue until 200 ms pass with no request, then filters everything drained so
        // far by encoded path.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            sent.add(r);
        }
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : sent) if (r.getRequestUrl().encodedPath().equals(path)) found.add(r);
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    RecyclerView openEnvelopes() {
        MyRedEnvelopeActivity wallet = Robolectric.buildActivity(MyRedEnvelopeActivity.class,
                new Intent(app, MyRedEnvelopeActivity.class)).setup().get();
        RecyclerView list = wallet.findViewById(R.id.mRecyclerView);
        // Waits for an adapter item and a laid-out child, since callers use getChildAt(0), which
        // is null until the row is laid out.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        return list;
    }

    @Test
    public void userClaimsAWaitingRedEnvelope() throws Exception {
        backend.route("/api/redpacket/list", ENVELOPES);
        backend.route("/api/redpacket/receive", "{\"state\":true}");
        View row = openEnvelopes().getChildAt(0);
        assertEquals("新人红包", text(row, R.id.tv_title));
        // The time text is end_time_format with a fixed suffix appended.
        assertEquals("12月31日前可领取", text(row, R.id.tv_time));
        RecordedRequest page = requests("/api/redpacket/list").get(0);
        // The list asks for status 0 envelopes, starting at page 1.
        assertEquals("0", page.getRequestUrl().queryParameter("status"));
        assertEquals("1", page.getRequestUrl().queryParameter("page"));

        row.findViewById(R.id.tv_red_envelope_state).performClick();
        // A successful claim changes the button text in the same row view, with no list reload
        // needed.
        assertTrue(idleUntil(() -> "已领取".equals(text(row, R.id.tv_red_envelope_state))));
        RecordedRequest claim = requests("/api/redpacket/receive").get(0);
        // The claim posts the row's red_code and the stored userid under user_id.
        assertEquals("r1", field(claim, "red_code"));
        assertEquals("u1", field(claim, "user_id"));
        // A claimed envelope's button stops being clickable, so it cannot be claimed twice.
        assertFalse(row.findViewById(R.id.tv_red_envelope_state).isClickable());
    }

    @Test
    public void aRefusedClaimShowsTheReasonAndCanBeTriedAgain() throws Exception {
        backend.route("/api/redpacket/list", ENVELOPES);
        // The refusal's text sits in error.description, not in a message field as on the invite
        // endpoints.
        backend.route("/api/redpacket/receive", "{\"state\":false,\"error\":{\"description\":\"红包已过期\"}}");
        View state = openEnvelopes().getChildAt(0).findViewById(R.id.tv_red_envelope_state);
        state.performClick();
        assertTrue(idleUntil(() -> "红包已过期".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the button keeps its label and stays clickable, so the claim can be
        // retried.
        assertTrue(state.isClickable());
        assertEquals("领取", ((TextView) state).getText().toString());
    }

    @Test
    public void userWithdrawsUpToTheBalanceAndSeesTheRecords() throws Exception {
        backend.route("/api/redpacket/withdraw", "{\"state\":true}");
        backend.route("/api/redpacket/withdraw_list", "{\"state\":true,\"data\":{\"meta\":[{\"money\":\"10.00\","
                + "\"create_time\":\"2026-12-01\",\"status_name\":\"已到账\"}]}}");
        MyRedEnvelopeActivity wallet = Robolectric.buildActivity(MyRedEnvelopeActivity.class,
                new Intent(app, MyRedEnvelopeActivity.class)).setup().get();
        // The wallet's top-right text opens the withdraw screen, which the test builds from the
        // captured intent.
        wallet.findViewById(R.id.top_more_text).performClick();
        Intent start = shadowOf(wallet).getNextStartedActivity();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, start).setup().get();
        // The balance line is filled from the bonus field of the member info reply.
        assertTrue(idleUntil(() -> "可提现金额：12.50 元".equals(text(withdraw.mRootView, R.id.tv_can_withdrawal_money))));

        ((EditText) withdraw.findViewById(R.id.ed_withdrawal_money)).setText("10");
        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_real_name)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_account)).setText("zs@example.com");
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(idleUntil(withdraw::isFinishing));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        RecordedRequest apply = requests("/api/redpacket/withdraw").get(0);
        // money is posted as typed, 10 and not 10.00, and withdraw_type 1 goes with the name and
        // account.
        assertEquals("10", field(apply, "money"));
        assertEquals("张三", field(apply, "real_name"));
        assertEquals("zs@example.com", field(apply, "withdraw_account"));
        assertEquals("1", field(apply, "withdraw_type"));
        // The lambda catches InterruptedException because the condition cannot throw a checked
        // exception.
        assertTrue(idleUntil(() -> {
            try {
                return requests("/api/member/info").size() == 2; // the balance again
            } catch (InterruptedException e) {
                return false;
            }
        }));

        // The withdraw screen's top-right text opens the records list.
        withdraw.findViewById(R.id.top_more_text).performClick();
        WithdrawalsRecordActivity records = Robolectric.buildActivity(WithdrawalsRecordActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        // Each record row shows the reply's money and status_name.
        assertEquals("10.00", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("已到账", text(list.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void aWithdrawalIsCheckedBeforeItIsSent() throws Exception {
        backend.route("/api/redpacket/withdraw", "{\"state\":false,\"error\":{\"description\":\"账户有误\"}}");
        backend.route("/api/member/info", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        WithdrawActivity unknown = Robolectric.buildActivity(WithdrawActivity.class, new Intent(app, WithdrawActivity.class)).setup().get();
        assertEquals("可提现金额：0.00 元", text(unknown.mRootView, R.id.tv_can_withdrawal_money)); // no balance (yet), as the check
        // A second withdraw screen is opened after routing a good balance, so the checks below run
        // against 12.50.
        backend.route("/api/member/info", "{\"state\":true,\"data\":{\"bonus\":\"12.50\"}}");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, new Intent(app, WithdrawActivity.class)).setup().get();
        assertTrue(idleUntil(() -> text(withdraw.mRootView, R.id.tv_can_withdrawal_money).contains("12.50")));
        View button = withdraw.findViewById(R.id.tv_withdraw);
        // Checks run in order: amount, limit, name, then account. Each click stops at the first
        // failing field with its toast.
        button.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.ed_withdrawal_money)).setText(".");
        // The expected prompt is the same as the last one, so the toast record is cleared first;
        // otherwise the earlier toast would pass the assert.
        ShadowToast.reset();
        button.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.ed_withdrawal_money)).setText("12.51");
        // 12.51 is one cent over the 12.50 balance and is refused. 12.50 itself moves on to the
        // name check, so the limit is inclusive.
        button.performClick();
        assertEquals("您最多可提现12.50 元", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.ed_withdrawal_money)).setText("12.50");
        button.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_real_name)).setText("张三");
        button.performClick();
        assertEquals("请输入正确的提现账户", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the backend.
        assertTrue(requests("/api/redpacket/withdraw").isEmpty());

        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_account)).setText("x");
        // A one-letter account passes the local checks and is sent. The server's refusal is shown,
        // and the screen stays open with the button usable.
        button.performClick();
        assertTrue(idleUntil(() -> "账户有误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(withdraw.isFinishing());
        assertTrue(button.isClickable());
    }
}
