/*
 * Robolectric tests of the organisation screen, run against a local stub backend that answers the
 * breadcrumb, sub-organisation and member requests. open() routes those three answers, starts the
 * screen for organisation 5 and waits until five rows and two crumbs show. The tests then cover
 * member deletion, drill-down and back, quitting from the more menu, the join form's checks, and
 * the mine indicator's tabs. Each test instance registers itself on the default EventBus in setUp
 * and unregisters in tearDown, so onEvent collects every EventBusUtils event posted while a test
 * runs.
 */
package com.torvarex.project.yunfu;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.baoyz.actionsheet.ActionSheet;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils;
import com.torvarex.project.yunfu.activity.OrganizationActivity;
import com.torvarex.project.yunfu.fragment.OrganizationListFragment;
import com.torvarex.project.yunfu.view.YunFuMineIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static com.fenralia.app.fbnavsk.SecondNavTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    /**
     * Crumb trail for the opened organisation: two entries, which render as the crumbs "总部 >" and
     * "宣传部".
     */
    static final String CRUMBS = "{\"state\":true,\"data\":{\"meta\":[{\"id\":1,\"orgName\":\"总部\"},{\"id\":5,\"orgName\":\"宣传部\"}]}}";
    static final String SUBS = "{\"state\":true,\"data\":{\"meta\":[{\"id\":7,\"orgName\":\"新闻科\"}]}}";
    /**
     * Member page template. %s fills isOfOrg and %d fills the first member's isAdmin. With the
     * total of 12 the member header reads "成员(12)". The two members plus the sub-organisation
     * header, its one sub-organisation and the member header make the five rows open() waits for.
     */
    static final String MEMBERS = "{\"state\":true,\"data\":{\"isOfOrg\":%s,\"page\":{\"total\":12,\"current_page\":1,\"last_page\":2},"
            + "\"meta\":[{\"userId\":\"u1\",\"realName\":\"小明\",\"isAdmin\":%d},{\"userId\":\"u2\",\"realName\":\"小红\",\"mobile\":\"13800000000\"}]}}";
    LocalBackend backend;
    Application app;
    final List<EventBusUtils> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        // The stored user u1 is sent as userid on the member request and is also the first member,
        // so row 3 is the user's own row.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"nickname\":\"小明\"}").commit();
        // Registration happens before any screen starts, so events posted by the screen reach the
        // events list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        backend.shutdown();
    }

    @Subscribe
    public void onEvent(EventBusUtils event) {
        events.add(event);
    }

    /**
     * member fills isOfOrg and admin fills isAdmin, which drive whether the screen shows the more
     * menu or the join button.
     */
    OrganizationActivity open(boolean member, int admin) {
        backend.route("/api/yunfu/org/crumbs", CRUMBS).route("/api/yunfu/org/list", SUBS)
                .route("/api/yunfu/org/member", String.format(MEMBERS, member, admin));
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class,
                new Intent(app, OrganizationActivity.class).putExtra("orgId", 5).putExtra("orgName", "宣传部")).setup().get();
        // The wait needs both the three answers applied: five rows in the main list and two in the
        // crumb header.
        assertTrue(idleUntil(() -> rows(activity).size() == 5 && crumbs(activity).size() == 2));
        return activity;
    }

    /**
     * The list is laid out at 1080x5000 so every row becomes a child. From each row it takes the
     * first visible TextView among id, org_label and org_name, in that order. A row with none of
     * them visible adds nothing, so the result follows the rows' order.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int viewId : new int[]{id, R.id.org_label, R.id.org_name}) {
                TextView text = row.findViewById(viewId);
                if (text != null && text.getVisibility() == View.VISIBLE) {
                    texts.add(text.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    static List<String> rows(OrganizationActivity activity) {
        return texts(activity.findViewById(R.id.rv_list), R.id.org_label);
    }

    static List<String> crumbs(OrganizationActivity activity) {
        return texts(activity.findViewById(R.id.rv_header), R.id.org_crumb);
    }

    /**
     * The fragment in fragment_container changes on drill-down and back, so it is looked up fresh
     * on each call.
     */
    static OrganizationListFragment page(OrganizationActivity activity) {
        return (OrganizationListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void adminSeesTheOrganisationDrillsDownDeletesAMemberAndQuits() throws Exception {
        OrganizationActivity activity = open(true, 1);
        RecordedRequest members = null;
        // Starting the screen leads to three requests. Taking exactly three and keeping the member
        // one means their arrival order does not matter.
        for (int i = 0; i < 3; i++) {
            RecordedRequest r = backend.server.takeRequest();
            if (r.getPath().startsWith("/api/yunfu/org/member")) members = r;
        }
        assertEquals("u1", members.getRequestUrl().queryParameter("userid"));
        assertEquals("5", members.getRequestUrl().queryParameter("org_id"));
        assertEquals(java.util.Arrays.asList("子组织", "新闻科", "成员(12)", "小明", "小红"), rows(activity));
        assertEquals(java.util.Arrays.asList("总部 >", "宣传部"), crumbs(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_more).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_join).getVisibility());

        // the swipe menu deletes other members only
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Row 3 is the user's own member row and has no delete item. Row 4 is the other member,
        // 小红.
        assertNull(withText(list.getChildAt(3), "删除"));
        backend.route("/api/yunfu/org/member/delete", "{\"state\":true}");
        ((View) withText(list.getChildAt(4), "删除").getParent()).performClick(); // the menu item
        assertTrue(idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        RecordedRequest delete = backend.server.takeRequest();
        // Deleting u2 removes its row and lowers the header count from 12 to 11.
        assertEquals("u2", LocalBackend.field(delete, "member_id"));
        assertEquals(java.util.Arrays.asList("子组织", "新闻科", "成员(11)", "小明"), rows(activity));

        // a sub-organisation opens in its place; back shows this one again
        ((View) withText(list, "新闻科").getParent()).performClick(); // the row
        // The replace transaction is run now so the new page exists before its arguments are read.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Waiting until the backend has seen at least seven requests in all gives the new page's
        // loading time to reach it before its arguments are checked.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() >= 7));
        assertTrue(page(activity).requireArguments().getInt("orgId") == 7);
        // Popping the back stack restores organisation 5's page. Its rows come back through
        // loading, so the test waits for the sub-organisation row.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(idleUntil(() -> rows(activity).contains("新闻科")));
        assertEquals(5, page(activity).requireArguments().getInt("orgId"));

        // The more icon shows an ActionSheet in the page's child fragment manager under the tag
        // "actionSheet". Pending transactions are run so the sheet can be found.
        activity.findViewById(R.id.iv_more).performClick();
        page(activity).getChildFragmentManager().executePendingTransactions();
        ActionSheet sheet = (ActionSheet) page(activity).getChildFragmentManager().findFragmentByTag("actionSheet");
        assertEquals(java.util.Arrays.asList("编辑", "退出组织"), java.util.Arrays.asList(sheet.getTitles()));
        backend.route("/api/yunfu/org/out", "{\"state\":true}");
        // Quitting with state true finishes the screen, shows "退出成功" and posts an event with code
        // 901, which onEvent records as the first event.
        withText(sheet.getDialog().getWindow().getDecorView(), "退出组织").performClick();
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(901, events.get(0).code);
    }

    @Test
    public void joinFormChecksItsFieldsAndShowsTheTipWhenRefused() throws Exception {
        // A non-member who is no admin gets no more menu, and gets the join button instead.
        OrganizationActivity activity = open(false, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_more).getVisibility());
        // a member's row has no delete for a user who is no admin
        assertNull(withText(((RecyclerView) activity.findViewById(R.id.rv_list)).getChildAt(4), "删除"));
        // The confirm button checks the fields in order: name, then phone, then political status.
        // Each failing field shows its own toast and stops the submit. The 7-digit "1380000" fails
        // the phone check; the 11-digit number passes it.
        activity.findViewById(R.id.btn_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.join_confirm);
        confirm.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.join_name)).setText("小明");
        ((EditText) dialog.findViewById(R.id.join_phone)).setText("1380000");
        confirm.performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.join_phone)).setText("13800000000");
        confirm.performClick();
        assertEquals("请选择政治面貌", ShadowToast.getTextOfLatestToast());
        // Picking join_party is sent as is_party_member 1.
        dialog.findViewById(R.id.join_party).performClick();
        // A refused join (state false) shows join_tip and leaves the dialog open.
        backend.route("/api/yunfu/org/join", "{\"state\":false}");
        // The loop below starts only once a request has arrived after this count was read. It then
        // takes queued requests in order, including any taken by no earlier step, until it reaches
        // the join request.
        int before = backend.server.getRequestCount();
        confirm.performClick();
        assertTrue(idleUntil(() -> dialog.findViewById(R.id.join_tip).getVisibility() == View.VISIBLE));
        assertTrue(dialog.isShowing());
        RecordedRequest join = null;
        while (backend.server.getRequestCount() > before && (join == null || !join.getPath().startsWith("/api/yunfu/org/join"))) {
            join = backend.server.takeRequest();
        }
        assertEquals("13800000000", LocalBackend.field(join, "mobile"));
        assertEquals("1", LocalBackend.field(join, "is_party_member"));
        assertEquals("5", LocalBackend.field(join, "org_id"));
    }

    @Test
    public void mineIndicatorTabsSwitchThePager() throws Exception {
        // The activity is built without extras and only serves as a context for the indicator and
        // the pager.
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        YunFuMineIndicator indicator = new YunFuMineIndicator(activity, null);
        // The indicator is created in code with no attributes, so onFinishInflate is called by
        // reflection to let it set up its children as layout inflation would.
        java.lang.reflect.Method inflated = View.class.getDeclaredMethod("onFinishInflate");
        inflated.setAccessible(true);
        inflated.invoke(indicator); // as when a layout inflates it
        ViewPager2 pager = new ViewPager2(activity);
        // Two blank full-size pages, enough for the pager to accept item 1.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        indicator.setViewPager2(pager);
        assertNotNull(withText(indicator, "我的消息"));
        // Tapping the second tab must move the pager to position 1.
        withText(indicator, "我的组织").performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
