/*
 * Drives the party-member form and the feedback form end to end under Robolectric. Before each
 * test a LocalBackend starts and serves canned JSON per path, and it is shut down after the test.
 * Each test types into the screen, clicks, and idles the main looper until the reply is handled.
 * It then reads the backend's recorded requests in arrival order to check the fields that were
 * sent. The saved user supplies the userid and mobile that the submitted requests must carry.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.AddPartyInfoActivity;
import com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity;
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
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Created fresh for each test; takeRequest hands back its recorded requests in the order they
     * arrived.
     */
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    void login() throws Exception {
        // Saves the user whose userid and mobile later appear in the submitted forms; the feedback
        // test calls it only after its first submit, so that submit finds no user.
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\",\"mobile\":\"13800138000\",\"token\":\"t1\"}"));
    }

    @Test
    public void partyInfoFormIsCheckedAndSent() throws Exception {
        login();
        backend.route("/api/user/party_info", "{\"state\":true}");
        AddPartyInfoActivity a = Robolectric.buildActivity(AddPartyInfoActivity.class).setup().get();
        type(a.mRootView, R.id.party_name, "李明");
        type(a.mRootView, R.id.party_id, "110105194912310021");
        type(a.mRootView, R.id.party_depart, "第一支部");
        a.findViewById(R.id.party_joinTimeLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the label reads 2015-03.
        picker.updateDate(2015, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted by the date callback runs before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015-03", ((TextView) a.findViewById(R.id.party_joinTime)).getText().toString());

        a.findViewById(R.id.partyBtn).performClick();
        // Both ID numbers have 18 characters, so the first is rejected by the activity's format
        // check rather than by length; nothing is sent, as the request count of one below
        // confirms.
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        type(a.mRootView, R.id.party_id, "11010519491231002X");
        a.findViewById(R.id.partyBtn).performClick();
        // Submission is asynchronous: idleUntil keeps idling until the activity finishes after the
        // success reply.
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("党员信息提交成功", ShadowToast.getTextOfLatestToast());
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals(1, backend.server.getRequestCount());
        assertEquals("11010519491231002X", field(sent, "idcard"));
        assertEquals("2015-03", field(sent, "join_time"));
        assertEquals("13800138000", field(sent, "mobile"));
        assertEquals("u1", field(sent, "userid"));
    }

    @Test
    public void feedbackNeedsLoginThenSendsTheChosenCategory() throws Exception {
        // Marks feedback as needing a login, which is why the first submit below, made with no
        // saved user, opens the password login screen instead of sending.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"otherFunction\":{\"feedback\":{\"login\":1}}}"), false, app);
        backend.route("/api/feedback/types", "{\"state\":true,\"data\":[{\"id\":3,\"name\":\"功能建议\"},{\"id\":7,\"name\":\"内容问题\"}]}");
        backend.route("/api/feedback/add", "{\"state\":true}");
        SuggesstionActivity a = Robolectric.buildActivity(SuggesstionActivity.class).setup().get();
        TextView category = a.findViewById(R.id.suggestion);
        // The category label fills from the first entry of the types reply once that reply
        // arrives.
        assertTrue(idleUntil(() -> "功能建议".equals(category.getText().toString())));
        type(a.mRootView, R.id.suggesstion_edt, "希望增加夜间模式");
        a.findViewById(R.id.submitbtn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginByPasswordActivity.class.getName(), next.getComponent().getClassName());

        login();
        category.performClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.wheelView)).getChildAt(0);
        // Row index 3 of the wheel's first child is the row this test expects to hold the second
        // category, id 7, as the checks on the label and on type_id confirm.
        rows.getChildAt(2 + 1).performClick();
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("内容问题", category.getText().toString());
        a.findViewById(R.id.submitbtn).performClick();
        // The activity finishes as soon as submit is clicked, before the reply, so the success
        // toast is awaited separately.
        assertTrue(a.isFinishing());
        assertTrue(idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // Discards the types request sent when the screen opened, leaving the add request next in
        // the queue.
        backend.server.takeRequest();
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/feedback/add", sent.getPath());
        assertEquals("7", field(sent, "type_id"));
        assertEquals("希望增加夜间模式", field(sent, "content"));
        assertEquals("u1", field(sent, "userid"));
    }
}
