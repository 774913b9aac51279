/*
 * Robolectric tests that serve a type-29 live component from a local backend, open it on the home
 * page and check four things: its channel list, the autoplaying first card, the programme guide in
 * PopActivity, and the playback requests made from that guide. Before each test, setUp starts the
 * backend and a config with one home navigation entry of category component. openComponent must
 * route the component list before it builds the home activity, because the list is fetched during
 * setup. The times in guide replies come from at and day, so they fall in the past, the present or
 * the future relative to the moment the test runs.
 */
package com.torvarex.project.shanshipin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.fragment.ComponentPageFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.mmkv.MMKV;
import com.torvarex.project.shanshipin.activity.PopActivity;
import com.torvarex.project.shanshipin.widget.MyJzvdStd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The live-channel component (type 29) of a component page, its programme guide and playback. */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinLiveComponentTest {
    /**
     * A fresh server for each test; tearDown shuts it down, so routes and recorded requests never
     * carry over between tests.
     */
    LocalBackend backend;
    Application app;
    AppHome21Style home;
    /**
     * Kept so tests can pause and resume the home, which drives the card's playback state.
     */
    org.robolectric.android.controller.ActivityController<AppHome21Style> homeController;

    /**
     * Two channels: a type 3 video channel and a type 10 audio channel. before_days 1 is what the
     * guide request must echo, and each reviewUrl is what a playback request sends as its url
     * parameter.
     */
    static final String CHANNELS = "{'type':29,'other_field':{'live_bitmap':'','before_days':1,'next_days':0},'element':["
            + "{'id':1,'title':'新闻频道','type':3,'vid':'v1','logo':'',"
            + "'video':{'address':[{'url':'http://127.0.0.1/live1.m3u8','reviewUrl':'http://127.0.0.1/review1'}]}},"
            + "{'id':2,'title':'交通广播','type':10,'vid':'v2','logo':'',"
            + "'audio':{'address':[{'url':'http://127.0.0.1/fm2.m3u8','reviewUrl':'http://127.0.0.1/review2'}]}}]}";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // A single navigation entry with is_home 1 and category component, which is what makes the
        // home hold the ComponentPageFragment that openComponent looks for.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"21\",\"name\":\"直播\",\"category\":\"component\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Lets JSON be written with single quotes inside Java strings; every apostrophe is converted,
     * including any inside the values.
     */
    static String j(String json) {
        return json.replace('\'', '"');
    }

    /**
     * Formats now plus the offset in the guide's date-time pattern, so at(-180) is three hours
     * ago. The default time zone is used both here and by the parse in the first test, so the
     * round trip matches.
     */
    static String at(long offsetMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetMinutes * 60000));
    }

    /**
     * Same idea for the guide's date field: day(-1) is yesterday's date as yyyyMMdd; the long
     * multiply keeps the offset from overflowing int.
     */
    static String day(int offsetDays) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    View openComponent() {
        return openComponent(CHANNELS);
    }

    View openComponent(String component) {
        // Set before the activity is built, since the page requests its component list during
        // setup.
        backend.route("/api/component/list", j("{'state':true,'data':[" + component + "]}"));
        homeController = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup();
        home = homeController.get();
        ComponentPageFragment page = null;
        // Keeps the last ComponentPageFragment found; if there were none, page stays null and
        // requireView throws.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComponentPageFragment) page = (ComponentPageFragment) f;
        }
        RecyclerView list = page.requireView().findViewById(R.id.component_list);
        // Waits for the single component row, then lays the list out so that position 0 has a view
        // holder.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static void layout(View view) {
        // An exact 480x2000 size gives the nested recycler views room to bind their holders;
        // idling the main looper then runs the work they posted.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest r;
        // Each take waits up to five seconds and removes the request from the queue. Non-matching
        // requests are discarded on the way, so a later call only sees requests recorded after the
        // match.
        while ((r = backend.server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (r.getRequestUrl().encodedPath().equals(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void channelsPlayTheGuideOpensAndAPastProgrammeReplays() throws Exception {
        View row = openComponent();
        assertEquals("新闻频道", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        RecyclerView channels = row.findViewById(R.id.recycler_channel);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertTrue(((de.hdodenhof.circleimageview.CircleImageView) channels.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.image_channel)).getBorderWidth() > 0); // the playing channel's ring shows
        RecyclerView cards = row.findViewById(R.id.recycler_live);
        MyJzvdStd first = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoPlayer);
        assertEquals("http://127.0.0.1/live1.m3u8", first.jzDataSource.url);
        assertEquals(Jzvd.STATE_PLAYING, first.state);
        assertEquals(first, Jzvd.CURRENT_JZVD);

        // the guide: PopActivity with the channel; its days from the server
        String today = day(0), yesterday = day(-1), early = at(-180);
        backend.route("/api/live/program_list", j("{'state':true,'data':["
                + "{'date':'" + yesterday + "','week':'1','program':[{'name':'昨日新闻','starttime':'" + at(-1500) + "','endtime':'" + at(-1440) + "'}]},"
                + "{'date':'" + today + "','week':'2','program':["
                + "{'name':'早间新闻','starttime':'" + early + "','endtime':'" + at(-120) + "'},"
                + "{'name':'午间新闻','starttime':'" + at(-60) + "','endtime':'" + at(60) + "'},"
                + "{'name':'晚间新闻','starttime':'" + at(120) + "','endtime':'" + at(180) + "'}]}]}"));
        row.findViewById(R.id.text_program_list).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("v1", open.getStringExtra("vid"));
        // Pausing the home stands in for the guide covering it.
        homeController.pause();
        assertEquals(Jzvd.STATE_PLAYING, first.state); // leaving for the guide keeps the channel playing
        org.robolectric.android.controller.ActivityController<PopActivity> popController = Robolectric.buildActivity(PopActivity.class, open).setup();
        PopActivity pop = popController.get();
        RecordedRequest guide = request("/api/live/program_list");
        assertEquals("v1", guide.getRequestUrl().queryParameter("vid"));
        assertEquals("1", guide.getRequestUrl().queryParameter("before_days"));
        View content = pop.getPopWindow().getContentView();
        ViewPager pager = content.findViewById(R.id.viewpager);
        // Two pages, one for each day in the reply.
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("新闻频道", ((TextView) content.findViewById(R.id.text_channel_name)).getText().toString());
        SlidingTabLayout tabs = content.findViewById(R.id.slidingTabLayout);
        // The earlier day (week '1') is expected as 星期一 and today as 今日; with next_days 0, today
        // is the last page and is selected.
        assertEquals("星期一", tabs.getTitleView(0).getText().toString());
        assertEquals("今日", tabs.getTitleView(1).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        layout(content);
        // Lays out again on every poll, because the day's list appears only after its fragment
        // attaches; the third holder exists once all three rows are bound.
        assertTrue(idleUntil(() -> {
            layout(content);
            RecyclerView p = currentList(pager);
            return p != null && p.getAdapter().getItemCount() == 3 && p.findViewHolderForAdapterPosition(2) != null;
        }));
        RecyclerView today3 = currentList(pager);
        View past = today3.findViewHolderForAdapterPosition(0).itemView, live = today3.findViewHolderForAdapterPosition(1).itemView,
                coming = today3.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("早间新闻", text(past, R.id.text_name));
        assertEquals("回看", text(past, R.id.text_state));
        assertEquals("直播中", text(live, R.id.text_state));
        assertEquals(View.VISIBLE, live.findViewById(R.id.image_play).getVisibility());
        assertEquals("预约", text(coming, R.id.text_state));

        // a coming programme asks for nothing; a past one asks for its playback, which the card plays
        coming.performClick();
        backend.route("/api/live/playback", j("{'state':true,'data':{'url':'http://127.0.0.1/shift1.m3u8'}}"));
        past.performClick();
        RecordedRequest shift = request("/api/live/playback");
        assertEquals("http://127.0.0.1/review1", shift.getRequestUrl().queryParameter("url"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(early).getTime(),
                Long.parseLong(shift.getRequestUrl().queryParameter("starttime")));
        assertTrue(idleUntil(() -> "http://127.0.0.1/shift1.m3u8".equals(first.jzDataSource.url)));
        // Lets 300 ms of posted player work run before checking that the new stream plays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Jzvd.STATE_PLAYING, first.state);

        // no url in the reply: a message, the card keeps playing
        backend.route("/api/live/playback", j("{'state':true,'data':{}}"));
        // The live programme's reply has no url, so the toast appears and the card keeps the shift
        // stream.
        live.performClick();
        assertTrue(idleUntil(() -> "获取回看地址失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("http://127.0.0.1/shift1.m3u8", first.jzDataSource.url);

        // the home going to the background pauses the card, coming back plays it on
        homeController.resume();
        homeController.pause();
        assertEquals(Jzvd.STATE_PAUSE, first.state);
        homeController.resume();
        assertEquals(Jzvd.STATE_PLAYING, first.state);

        // the guide re-created by a rotation: each day's list comes back with its programmes
        popController.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreate, fragment 0 is the guide's container. Its child at index 1 is today's
        // ProgramListFragment, which must come back with its three programmes.
        androidx.fragment.app.Fragment restored = popController.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, ((com.torvarex.project.shanshipin.fragment.ProgramListFragment) restored.getChildFragmentManager()
                .getFragments().get(1)).getProgramList().size());
    }

    @Test
    public void aPulledDownPageKeepsEachChannelOnce() throws Exception {
        View row = openComponent();
        ComponentPageFragment page = (ComponentPageFragment) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.requireView().findViewById(R.id.component_list);
        int asked = backend.server.getRequestCount();
        // Pull-to-refresh; the test waits until the server has counted a new request.
        page.f5();
        assertTrue(idleUntil(() -> backend.server.getRequestCount() > asked));
        // Real time passes here because the reply arrives on the backend's thread; the main looper
        // is then idled for 400 ms so the reply gets bound.
        Thread.sleep(800); // the reply comes 300 ms after the request
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        layout(list);
        View again = list.findViewHolderForAdapterPosition(0).itemView;
        // Two channels and two cards after the refresh, so the list was replaced rather than
        // appended to, which would give four.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_channel)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_live)).getAdapter().getItemCount());
    }

    @Test
    public void aComponentWithoutChannelsOpensNoGuide() {
        // An empty element array, so clicking the guide must start no activity.
        View row = openComponent("{'type':29,'other_field':{'live_bitmap':'','before_days':1,'next_days':0},'element':[]}");
        row.findViewById(R.id.text_program_list).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    static RecyclerView currentList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The displayed page is the child whose left edge equals the pager's scroll offset;
            // children that are not RecyclerViews are ignored, and null means the page is not
            // attached yet.
            if (child.getLeft() == pager.getScrollX() && child instanceof RecyclerView) return (RecyclerView) child;
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
