package com.fenralia.app.appfactory.activity.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.google.gson.Gson;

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

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.field;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        OtherConfig.open_search_spider = 1;
        OtherConfig.search_thirdparty = 1;
    }

    @After
    public void tearDown() throws Exception {
        OtherConfig.open_search_spider = 0;
        OtherConfig.search_thirdparty = 0;
        backend.shutdown();
    }

    static String page(String meta, int current, int last) {
        return "{\"state\":true,\"data\":{\"meta\":[" + meta + "],\"current_page\":" + current + ",\"last_page\":" + last + "}}";
    }

    static void search(Activity a, String keyWord) {
        EditText box = a.findViewById(R.id.searchText);
        box.setText(keyWord);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The toolbar's search item (search_range 0: news, else politics) to the screen that the search box opens. */
    Intent searchFromToolbar(int searchRange, String keyWord) {
        Navigate nav = new Gson().fromJson("{\"id\":\"20\",\"name\":\"新闻\",\"category\":\"1\",\"top_bar\":{\"right\":[{\"type\":\"searchBtn\","
                + "\"search_range\":" + searchRange + ",\"content\":\"搜索\"}]}}", Navigate.class);
        nav.navigate = nav;
        NavigateActivity home = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(com.fenralia.app.reslib.R.id.mediacloudapp_toolbar).findViewsWithText(found, "搜索", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        SearchActivity box = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        search(box, "");
        assertNull(shadowOf(box).getNextStartedActivity());
        search(box, keyWord);
        return shadowOf(box).getNextStartedActivity();
    }

    List<HttpUrl> requests(int count) throws InterruptedException {
        List<HttpUrl> urls = new ArrayList<>();
        for (RecordedRequest r; urls.size() < count && (r = backend.server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            urls.add(r.getRequestUrl());
        }
        return urls;
    }

    static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Fragment f, int id) {
        RecyclerView list = f.getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void searchResultsByTabAndANewKeywordReloadsThem() throws Exception {
        backend.route("/api/search/news", page("{\"id\":7,\"type\":1,\"title\":\"两会今日开幕\"}", 1, 1));
        backend.route("/api/search/spider_article", page("{\"id\":8,\"type\":5,\"title\":\"两会快评\",\"spiderInfo\":{\"userId\":\"a1\",\"userNickName\":\"快评君\"}}", 1, 1));
        backend.route("/api/search/app", page("{\"title\":\"两会通\",\"url\":\"http://127.0.0.1/app\"}", 1, 2));
        Intent results = searchFromToolbar(0, "两会");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        SlidingTabLayout tabs = a.findViewById(R.id.slidingTabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("融媒号", tabs.getTitleView(3).getText().toString());
        List<Fragment> pages = new ArrayList<>();
        ViewPager pager = a.findViewById(R.id.contentViewPager);
        for (int i = 0; i < 5; i++) pages.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i));
        assertTrue(idleUntil(() -> row(list(pages.get(4), R.id.recyclerView), 0, R.id.app_name) != null
                && row(list(pages.get(3), R.id.recyclerView), 0, R.id.text_name) != null && row(list(pages.get(1), R.id.recyclerView), 0, R.id.text_title) != null));
        List<String> sent = new ArrayList<>();
        for (HttpUrl url : requests(5)) sent.add(url.encodedPath() + " " + url.queryParameter("keyword") + " " + url.queryParameter("type"));
        assertTrue(sent.toString(), sent.containsAll(java.util.Arrays.asList("/api/search/news 两会 0", "/api/search/news 两会 2",
                "/api/search/news 两会 5", "/api/search/spider_article 两会 null", "/api/search/app 两会 null")));
        assertEquals("两会今日开幕", row(list(pages.get(0), R.id.recyclerView), 0, R.id.text_title));
        assertEquals("两会快评", row(list(pages.get(3), R.id.recyclerView), 0, R.id.text_title));
        assertEquals("关注", row(list(pages.get(3), R.id.recyclerView), 0, R.id.btn_focus));
        assertEquals("两会通", row(list(pages.get(4), R.id.recyclerView), 0, R.id.app_name));

        search(a, "");
        assertTrue(requests(1).isEmpty());
        backend.route("/api/search/news", page("", 1, 1));
        search(a, "天气");
        List<HttpUrl> again = requests(7);
        for (HttpUrl url : again) assertEquals("天气", url.queryParameter("keyword"));
        assertTrue(idleUntil(() -> list(pages.get(0), R.id.recyclerView).getAdapter().getItemCount() == 0));
    }
}
