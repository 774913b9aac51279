/*
 * Robolectric tests of the contacts home tab. The navigation is set to a single home tab of
 * category contacts. For a logged-in user, the tab asks the backend for the user's departments by
 * mobile and lists them together with the frequent contacts stored in preferences. For a guest, it
 * shows a login prompt, sends no /api/zc/ request, and its button opens the password login screen.
 */
package com.zc;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.ixnevex.newsmodule.R;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class ContactsNavFragmentTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":[{\"id\":\"31\",\"name\":\"通讯录\",\"category\":\"contacts\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Kept as a field so the guest test can find the prompt's dialog and read the activity it
     * starts.
     */
    AppHome21Style home;

    RecyclerView open() {
        home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        return home.findViewById(R.id.recyclerView);
    }

    /**
     * The list is laid out at 480x4000 so the holder at position i exists. A row with zc_text
     * returns that text. Any other row is read as a contact, title and hname joined by "/": the
     * contact 欧阳小明 reads "欧阳小明/小明".
     */
    static String row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        TextView text = item.findViewById(R.id.zc_text);
        return text != null ? text.getText().toString() : ((TextView) item.findViewById(R.id.title)).getText() + "/" + ((TextView) item.findViewById(R.id.hname)).getText();
    }

    @Test
    public void departmentsAndFrequentContactsOfTheUser() throws Exception {
        // The stored mobile is the value the department lookup must send.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\",\"mobile\":\"13800138000\"}").commit();
        // Frequent contacts come from the zc_contacts preferences under offen_call, not from the
        // backend.
        app.getSharedPreferences("zc_contacts", 0).edit().putString("offen_call", "[{\"realname\":\"欧阳小明\",\"mobile\":\"1\"}]").commit();
        backend.route("/api/zc/user_by_phone", "{\"state\":true,\"data\":{\"meta\":{\"department\":[{\"name\":\"办公室\"},{\"name\":\"新闻部\"}]}}}");
        RecyclerView list = open();
        // Seven items: the structure heading, two more rows not checked here, the two departments,
        // the frequent-contacts heading and the one stored contact.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 7));
        okhttp3.mockwebserver.RecordedRequest sent;
        do sent = backend.server.takeRequest(); while (!sent.getPath().startsWith("/api/zc/user_by_phone"));
        assertEquals("13800138000", sent.getRequestUrl().queryParameter("mobile"));
        assertEquals("组织架构", row(list, 0));
        assertEquals("办公室", row(list, 3));
        assertEquals("新闻部", row(list, 4));
        assertEquals("常用联系人", row(list, 5));
        assertEquals("欧阳小明/小明", row(list, 6));
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        RecyclerView list = open();
        // No user is stored here, so the tab treats the viewer as a guest. Idling lets the prompt
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView okay = home.findViewById(R.id.inner_dialog_okay);
        assertEquals("去登录", okay.getText().toString());
        // Every request the backend has received must lie outside /api/zc/, so a guest triggers no
        // contacts lookup.
        for (int i = 0; i < backend.server.getRequestCount(); i++) {
            assertTrue(!backend.server.takeRequest().getPath().startsWith("/api/zc/"));
        }
        okay.performClick();
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
