/*
 * Drives the live nav page inside the real home activity against a LocalBackend. It routes JSON
 * for the channel list, channel detail and programme guide, then follows the page through its
 * requests, the player it puts in videoPlayerContainer, the channel, date and programme lists,
 * time-shifted playback, a switch to the radio channel, pausing on a tab change, and share.
 * Because the page sends several requests at once, request() matches them by path and keeps the
 * others in passed for later calls. The second test covers a failed channel list that is retried
 * by tapping the empty view.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The live nav page (type navlive): channels, the player or the radio view, the day's programmes, playback, share. */
@RunWith(RobolectricTestRunner.class)
public class NavigateLiveFragmentTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // Every data source is reported with a 100000 ms duration and no preparation delay, so
        // shadowed media players can prepare and report playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        // Nav "50" is the live page and is marked as home, so the home activity opens it first.
        // Nav "51" becomes the second bottom tab, which the radio test uses to switch away.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"50\",\"name\":\"直播\",\"category\":\"navlive\",\"is_home\":1},{\"id\":\"51\",\"name\":\"新闻\",\"category\":\"1\"}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Lets JSON be written with single quotes inline. Any apostrophe in the content would also
     * become a double quote.
     */
    static String j(String json) {
        return json.replace('\'', '"');
    }

    /**
     * The current time is cut to whole seconds by dividing and multiplying by 1000, then shifted
     * by the given minutes. For example, at(-180) is three hours ago at a whole second, so parsing
     * the formatted string gives back exactly the millis that the playback request is expected to
     * carry.
     */
    static String at(long offsetMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() / 1000 * 1000 + offsetMinutes * 60000));
    }

    /** Requests taken while waiting for another path: the page's requests may come in any order. */
    final java.util.List<RecordedRequest> passed = new java.util.ArrayList<>();

    /**
     * First looks in passed for an earlier request to this path, removing and returning it;
     * returning right after the remove keeps the loop from iterating over a changed list.
     * Otherwise it takes requests from the server, waiting up to five seconds for each and parking
     * non-matching ones in passed. If none matches before a wait times out, it fails the test.
     */
    RecordedRequest request(String path) throws InterruptedException {
        for (RecordedRequest r : passed) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                passed.remove(r);
                return r;
            }
        }
        RecordedRequest r;
        while ((r = backend.server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (r.getRequestUrl().encodedPath().equals(path)) return r;
            passed.add(r);
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Exact 480 by 1600 measure specs make the lists create their view holders, which
     * findViewHolderForAdapterPosition needs.
     */
    static void lay(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void channelsProgrammesPlaybackRadioAndShare() throws Exception {
        // The first programme runs from 180 to 150 minutes ago, so it is in the past and can be
        // played back. The second runs from 10 minutes ago to 20 minutes ahead, so it is on now.
        // today is in the yyyyMMdd form of the guide's date field.
        String early = at(-180);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // Two channels: id 11 of type 3 with vid tv1, and id 12 of type 10 with vid fm2. The test
        // expects the first to open in the video player.
        backend.route("/api/article/list", j("{'state':true,'data':{'list':[{'id':11,'title':'一套','type':3,'vid':'tv1'},"
                + "{'id':12,'title':'音乐广播','type':10,'vid':'fm2'}],'navigate':{'style_other':{'radio_bitmap':''}}}}"));
        // The line's reviewUrl, not its url, is what the time-shift request is expected to send.
        backend.route("/api/article/detail", j("{'state':true,'data':{'id':11,'title':'一套','type':3,'vid':'tv1','video':{'cdnConfigEncrypt':'',"
                + "'address':[{'title':'高清','url':'http://127.0.0.1/tv1.m3u8','reviewUrl':'http://127.0.0.1/tv1/review'}]}}}"));
        backend.route("/api/live/program_list", j("{'state':true,'data':[{'date':'" + today + "','week':'1','program':["
                + "{'name':'新闻联播','starttime':'" + early + "','endtime':'" + at(-150) + "'},"
                + "{'name':'天气预报','starttime':'" + at(-10) + "','endtime':'" + at(20) + "'}]}]}"));
        // Scanning the fragment manager keeps the last NavigateLiveFragment found. page stays null
        // if none is present.
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        NavigateLiveFragment page = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigateLiveFragment) page = (NavigateLiveFragment) f;
        }
        View root = page.requireView();
        // The channel list request carries the nav id as catid.
        assertEquals("50", request("/api/article/list").getRequestUrl().queryParameter("catid"));
        assertTrue(idleUntil(() -> root.findViewById(R.id.videoPlayerContainer) != null));
        ViewGroup container = root.findViewById(R.id.videoPlayerContainer);
        // The player is added to the container only after the detail response arrives, so the test
        // waits for both the view and its url.
        assertTrue(idleUntil(() -> container.getChildAt(0) instanceof VideoPlayer && ((VideoPlayer) container.getChildAt(0)).getUrl() != null));
        VideoPlayer player = (VideoPlayer) container.getChildAt(0);
        assertEquals("http://127.0.0.1/tv1.m3u8", player.getUrl());
        assertEquals("一套", player.getVideoTitle());
        // Detail and guide requests may arrive in either order, which request() tolerates through
        // passed.
        assertEquals("11", request("/api/article/detail").getRequestUrl().queryParameter("id"));
        assertEquals("tv1", request("/api/live/program_list").getRequestUrl().queryParameter("vid"));

        RecyclerView channels = root.findViewById(R.id.liveChannelTableList), days = root.findViewById(R.id.programDateList);
        NavigateLiveProgramFragment programs = (NavigateLiveProgramFragment) page.getChildFragmentManager().findFragmentById(R.id.appfacProgramList);
        RecyclerView programList = programs.requireView().findViewById(R.id.recycler_program);
        assertTrue(idleUntil(() -> programList.getAdapter().getItemCount() == 2));
        lay(root);
        assertEquals(2, channels.getAdapter().getItemCount());
        // Seven dates are expected, with index 6, the last one, selected.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(6, ((NavLiveProgramDateAdapter) days.getAdapter()).getSelectedIndex());
        assertEquals("新闻联播", text(programList.findViewHolderForAdapterPosition(0).itemView, R.id.text_name));

        // a past programme plays back from its time-shifted url
        backend.route("/api/live/playback", j("{'state':true,'data':{'url':'http://127.0.0.1/tv1/shift.m3u8'}}"));
        // Tapping the past programme is expected to request playback with the line's reviewUrl and
        // the programme's start time in epoch milliseconds.
        programList.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecordedRequest shift = request("/api/live/playback");
        assertEquals("http://127.0.0.1/tv1/review", shift.getRequestUrl().queryParameter("url"));
        // Parsing early back gives the whole-second millis built in at(), so this compares
        // exactly.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(early).getTime()),
                shift.getRequestUrl().queryParameter("starttime"));
        assertTrue(idleUntil(() -> "http://127.0.0.1/tv1/shift.m3u8".equals(player.getUrl()) && player.isPlaying()));

        // the radio channel: its streams in the audio view, its guide
        backend.route("/api/article/detail", j("{'state':true,'data':{'id':12,'title':'音乐广播','type':10,'vid':'fm2',"
                + "'audio':{'cdnConfigEncrypt':'','ANDROID':[{'url':'http://127.0.0.1/fm2.mp3'}]}}}"));
        // Position 1 is the radio channel. Its detail has audio streams instead of video, and the
        // page is expected to replace the player with an AudioLiveView in the same container.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(idleUntil(() -> container.getChildAt(0) instanceof AudioLiveView && ((AudioLiveView) container.getChildAt(0)).isPlaying()));
        assertEquals(1, ((NavLiveChannelTableAdapter) channels.getAdapter()).getSelectedIndex());
        // Changing channel sends a new guide request for the radio's vid.
        assertEquals("fm2", request("/api/live/program_list").getRequestUrl().queryParameter("vid"));
        // the radio pauses while another bottom tab is picked, and plays on when its tab comes back
        AudioLiveView radio = (AudioLiveView) container.getChildAt(0);
        // Child 1 is the second bottom tab, nav "51". Child 0 leads back to the live page.
        ViewGroup tabs = home.findViewById(com.fenralia.app.appfactory.R.id.homeTableGuideGroup);
        tabs.getChildAt(1).performClick();
        assertTrue(idleUntil(() -> !radio.isPlaying()));
        tabs.getChildAt(0).performClick();
        assertTrue(idleUntil(radio::isPlaying));

        root.findViewById(R.id.navLiveShare).performClick();
        // Share is expected to open a popup window.
        assertNotNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void aFailedChannelListIsLoadedAgainOnATap() throws Exception {
        // A 500 on the channel list should leave the page showing its empty view.
        backend.route("/api/article/list", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        NavigateLiveFragment page = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigateLiveFragment) page = (NavigateLiveFragment) f;
        }
        View root = page.requireView();
        View empty = root.findViewById(R.id.mEmptyContent);
        assertTrue(idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        backend.route("/api/article/list", j("{'state':true,'data':{'list':[{'id':11,'title':'一套','type':3,'vid':'tv1'}]}}"));
        // This detail has an empty address list, so the player has no line to play and is expected
        // to show its error view.
        backend.route("/api/article/detail", j("{'state':true,'data':{'id':11,'title':'一套','type':3,'video':{'address':[]}}}"));
        // Tapping the empty view reloads the channel list, which now succeeds.
        empty.performClick();
        assertTrue(idleUntil(() -> root.findViewById(R.id.liveChannelTableList) != null));
        assertEquals(View.GONE, empty.getVisibility());
        // a channel without lines: the player shows its error
        ViewGroup container = root.findViewById(R.id.videoPlayerContainer);
        assertTrue(idleUntil(() -> container.getChildAt(0) instanceof VideoPlayer && ((VideoPlayer) container.getChildAt(0)).getErrorViewVisible() == View.VISIBLE));
    }
}
