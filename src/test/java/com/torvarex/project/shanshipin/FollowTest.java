/*
 * Robolectric tests drive the "see all" accounts screen and the author page against a LocalBackend
 * that answers each routed path with canned JSON. Each test routes its paths before opening a
 * screen, waits until the RecyclerView lays out the expected number of rows, then reads recorded
 * requests to check query parameters and form fields. A fresh backend is started before each test
 * and shut down after it. The JSON builders write single-quoted JSON and turn it into real JSON
 * with j.
 */
package com.torvarex.project.shanshipin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
public class FollowTest {
    /**
     * Replaced before every test, so routes set in one test never answer another.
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

    /**
     * Lets JSON be written with single quotes and no escapes; every apostrophe, including one
     * inside a value, becomes a double quote.
     */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Builds one accounts page: each id gives an entry with nickname "号" plus the id, and
     * spiderStatus 1 only when the id ends in "f". For example, accounts(1, 2, "a1", "a2f") gives
     * a1 with status 0, a2f with status 1, total 2 and currentPage 1.
     */
    static String accounts(int current, int total, String... ids) {
        StringBuilder meta = new StringBuilder();
        for (String id : ids) {
            // The comma goes in only once meta holds an entry, so the first entry has none.
            meta.append(meta.length() == 0 ? "" : ",").append("{'userId':'").append(id).append("','userNickName':'号").append(id)
                    .append("','spiderStatus':").append(id.endsWith("f") ? 1 : 0).append("}");
        }
        return j("{'state':true,'data':{'meta':[" + meta + "],'paging':{'total':" + total + ",'currentPage':" + current + "}}}");
    }

    /**
     * Takes requests off the server queue and discards those whose path (query included) doesn't
     * start with the prefix. It returns null once ten seconds pass with no request, so a skipped
     * request can't be read again later.
     */
    RecordedRequest next(String path) throws InterruptedException {
        RecordedRequest r;
        do {
            r = backend.server.takeRequest(10, TimeUnit.SECONDS);
        } while (r != null && !r.getPath().startsWith(path));
        return r;
    }

    /** "See all" as the follow page starts it, until the first tab shows rows rows. */
    ActivityController<ShanShiPinAttentionMoreActivity> openSeeAll(int rows) {
        // A plain activity gives start() a context; the intent it fires is captured and used to
        // build the real screen.
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        ShanShiPinAttentionMoreActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<ShanShiPinAttentionMoreActivity> c = Robolectric.buildActivity(ShanShiPinAttentionMoreActivity.class, started).setup();
        assertTrue(shown(c, rows));
        return c;
    }

    /**
     * Polls through idleUntil and measures and lays the list out on each poll, so rows for newly
     * arrived data exist before they are counted.
     */
    static boolean shown(ActivityController<?> c, int rows) {
        return idleUntil(() -> {
            RecyclerView list = c.get().findViewById(R.id.rv);
            if (list == null) return false;
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            // getChildCount counts only attached row views, so the row counts used here have to
            // fit in the 2000-pixel layout.
            return list.getChildCount() == rows;
        });
    }

    /** A guest's follow tap asks for the login; load-more asks for the next page and appends it; a refresh starts again at page 1. */
    @Test
    public void accountPagesAppendAndRefreshStartsAtPageOne() throws Exception {
        // One tag gives one tab, so only one accounts request is sent for it.
        backend.route("/api/spider/tags", j("{'state':true,'data':[{'authorTagId':'7','authorTagName':'政务'}]}"));
        backend.route("/api/spider/tag_accounts", accounts(1, 2, "a1", "a2"));
        ActivityController<ShanShiPinAttentionMoreActivity> c = openSeeAll(2);
        // Consumes the first page's request, so the later next calls see only the load-more and
        // refresh requests.
        next("/api/spider/tag_accounts");
        ((RecyclerView) c.get().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tvFollow).performClick();
        // No user is saved in this test, so the follow tap opens the password login screen instead
        // of sending a follow.
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity",
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Rerouted before load-more, so the next fetch returns page 2 with one account: 2 + 1 = 3
        // rows.
        backend.route("/api/spider/tag_accounts", accounts(2, 2, "a3"));
        ((com.fenralia.app.view.XSmartRefreshLayout) c.get().findViewById(R.id.xrl)).autoLoadMore();
        assertTrue(shown(c, 3));
        assertEquals("2", next("/api/spider/tag_accounts").getRequestUrl().queryParameter("page"));
        // Page 1 with two accounts again; after the refresh, 2 rows rather than 5 shows the list
        // was replaced, not appended.
        backend.route("/api/spider/tag_accounts", accounts(1, 2, "a1", "a2"));
        ((com.fenralia.app.view.XSmartRefreshLayout) c.get().findViewById(R.id.xrl)).autoRefresh();
        assertTrue(shown(c, 2));
        assertEquals("1", next("/api/spider/tag_accounts").getRequestUrl().queryParameter("page"));
    }

    /** "See all" (ShanShiPinAttentionMoreActivity.start): a tab per tag, the tag's accounts two a row with follow buttons, 20 a page; a refused unfollow keeps the state. */
    @Test
    public void accountsOfATagShowAndFollow() throws Exception {
        // A saved user makes the follow taps go to the backend, and its cms_access_token c1 must
        // appear in the accounts query.
        UserInfo.saveUserInfo(app, new JSONObject(j("{'userid':'u1','token':'t1','cms_access_token':'c1'}")));
        // Two tags give two tabs; both tabs fetch from the same route.
        backend.route("/api/spider/tags", j("{'state':true,'data':[{'authorTagId':'7','authorTagName':'政务'},{'authorTagId':'8','authorTagName':'媒体'}]}"));
        backend.route("/api/spider/tag_accounts", accounts(1, 2, "a1", "a2f"));
        backend.route("/api/spider/attention", j("{'state':true}"));
        ActivityController<ShanShiPinAttentionMoreActivity> c = openSeeAll(2);
        RecordedRequest sent = next("/api/spider/tag_accounts");
        // both tags' pages load; their requests may come in either order
        if (!"7".equals(sent.getRequestUrl().queryParameter("tag_id"))) sent = next("/api/spider/tag_accounts");
        // Only tag 7's first-page request is checked; it asks for 20 accounts per page.
        assertEquals("7", sent.getRequestUrl().queryParameter("tag_id"));
        assertEquals("1", sent.getRequestUrl().queryParameter("page"));
        assertEquals("20", sent.getRequestUrl().queryParameter("page_size"));
        assertEquals("c1", sent.getRequestUrl().queryParameter("cms_access_token"));
        RecyclerView list = c.get().findViewById(R.id.rv);
        // A span count of 2 puts two accounts on each row.
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = list.getChildAt(0);
        assertEquals("号a1", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // a1 has spiderStatus 0 and shows unfollowed; a2f has spiderStatus 1 and shows followed.
        assertFalse(first.findViewById(R.id.tvFollow).isSelected());
        assertTrue(list.getChildAt(1).findViewById(R.id.tvFollow).isSelected());
        first.findViewById(R.id.tvFollow).performClick();
        // The attention route answers state true, so the button turns selected.
        assertTrue(idleUntil(() -> first.findViewById(R.id.tvFollow).isSelected()));
        sent = next("/api/spider/attention");
        assertEquals("a1", field(sent, "spider_user_id"));
        // The unfollow route answers state false, so after the next tap the button must stay
        // selected.
        backend.route("/api/spider/unattention", j("{'state':false,'message':'失败'}"));
        first.findViewById(R.id.tvFollow).performClick();
        assertEquals("a1", field(next("/api/spider/unattention"), "spider_user_id"));
        // Runs a second of main-looper work so the refused reply is handled before the state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(first.findViewById(R.id.tvFollow).isSelected());
        // The avatar tap starts the author page through the application, so the intent is read
        // from the application's shadow.
        first.findViewById(R.id.iv).performClick();
        Intent author = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmelor.details.MediaAuthorDetailActivity", author.getComponent().getClassName());
        assertEquals("a1", author.getStringExtra("author_id"));
    }

    /**
     * Builds one article page: ids count up from 100, the second title gets type 2 and every other
     * title type 1, and each entry has 3 images. For example, articles(1, 1, "第一篇", "图集") gives id
     * 100 type 1 and id 101 type 2, with lastPage equal to currentPage.
     */
    static String articles(int current, int last, String... titles) {
        StringBuilder meta = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            meta.append(i == 0 ? "" : ",").append("{'id':").append(100 + i).append(",'type':").append(i == 1 ? 2 : 1)
                    .append(",'title':'").append(titles[i]).append("','image_counts':3,'publishDate_format':'昨天'}");
        }
        return j("{'state':true,'data':{'meta':{'article':[" + meta + "]},'paging':{'lastPage':" + last + ",'currentPage':" + current + "}}}");
    }

    /** An account's avatar opens the author page: a tab per menu, the menu's articles in rows (a picture set with its count). */
    @Test
    public void authorPageShowsMenusAndArticles() throws Exception {
        // Two menus give two tabs, and each tab requests its own content.
        backend.route("/api/spider/author_menu", j("{'state':true,'data':[{'id':'m1','name':'文章','type':1},{'id':'m2','name':'视频','type':1}]}"));
        backend.route("/api/spider/author_menu_content", articles(1, 1, "第一篇", "图集"));
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // The click listener gets an account whose userId is a1; a bare View on the host supplies
        // the context the author page is started from.
        new com.torvarex.project.shanshipin.listadpter.OnBindClickListener(new com.lanmelor.model.attentionlist.PublicNumber() {{
            userId = "a1";
        }}).onClick(new View(host));
        ActivityController<com.lanmelor.details.MediaAuthorDetailActivity> c = Robolectric.buildActivity(
                com.lanmelor.details.MediaAuthorDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            if (list == null) return false;
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 2;
        }));
        // The menus are fetched for the account the listener was given.
        assertEquals("a1", next("/api/spider/author_menu").getRequestUrl().queryParameter("user_id"));
        // The two content requests may arrive in either order, so their menu ids are gathered into
        // a set; each must ask for page 1.
        java.util.Set<String> menus = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest sent = next("/api/spider/author_menu_content");
            assertEquals("1", sent.getRequestUrl().queryParameter("page"));
            menus.add(sent.getRequestUrl().queryParameter("menu_id"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("m1", "m2")), menus);
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        assertEquals("第一篇", ((TextView) list.getChildAt(0).findViewById(R.id.mTitle)).getText().toString());
        // The type 1 article hides the picture-set flag.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.photoFlag).getVisibility());
        // The type 2 article shows its image_counts of 3 as "3图".
        assertEquals("3图", ((TextView) list.getChildAt(1).findViewById(R.id.photoNumb)).getText().toString());
        assertEquals(2, c.get().getShareData().size());
        com.google.android.material.tabs.TabLayout tabs = c.get().findViewById(R.id.attention_more_tabs);
        // Tab titles follow menu order, so the second tab carries the second menu's name.
        assertEquals("视频", tabs.getTabAt(1).getText().toString());
    }
}
