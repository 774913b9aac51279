/*
 * Drives the creation flow from the home toolbar through the certification hub to the editor. A
 * stored user with status 0 is set up, and a local backend serves the auth types, a refreshed user
 * with status 3 and a certify reply. The test opens the home screen with a creation button in its
 * top bar and follows each screen the app starts. It checks the failed state on the person card,
 * the editable person form, the success toast after certifying, and the path from the writing menu
 * to the editor.
 */
package com.fenralia.app.appfactory.activity.auth;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.model.SpiderAuthTypeData;
import com.google.gson.Gson;
import com.talberio.repository.util.DataBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class AuthChooseTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.fenralia.app.reslib.util.DataInvokeUtil.prepareInit(app);
        backend = new LocalBackend().start();
        // The flag is static, so tearDown resets it to keep it from leaking into other tests.
        OtherConfig.appWriteIsSimple = true;
    }

    @After
    public void tearDown() throws Exception {
        OtherConfig.appWriteIsSimple = false;
        backend.shutdown();
    }

    @Test
    public void certificationHubFromTheToolbarShowsTheStatesAndCertifiesForWriting() throws Exception {
        // The user JSON is left open after "status": the stored copy appends "0}", and the refresh
        // reply appends "3}}" to close both the user and the reply.
        String user = "{\"userid\":\"u1\",\"token\":\"t1\",\"access_token\":\"at1\",\"spider_userid\":\"s1\",\"nickname\":\"小悦\",\"type\":1,\"status\":";
        app.getSharedPreferences("userinfo", 0).edit().putString("user", user + "0}").commit();
        backend.route("/api/spider/auth_type", "{\"state\":true,\"data\":{\"person\":{\"authorTypeId\":\"p1\",\"authorTypeName\":\"个人\"},"
                + "\"business\":[{\"authorTypeId\":\"b1\",\"authorTypeName\":\"媒体\"}]}}");
        backend.route("/api/user/refresh", "{\"state\":true,\"data\":" + user + "3}}");
        backend.route("/api/spider/certify", "{\"state\":true}");
        Navigate nav = new Gson().fromJson("{\"id\":\"20\",\"name\":\"新闻\",\"category\":\"1\",\"top_bar\":{\"right\":[{\"type\":\"logo\","
                + "\"click\":\"spider_creation\",\"content\":\"创作\"}]}}", Navigate.class);
        nav.navigate = nav;
        NavigateActivity home = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The toolbar button is found through its content description, which carries the top bar
        // entry's content text.
        home.findViewById(com.fenralia.app.reslib.R.id.mediacloudapp_toolbar).findViewsWithText(found, "创作", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick(); // the first tap installs the creation listener
        found.get(0).performClick();

        // The hub is built from the intent the home screen started, so it gets exactly the extras
        // the app passed.
        AuthChooseActivity a = Robolectric.buildActivity(AuthChooseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView person = a.findViewById(R.id.text_auth_person);
        // Waits for the replies to load. The personal section must become visible and the person
        // card must show the failed-certification text.
        assertTrue(idleUntil(() -> a.findViewById(R.id.layout_personal).getVisibility() == View.VISIBLE && "认证未通过".equals(person.getText().toString())));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_personal_2).getVisibility());
        person.performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("p1", ((SpiderAuthTypeData.Person) form.getParcelableExtra("person")).authorTypeId);
        // The person form opens editable and carries the person type id p1 from the auth-type
        // reply.
        assertTrue(form.getBooleanExtra("canEdit", false));

        a.findViewById(R.id.text_create).performClick();
        // button1 is the dialog's positive button, and confirming it sends the certify request.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(idleUntil(() -> "认证成功，您可以开始创作".equals(ShadowToast.getTextOfLatestToast())));
        // Advances the main looper by 20 ms so that the dialog shown after the success toast is in
        // place before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Dialog write = ShadowDialog.getLatestDialog();
        ArrayList<View> entries = new ArrayList<>();
        write.getWindow().getDecorView().findViewsWithText(entries, "写文章", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        assertEquals("com.talberio.tools.EditorActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the editor leaves the stored user's spider_userid in DataBridge.
        assertEquals("s1", DataBridge.spider_user_id);
    }
}
