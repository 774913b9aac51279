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
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs));
        return (SecondNav) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static String title(SecondNav page, int i) {
        return ((SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(i)).getText().toString();
    }

    static String shown(Fragment page) {
        return ((TextView) page.requireView().findViewById(R.id.catalog_page_title)).getText().toString();
    }

    @Test
    public void tabsOfTheChildNavigates() throws Exception {
        backend.route("/api/navigate/child", CHILDREN);
        SecondNav page = open("{\"id\":\"10\",\"name\":\"首页\",\"category\":\"1\",\"sname\":\"推荐\",\"second_navigate\":{\"font_color\":\"#FF0000\","
                + "\"select_font_color\":\"#00FF00\",\"navigate_show_backgroud\":{\"type\":2,\"color\":\"#0000FF\"}}}", 3);

        okhttp3.HttpUrl sent = backend.server.takeRequest().getRequestUrl();
        assertEquals("/api/navigate/child", sent.encodedPath());
        assertEquals("10", sent.queryParameter("navigate_id"));
        assertEquals("推荐", title(page, 0));
        assertEquals("本地", title(page, 1));
        assertEquals("视频", title(page, 2));
        SimplePagerTitleView selected = (SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(0);
        assertEquals(Color.GREEN, selected.getCurrentTextColor());
        assertEquals(Color.RED, ((SimplePagerTitleView) page.getCommonNavigator().getPagerTitleView(1)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.table_layout).getBackground()).getColor());
        assertEquals("推荐", shown(page.getContentFragmentAdapter().getItem(0)));

        ((View) page.getCommonNavigator().getPagerTitleView(1)).performClick();
        idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("本地", shown(page.getContentFragmentAdapter().getItem(1)));
    }
}
