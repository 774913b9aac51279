/*
 * Robolectric tests of search. A navigate screen's toolbar search button opens the search box, and
 * its search range picks either the tabbed results screen or the politics question search. The
 * results tests check the five tabs' requests and rows, reloading with a new keyword including
 * error and empty states, and following spider authors when logged in. The politics test checks
 * replies, paging and a new keyword. setUp turns two static OtherConfig switches on and tearDown
 * resets them, because static fields keep their values across tests in one JVM.
 */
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
        // Search replies use flat current_page and last_page fields. For example, page("", 1, 1)
        // is an empty one-page list.
        return "{\"state\":true,\"data\":{\"meta\":[" + meta + "],\"current_page\":" + current + ",\"last_page\":" + last + "}}";
    }

    static void search(Activity a, String keyWord) {
        EditText box = a.findViewById(R.id.searchText);
        box.setText(keyWord);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The toolbar's search item (search_range 0: news, else politics) to the screen that the search box opens. */
    Intent searchFromToolbar(int searchRange, String keyWord) {
        // A minimal navigate entry whose only top-bar item is a search button with the given
        // search_range.
        Navigate nav = new Gson().fromJson("{\"id\":\"20\",\"name\":\"新闻\",\"category\":\"1\",\"top_bar\":{\"right\":[{\"type\":\"searchBtn\","
                + "\"search_range\":" + searchRange + ",\"content\":\"搜索\"}]}}", Navigate.class);
        // The entry is set as its own navigate field.
        nav.navigate = nav;
        NavigateActivity home = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class).putExtra("navigate", nav)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_CONTENT_DESCRIPTION the text argument is matched against content
        // descriptions, so this finds the search button.
        home.findViewById(com.fenralia.app.reslib.R.id.mediacloudapp_toolbar).findViewsWithText(found, "搜索", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        SearchActivity box = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        search(box, "");
        // An empty keyword must start nothing. The real keyword then starts the results or
        // politics screen, and its intent is returned.
        assertNull(shadowOf(box).getNextStartedActivity());
        search(box, keyWord);
        return shadowOf(box).getNextStartedActivity();
    }

    List<HttpUrl> requests(int count) throws InterruptedException {
        List<HttpUrl> urls = new ArrayList<>();
        // Each wait lasts up to 2 s. The loop stops at count or at the first timeout, so
        // requests(1) being empty means no request came within 2 s.
        for (RecordedRequest r; urls.size() < count && (r = backend.server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            urls.add(r.getRequestUrl());
        }
        return urls;
    }

    static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null while no holder is bound at that position, which lets idleUntil poll until the row
        // appears.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Fragment f, int id) {
        RecyclerView list = f.getView().findViewById(id);
        // The list is measured and laid out by hand at 480 by 1600, since
        // findViewHolderForAdapterPosition only finds holders of laid-out children.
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
        // Five tabs, one per page fetched below; tab 3 is the spider tab.
        assertEquals(5, tabs.getTabCount());
        assertEquals("融媒号", tabs.getTitleView(3).getText().toString());
        List<Fragment> pages = new ArrayList<>();
        ViewPager pager = a.findViewById(R.id.contentViewPager);
        for (int i = 0; i < 5; i++) pages.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i));
        // Waits on tabs 4, 3 and 1, each fed by a different endpoint, before reading the request
        // log.
        assertTrue(idleUntil(() -> row(list(pages.get(4), R.id.recyclerView), 0, R.id.app_name) != null
                && row(list(pages.get(3), R.id.recyclerView), 0, R.id.text_name) != null && row(list(pages.get(1), R.id.recyclerView), 0, R.id.text_title) != null));
        List<String> sent = new ArrayList<>();
        // Each request is reduced to path, keyword and type. The three news tabs differ only by
        // type 0, 2 and 5, while the spider and app tabs send no type.
        for (HttpUrl url : requests(5)) sent.add(url.encodedPath() + " " + url.queryParameter("keyword") + " " + url.queryParameter("type"));
        // containsAll is used because the five tab requests may arrive in any order.
        assertTrue(sent.toString(), sent.containsAll(java.util.Arrays.asList("/api/search/news 两会 0", "/api/search/news 两会 2",
                "/api/search/news 两会 5", "/api/search/spider_article 两会 null", "/api/search/app 两会 null")));
        assertEquals("两会今日开幕", row(list(pages.get(0), R.id.recyclerView), 0, R.id.text_title));
        assertEquals("两会快评", row(list(pages.get(3), R.id.recyclerView), 0, R.id.text_title));
        // With no user stored in this test, spider rows show the not-followed label.
        assertEquals("关注", row(list(pages.get(3), R.id.recyclerView), 0, R.id.btn_focus));
        assertEquals("两会通", row(list(pages.get(4), R.id.recyclerView), 0, R.id.app_name));

        search(a, "");
        // A blank keyword sends no request.
        assertTrue(requests(1).isEmpty());
        backend.route("/api/search/news", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        backend.route("/api/search/app", page("", 1, 1));
        search(a, "天气");
        // All five tabs reload with the new keyword.
        List<HttpUrl> again = requests(5);
        for (HttpUrl url : again) assertEquals("天气", url.queryParameter("keyword"));
        // The failed news tab shows the network error text, and the app tab's empty list shows the
        // empty text.
        assertTrue(idleUntil(() -> "网络不给力，请稍后重试".equals(state(pages.get(0))) && "暂无内容".equals(state(pages.get(4)))));

        // the new keyword's first page of two replaces the list, and its tab loads more although the first keyword's list had ended
        backend.route("/api/search/news", page("{\"id\":9,\"type\":1,\"title\":\"晴\"}", 1, 2));
        search(a, "晴");
        // Drains the five reload requests so that requests(1) below sees the load-more request.
        requests(5);
        assertTrue(idleUntil(() -> "晴".equals(row(list(pages.get(0), R.id.recyclerView), 0, R.id.text_title)) && state(pages.get(0)) == null));
        // The new reply says page 1 of 2, so load-more is expected to start.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) pages.get(0).getView().findViewById(R.id.refreshLayout)).autoLoadMore());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", requests(1).get(0).queryParameter("page"));
    }

    /** The tab's state text, null while its state view is hidden. */
    static String state(Fragment f) {
        View state = f.getView().findViewById(R.id.mLoadingView);
        return state.getVisibility() == View.VISIBLE ? ((TextView) state.findViewById(com.fenralia.app.reslib.R.id.state_text)).getText().toString() : null;
    }

    static View child(RecyclerView list, int position, int id) {
        // Fails with a NullPointerException if no holder is bound at that position, so callers lay
        // the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Requests taken from the server but not yet returned by sent().
     */
    final List<RecordedRequest> taken = new ArrayList<>();

    /** The first request to the path not looked at yet, in any order of arrival. */
    RecordedRequest sent(String path) throws InterruptedException {
        // Each pass looks through the held requests and returns the first with a matching path,
        // removing it so it is returned once. Otherwise it takes one more request, waiting up to 2
        // s, adds it to taken and checks again. It returns null at the first timeout.
        for (RecordedRequest r; ; taken.add(r)) {
            for (RecordedRequest t : taken) {
                if (t.getRequestUrl().encodedPath().equals(path)) {
                    taken.remove(t);
                    // Returning right after remove stops the for-each loop before it runs over the
                    // changed list.
                    return t;
                }
            }
            if ((r = backend.server.takeRequest(2, TimeUnit.SECONDS)) == null) return null;
        }
    }

    @Test
    public void spiderAuthorsAreFollowedAndUnfollowedOnlyWhenLoggedIn() throws Exception {
        backend.route("/api/search/news", page("", 1, 1));
        backend.route("/api/search/app", page("", 1, 1));
        backend.route("/api/spider/auth", "{\"state\":true,\"data\":{\"access_token\":\"sp1\"}}");
        String author = "\"spiderInfo\":{\"userId\":\"a1\",\"userNickName\":\"快评君\"}";
        // Both rows share author a1, so following from row 0 is expected to change row 1's button
        // too. Row 1's image_counts of 4 feeds its picture count.
        backend.route("/api/search/spider_article", page("{\"id\":8,\"type\":5,\"title\":\"快评\",\"authorId\":\"a1\"," + author + "},"
                + "{\"id\":9,\"type\":2,\"image_counts\":4,\"title\":\"图说\"," + author + "}", 1, 1));
        // Both activities are built from this intent with the keyword extra, skipping the search
        // box.
        Intent results = new Intent(app, SearchResultActivity.class).putExtra("keyWord", "快评");

        SearchResultActivity guest = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        Fragment spider = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) guest.findViewById(R.id.contentViewPager)).getAdapter()).getItem(3);
        assertTrue(idleUntil(() -> list(spider, R.id.recyclerView).getAdapter().getItemCount() == 2 && row(list(spider, R.id.recyclerView), 1, R.id.text_pic_count) != null));
        assertEquals("4图", row(list(spider, R.id.recyclerView), 1, R.id.text_pic_count));
        child(list(spider, R.id.recyclerView), 0, R.id.btn_focus).performClick();
        // A guest's follow click shows a login prompt and opens the password login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The author block opens the author detail screen with the row's author id.
        child(list(spider, R.id.recyclerView), 0, R.id.author_layout).performClick();
        Intent author1 = shadowOf(guest).getNextStartedActivity();
        assertEquals("com.lanmelor.details.MediaAuthorDetailActivity", author1.getComponent().getClassName());
        assertEquals("a1", author1.getStringExtra("author_id"));

        // The new stored user carries spider_userid and the spider access token used on the next
        // opening.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", "{\"userid\":\"u1\",\"token\":\"t1\",\"spider_userid\":\"s1\","
                + "\"cms_access_token\":\"sp1\"}").commit();
        while (backend.server.takeRequest(100, TimeUnit.MILLISECONDS) != null) ;
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.contentViewPager)).getAdapter()).getItem(3);
        assertTrue(idleUntil(() -> "关注".equals(row(list(page, R.id.recyclerView), 1, R.id.btn_focus))));
        // Logged in, the screen authorises with the user token and searches with spider_userid.
        assertEquals("t1", field(sent("/api/spider/auth"), "token"));
        assertEquals("s1", sent("/api/search/spider_article").getRequestUrl().queryParameter("spider_userid"));

        backend.route("/api/spider/attention", "{\"state\":true}");
        child(list(page, R.id.recyclerView), 0, R.id.btn_focus).performClick();
        // Row 1 turning to followed shows a follow applies to every row by the same author.
        assertTrue(idleUntil(() -> "已关注".equals(row(list(page, R.id.recyclerView), 1, R.id.btn_focus))));
        RecordedRequest follow = sent("/api/spider/attention");
        // The follow posts the spider access token and the author id.
        assertEquals("sp1", field(follow, "access_token"));
        assertEquals("a1", field(follow, "author_id"));

        backend.route("/api/spider/unattention", "{\"state\":false,\"message\":\"操作太频繁\"}");
        child(list(page, R.id.recyclerView), 1, R.id.btn_focus).performClick();
        assertTrue(idleUntil(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast())));
        // A refused unfollow shows the server's message and leaves row 0 followed.
        assertEquals("已关注", row(list(page, R.id.recyclerView), 0, R.id.btn_focus));
        backend.route("/api/spider/unattention", "{\"state\":true}");
        child(list(page, R.id.recyclerView), 1, R.id.btn_focus).performClick();
        // A successful unfollow from row 1 resets row 0 too.
        assertTrue(idleUntil(() -> "关注".equals(row(list(page, R.id.recyclerView), 0, R.id.btn_focus))));
    }

    @Test
    public void politicsQuestionsByKeywordWithRepliesAndMorePages() throws Exception {
        StringBuilder nested = new StringBuilder();
        // Five nested replies, so the count of 3 checked below shows the inline reply list is
        // capped.
        for (int i = 1; i <= 5; i++) nested.append(i > 1 ? "," : "").append("{\"nickName\":\"网友").append(i).append("\",\"content\":\"同问\"}");
        String first = "{\"id\":\"q1\",\"title\":\"路灯不亮\",\"userId\":\"u9\",\"reply\":{\"id\":\"r1\",\"replyedId\":\"q1\",\"interactionId\":\"q1\","
                + "\"nickName\":\"城管局\",\"content\":\"已修复\",\"replyList\":[" + nested + "]}}";
        backend.route("/api/politics/list", "{\"state\":true,\"data\":{\"meta\":[" + first + "]}}");
        Intent intent = searchFromToolbar(1, "路灯");
        assertEquals(SearchPoliticsActivity.class.getName(), intent.getComponent().getClassName());
        SearchPoliticsActivity a = Robolectric.buildActivity(SearchPoliticsActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertTrue(idleUntil(() -> "已修复".equals(row(relayout(list), 0, R.id.replyTitle))));
        HttpUrl url = sent("/api/politics/list").getRequestUrl();
        assertEquals("路灯", url.queryParameter("keyword"));
        assertEquals("1", url.queryParameter("page"));
        assertEquals("路灯不亮", row(list, 0, R.id.text_title));
        // Only three of the five nested replies appear inline; view-all leads to the rest.
        assertEquals(3, ((RecyclerView) child(list, 0, R.id.replyList)).getAdapter().getItemCount());
        child(list, 0, R.id.viewAll).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals("com.dralania.activity.PoliticsReplyActivity", all.getComponent().getClassName());
        // View-all passes the reply's id r1 and the replier's nickName.
        assertEquals("r1", all.getStringExtra("id"));
        assertEquals("城管局", all.getStringExtra("nickName"));

        // The second page's question has no reply, so its reply block is expected to be hidden.
        backend.route("/api/politics/list", "{\"state\":true,\"data\":{\"meta\":[{\"id\":\"q2\",\"title\":\"噪音扰民\"}]}}");
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        refresh.autoLoadMore();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // These replies carry no paging fields, yet load-more still asks for page 2.
        assertEquals("2", sent("/api/politics/list").getRequestUrl().queryParameter("page"));
        assertEquals(View.GONE, child(relayout(list), 1, R.id.reply_layout).getVisibility());

        backend.route("/api/politics/list", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        refresh.autoLoadMore();
        // A failed page ends loading and keeps the two rows.
        assertTrue(idleUntil(() -> !refresh.isLoading()));
        assertEquals(2, list.getAdapter().getItemCount());
        backend.route("/api/politics/list", "{\"state\":true,\"data\":{\"meta\":[]}}");
        // A new keyword replaces the list; an empty meta gives no rows and the empty-state text.
        search(a, "井盖");
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 0));
        assertEquals("暂无内容", ((TextView) a.findViewById(com.fenralia.app.reslib.R.id.state_text)).getText().toString());
    }

    static RecyclerView relayout(RecyclerView list) {
        // The same forced layout as list(), for a RecyclerView held directly by the activity.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
