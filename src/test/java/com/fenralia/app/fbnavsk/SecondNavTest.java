/*
 * Exercises SecondNav, the page NavigateActivity shows for a navigate that carries
 * second_navigate. It runs against a local backend whose /api/navigate/child route returns
 * CHILDREN with two child navigates. open parses a navigate with Gson, starts NavigateActivity
 * with it as the "navigate" extra, waits until the content pager holds the expected tab count and
 * returns the activity's first fragment. In each test the tab count is the navigate's own tab plus
 * one per child, titled by sname when given and otherwise by name. The tests cover tab titles and
 * colours, content padding, tabs placed in the toolbar, column edits that last into a new screen,
 * the pull-down second floor and a header image. withText is public and is also used by the
 * favourites test.
 */
package com.fenralia.app.fbnavsk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.view.XViewPager;
import com.google.gson.Gson;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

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
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class SecondNavTest {
    /**
     * Two children, 本地 (id 11) and 视频 (id 12), which become tabs 1 and 2 after the navigate's own
     * tab.
     */
    static final String CHILDREN = "{\"state\":true,\"data\":[{\"id\":\"11\",\"catname\":\"本地\",\"catalog_type\":\"1\",\"navigate\":{\"name\":\"本地\"}},"
            + "{\"id\":\"12\",\"catname\":\"视频\",\"catalog_type\":\"1\",\"navigate\":{\"name\":\"视频\"}}]}";
    LocalBackend backend;
    NavigateActivity activity;
    XViewPager pager;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /** NavigateActivity with the navigate's page, once its tabs are there. */
    SecondNav open(String navigateJson, int tabs) {
        Navigate nav = new Gson().fromJson(navigateJson, Navigate.class);
        nav.navigate = nav;
        activity = Robolectric.buildActivity(NavigateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        pager = activity.findViewById(R.id.mContentViewPager);
        // The adapter can be null while the child list is still loading, so it is null-checked
        // before its count is read.
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs));
        // The first fragment in the activity's fragment manager is taken to be the SecondNav page.
        return (SecondNav) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static String title(SecondNav page, int i) {
        // Reads the title of tab i from the page's indicator.
        return ((SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(i)).getText().toString();
    }

    static String shown(Fragment page) {
        // Reads the catalog_page_title that a tab's page shows, and needs that page's view to
        // exist.
        return ((TextView) page.requireView().findViewById(R.id.catalog_page_title)).getText().toString();
    }

    /** The first view under root whose text is the text. */
    public static TextView withText(View root, String text) {
        // Depth-first search that checks a view before its children and needs a full, exact text
        // match. It returns null when no view under root matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger drag down the view by dy pixels, then let go. */
    static void drag(View view, float dy) {
        // Starts at the view's horizontal centre and y 20. Ten moves follow, 16 ms apart and each
        // dy/10 further down, then the finger lifts at 200 ms; for dy 400 the moves reach y 60,
        // 100, and so on up to 420.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = 20;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void tabsOfTheChildNavigates() throws Exception {
        backend.route("/api/navigate/child", CHILDREN);
        SecondNav page = open("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"sname\":\"推荐\",\"top_bar\":{\"middle\":[{\"type\":\"text\",\"content\":\"新闻\"}]},"
                + "\"second_navigate\":{\"font_color\":\"#FF0000\","
                + "\"select_font_color\":\"#00FF00\",\"navigate_show_backgroud\":{\"type\":2,\"color\":\"#0000FF\"}}}", 3);

        // The first request is the child list for navigate 10.
        okhttp3.HttpUrl sent = backend.server.takeRequest().getRequestUrl();
        assertEquals("/api/navigate/child", sent.encodedPath());
        assertEquals("10", sent.queryParameter("navigate_id"));
        // Tab 0 is titled by the navigate's sname, followed by the two children in response order.
        assertEquals("推荐", title(page, 0));
        assertEquals("本地", title(page, 1));
        assertEquals("视频", title(page, 2));
        SimplePagerTitleView selected = (SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(0);
        // select_font_color #00FF00 colours the selected tab 0 and font_color #FF0000 colours the
        // others. navigate_show_backgroud of type 2 sets the tab bar's background to #0000FF.
        assertEquals(Color.GREEN, selected.getCurrentTextColor());
        assertEquals(Color.RED, ((SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(1)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.table_layout).getBackground()).getColor());
        Fragment first = page.getContentFragmentAdapter().getItem(0);
        assertEquals("推荐", shown(first));
        // the tab's content starts below the status bar, the toolbar and the tabs
        android.content.res.Resources res = activity.getResources();
        // A worked sum: status bar height plus top_action_bar_height plus
        // second_tablelayout_height. It is set after layout work, so the check waits for it.
        assertTrue(idleUntil(() -> first.requireView().findViewById(R.id.realyContentView).getPaddingTop()
                == com.fenralia.app.model.utils.ViewUtils.getStatusBarHeight(res) + res.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                + res.getDimensionPixelOffset(R.dimen.second_tablelayout_height)));

        ((View) page.getCommonNavigator().getPagerTitleView(1)).performClick();
        // Clicking title 1 moves the pager to page 1, which shows 本地.
        idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("本地", shown(page.getContentFragmentAdapter().getItem(1)));
    }

    @Test
    public void toolbarNavigateItemHoldsTheTabs() {
        backend.route("/api/navigate/child", CHILDREN);
        // A top_bar middle item of type navigate makes the tab bar sit inside the toolbar instead
        // of its own row.
        SecondNav page = open("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"top_bar\":{\"middle\":[{\"type\":\"navigate\"}]},\"second_navigate\":{}}", 3);
        View tabs = activity.findViewById(R.id.table_layout);
        assertTrue(tabs.isShown());
        assertEquals(page.getToolbar(), tabs.getParent().getParent().getParent()); // middle item > container > toolbar
        // expand_container_taps opens the column editor panel.
        activity.findViewById(R.id.expand_container_taps).performClick();
        assertEquals(page.requireView(), activity.findViewById(R.id.editcolumnview).getParent()); // the panel opens over the page
    }

    @Test
    public void editedColumnsBecomeTheTabsAndStay() {
        backend.route("/api/navigate/child", CHILDREN);
        String nav = "{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"second_navigate\":{}}";
        SecondNav page = open(nav, 3);
        // without a toolbar the tab's content starts below the status bar and the tabs
        android.content.res.Resources res = activity.getResources();
        View content = page.getContentFragmentAdapter().getItem(0).requireView().findViewById(R.id.realyContentView);
        // With no top_bar, the padding leaves out the toolbar height: status bar plus tab bar
        // only.
        assertTrue(idleUntil(() -> content.getPaddingTop() == com.fenralia.app.model.utils.ViewUtils.getStatusBarHeight(res)
                + res.getDimensionPixelOffset(R.dimen.second_tablelayout_height)));
        pager.setCurrentItem(2); // 视频's page is made; back on 推荐 it is out of the pager's range
        assertTrue(idleUntil(() -> pager.getChildCount() == 3));
        pager.setCurrentItem(0);
        activity.findViewById(R.id.expand_container_taps).performClick();
        View panel = activity.findViewById(R.id.editcolumnview);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Enter edit mode, remove the 本地 column by its close label, then close the panel.
        withText(panel, "编辑").performClick();
        withText(panel, "本地 ✕").performClick();
        withText(panel, "✕").performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // After the edit, two tabs are left: the navigate's own tab, now titled by its name, and
        // 视频.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("视频", title(page, 1));
        for (int i = 0; i < 2; i++) { // each tab shows its page
            pager.setCurrentItem(i);
            Fragment shownPage = page.getContentFragmentAdapter().getItem(i);
            // Each remaining tab's page, including 视频's page that had left the pager, must be
            // attached to the pager again once selected.
            idleUntil(() -> shownPage.getView() != null && shownPage.requireView().getParent() == pager);
            assertEquals(pager, shownPage.requireView().getParent());
            assertEquals(i == 0 ? "首页" : "视频", shown(shownPage));
        }

        // A new screen for the same navigate opens with two tabs, so the edited column list is
        // kept.
        page = open(nav, 2);
        assertEquals("首页", title(page, 0));
        assertEquals("视频", title(page, 1));
    }

    @Test
    public void pullOpensTheSecondFloorWithItsList() throws Exception {
        backend.route("/api/navigate/child", CHILDREN);
        backend.route("/api/navigate/second_floor", "{\"state\":true,\"data\":[{\"title\":\"二楼专题\"}]}");
        // special_effect 2 enables the pull-down second floor, whose list comes from
        // /api/navigate/second_floor.
        SecondNav page = open("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"special_effect\":2,\"second_navigate\":{}}", 3);
        View tab = page.getContentFragmentAdapter().getItem(0).requireView();
        com.fenralia.app.view.XSmartRefreshLayout upper = tab.findViewById(R.id.refreshLayout);

        // A 400-pixel pull on the upper refresh layout takes it into the TwoLevel state and loads
        // the floor's list.
        drag(upper, 400);
        androidx.recyclerview.widget.RecyclerView floor = tab.findViewById(R.id.secondFloorRecyclerView);
        assertTrue(idleUntil(() -> floor.getAdapter().getItemCount() == 1));
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.TwoLevel, upper.getState());
        assertTrue(((com.fenralia.app.view.XSmartRefreshLayout) tab.findViewById(R.id.secondFloorRefresh)).getTouchEnable());
        // While the second floor is open, the pager's left-right swiping is turned off and the
        // floor's own refresh layout accepts touch.
        assertTrue(!pager.getAllowLeftRightTouch());
        backend.server.takeRequest(); // the child navigates
        // The second request is the floor list, keyed by catalog_id 10.
        okhttp3.HttpUrl sent = backend.server.takeRequest().getRequestUrl();
        assertEquals("/api/navigate/second_floor", sent.encodedPath());
        assertEquals("10", sent.queryParameter("catalog_id"));

        // Clicking the floor's icon layer closes it: the state returns to None, pager swiping
        // comes back and the toolbar is fully opaque again.
        upper.findViewById(R.id.secondFloorIconLayer).performClick();
        assertTrue(idleUntil(() -> upper.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None));
        assertTrue(pager.getAllowLeftRightTouch());
        assertEquals(1f, page.getToolbar().getAlpha(), 0f);
    }

    @Test
    public void headerImageStyleLoadsTheIcon() throws Exception {
        backend.route("/api/navigate/child", CHILDREN);
        backend.route("/icon.png", new okhttp3.mockwebserver.MockResponse().setBody("png"));
        // special_effect 1 with special_effect_icon makes the page fetch that icon from the local
        // backend.
        open("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"special_effect\":1,\"special_effect_icon\":\"" + backend.url("/icon.png")
                + "\",\"second_navigate\":{}}", 3);
        // Two requests are expected: the child list first, then the icon.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() == 2));
        backend.server.takeRequest(); // the child navigates
        assertEquals("/icon.png", backend.server.takeRequest().getPath());
        assertTrue(activity.findViewById(R.id.secondFloorImage).isShown());
    }
}
