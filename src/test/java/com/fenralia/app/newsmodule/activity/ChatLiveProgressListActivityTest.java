/*
 * Tests ChatLiveProgressListActivity, the programme guide of an audio live channel. setUp starts
 * LocalBackend and gives every ShadowMediaPlayer source media info. It creates a real
 * AudioLivePlayService and registers it as the bind target for the activity's bindService, and
 * records every local "PlayAction" broadcast in played. The main test builds a guide relative to
 * the current clock and starts playback through the service. It then checks the day and programme
 * lists, the state labels, play and pause through the toggle, and what picking a future or a past
 * programme does. The second test covers a channel with an empty guide.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The audio channel's programme guide: days, programmes, picking one, play/pause. */
@RunWith(RobolectricTestRunner.class)
public class ChatLiveProgressListActivityTest {
    LocalBackend backend;
    Application app;
    AudioLivePlayService service;
    final List<Intent> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        backend = new LocalBackend().start();
        // MediaInfo(100000, 0) gives every source a 100000 ms duration and no preparation delay,
        // so setting a data source on the shadow player succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        service = Robolectric.buildService(AudioLivePlayService.class).create().get();
        Intent bind = new Intent(app, AudioLivePlayService.class);
        // Maps the bind intent to this service's binder, so the activity binds to the same
        // instance the test plays and inspects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AudioLivePlayService.class), service.onBind(bind));
        // Collects broadcasts so the test can assert that picking a past programme sends exactly
        // one play action and a future one sends none.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                played.add(intent);
            }
        }, new IntentFilter("PlayAction"));
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static String at(long offsetMinutes) {
        // The current time is cut to whole seconds before adding the offset, because the format
        // drops milliseconds and START_LONG is parsed back from this string. For example, at(-30)
        // is 30 minutes ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() / 1000 * 1000 + offsetMinutes * 60000));
    }

    static String day(int offsetDays) {
        // The date offsetDays days from now, at 86400000 ms per day; the long literal keeps the
        // product in long arithmetic.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    /**
     * Re-measures and lays out the page at 480 by 1600, so the RecyclerViews create view holders
     * after data or selection changes.
     */
    static void lay(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void daysProgrammesPickAndToggle() throws Exception {
        // The live programme runs from 30 min before to 30 min after now. 早新闻 ended an hour ago,
        // 夜话 starts in two hours, and 昨夜 lies a day back on the previous date.
        String liveStart = at(-30), liveEnd = at(30);
        // Written with single quotes for readability; replace turns them into the double quotes
        // JSON needs.
        backend.route("/api/live/program_list", ("{'state':true,'data':["
                + "{'date':'" + day(-1) + "','week':'0','program':[{'name':'昨夜','starttime':'" + at(-1500) + "','endtime':'" + at(-1440) + "'}]},"
                + "{'date':'" + day(0) + "','week':'1','program':["
                + "{'name':'早新闻','starttime':'" + at(-120) + "','endtime':'" + at(-60) + "'},"
                + "{'name':'音乐时间','starttime':'" + liveStart + "','endtime':'" + liveEnd + "'},"
                + "{'name':'夜话','starttime':'" + at(120) + "','endtime':'" + at(180) + "'}]}]}").replace('\'', '"'));
        ArticleItem channel = ArticleItem.parse(new JSONObject("{\"id\":7,\"title\":\"交通广播\",\"vid\":\"fm7\",\"type\":10,\"Author\":\"小李\"}"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // START_LONG and END_LONG are parsed from the same strings as 音乐时间, so the activity's
        // current range matches that programme exactly.
        Intent intent = new Intent(app, ChatLiveProgressListActivity.class).putExtra("data", channel).putExtra("COLOR", 0xFF336699)
                .putExtra("isPlay", true).putExtra("START_LONG", f.parse(liveStart).getTime()).putExtra("END_LONG", f.parse(liveEnd).getTime());
        // Playback starts before the page opens, matching the isPlay extra.
        service.play("http://127.0.0.1/fm7.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlay());
        ChatLiveProgressListActivity page = Robolectric.buildActivity(ChatLiveProgressListActivity.class, intent).setup().get();
        View root = page.findViewById(android.R.id.content);
        assertEquals("交通广播", text(root, R.id.audioTitle));
        assertEquals("主播：小李", text(root, R.id.anchor));
        // Waits up to 5 s for the guide request; vid comes from the channel's "fm7".
        RecordedRequest sent = backend.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/program_list", sent.getRequestUrl().encodedPath());
        assertEquals("fm7", sent.getRequestUrl().queryParameter("vid"));

        RecyclerView days = page.findViewById(R.id.programDateList), programs = page.findViewById(R.id.programList);
        // Three programmes means today's list, so today is selected first.
        assertTrue(idleUntil(() -> programs.getAdapter().getItemCount() == 3));
        lay(root);
        // Day 0 carries week '0' and is labelled "星期日", while today's day row reads "今日".
        assertEquals("星期日", text(days.findViewHolderForAdapterPosition(0).itemView, R.id.day_name));
        assertEquals("今日", text(days.findViewHolderForAdapterPosition(1).itemView, R.id.day_name));
        // Past, live and future programmes are labelled 回看, 播放中 and 预约, by comparing their times
        // with now.
        assertEquals("回看", text(programs.findViewHolderForAdapterPosition(0).itemView, R.id.text_state));
        assertEquals("播放中", text(programs.findViewHolderForAdapterPosition(1).itemView, R.id.text_state));
        assertEquals("预约", text(programs.findViewHolderForAdapterPosition(2).itemView, R.id.text_state));

        // another day shows its programmes
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Yesterday's single programme replaces the list as soon as its day is clicked, with no
        // idling.
        assertEquals(1, programs.getAdapter().getItemCount());
        lay(root);
        // Back to today, so positions 0 and 2 refer to 早新闻 and 夜话 in the checks below.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        lay(root);

        // pause and play on through the service
        ImageView toggle = page.findViewById(R.id.image_toggle_audio_play);
        toggle.performClick();
        // Right after a click the toggle stops taking clicks. Idling 400 ms lets the queued work
        // run, after which the service is paused and the icon shows play.
        assertFalse(toggle.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(service.isPlay());
        // getCreatedFromResId tells which drawable resource the toggle currently shows.
        assertEquals(R.drawable.chat_audio_play, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(service.isPlay());
        assertEquals(R.drawable.chat_audio_pause, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // a programme still to come is refused; a past one goes to the player and the page closes
        programs.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还没到播放时间", ShadowToast.getTextOfLatestToast());
        assertTrue(played.isEmpty());
        assertFalse(page.isFinishing());
        // 早新闻 is past: one PlayAction broadcast carries it as the "data" extra, and the page
        // finishes.
        programs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, played.size());
        assertEquals("早新闻", ((ProgramListItem) played.get(0).getSerializableExtra("data")).name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aChannelWithoutGuideSaysSo() throws Exception {
        backend.route("/api/live/program_list", "{\"state\":true,\"data\":[]}");
        ArticleItem channel = ArticleItem.parse(new JSONObject("{\"id\":8,\"title\":\"新闻广播\",\"vid\":\"fm8\",\"type\":10}"));
        // A zero time range and isPlay false, so nothing counts as playing.
        Intent intent = new Intent(app, ChatLiveProgressListActivity.class).putExtra("data", channel).putExtra("COLOR", 0xFF336699)
                .putExtra("isPlay", false).putExtra("START_LONG", 0L).putExtra("END_LONG", 0L);
        ChatLiveProgressListActivity page = Robolectric.buildActivity(ChatLiveProgressListActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> "暂无节目单".equals(ShadowToast.getTextOfLatestToast())));
        // An empty guide leaves no day rows, with the "暂无节目单" toast.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.programDateList)).getAdapter().getItemCount());
        // With isPlay false the toggle shows the play icon.
        assertEquals(R.drawable.chat_audio_play, shadowOf(((ImageView) page.findViewById(R.id.image_toggle_audio_play)).getDrawable()).getCreatedFromResId());
    }
}
