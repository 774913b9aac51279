/*
 * Opens the home activity on a video-monitor nav page whose camera list comes from
 * /api/navigate/content with the nav id. The test taps an offline camera and expects a toast and
 * no player. It then taps an online camera and expects the video layout to open with a playing
 * VideoPlayer and the camera's refer name. Closing stops and hides the player, and an editor
 * search action sends a page-1 request with the keyword.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.LocalBackend.idleUntil;

/** The video monitor, a nav page of type "videomonitor": cameras from the server, search, play, offline refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoMonitorTest {
    LocalBackend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // content_show_top_color is included with the nav list, so the page can read a top color
        // from the server config.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"44\",\"name\":\"监控\",\"category\":\"videomonitor\",\"is_home\":1}],\"content_show_top_color\":\"#333333\"}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void camerasPlayAndOfflineIsRefused() throws Exception {
        // The first camera has an address list and a referName. The second is marked offline
        // through AppCustomParams.movie.monitorVideoStatus and has only a plain video url.
        backend.route("/api/navigate/content", ("{'state':true,'data':{'more':true,'list':["
                + "{'title':'东门','referName':'城管','video':{'address':[{'url':'http://127.0.0.1/east.m3u8','title':'标清'}]}},"
                + "{'title':'西门','AppCustomParams':{'movie':{'monitorVideoStatus':'离线'}},'video':{'url':'http://127.0.0.1/west.m3u8'}}]}}").replace('\'', '"'));
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        VideoMonitorFragment page = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoMonitorFragment) page = (VideoMonitorFragment) f;
        }
        View root = page.requireView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // This is the first request the page made. The later search request is counted against it
        // below.
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/navigate/content", sent.getRequestUrl().encodedPath());
        assertEquals("44", sent.getRequestUrl().queryParameter("navigate_id"));

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The offline camera at position 1 is refused with a toast, and the video layout stays
        // hidden.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("当前监控已离线，不可查看", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.layout_video).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_video).getVisibility());
        VideoPlayer player = (VideoPlayer) ((ViewGroup) root.findViewById(R.id.videoContainer)).getChildAt(0);
        // The first address of the first camera is expected as the first media item of the
        // player's first media object.
        assertEquals("http://127.0.0.1/east.m3u8", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        assertTrue(player.isPlaying());
        assertEquals("城管", ((TextView) root.findViewById(R.id.text_refer)).getText().toString());
        // Closing is expected to stop playback and hide the video layout again.
        root.findViewById(R.id.text_close).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, root.findViewById(R.id.layout_video).getVisibility());

        // a search asks for the first page of what matches
        EditText search = root.findViewById(R.id.searchText);
        search.setText("东");
        // Firing IME_ACTION_SEARCH directly on the EditText triggers the search without a
        // keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The request count includes the already-taken initial load, so 2 means the search request
        // has arrived. takeRequest then returns that search, the next request not yet taken.
        assertTrue(idleUntil(() -> backend.server.getRequestCount() == 2));
        RecordedRequest found = backend.server.takeRequest();
        assertEquals("东", found.getRequestUrl().queryParameter("keyword"));
        assertEquals("1", found.getRequestUrl().queryParameter("page"));
    }
}
