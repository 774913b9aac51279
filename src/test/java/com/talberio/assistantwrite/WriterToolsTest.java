/*
 * Drives two writer-tool screens under Robolectric against a local HTTP backend that returns
 * canned JSON bodies for each routed path. The first test opens the audio picker. It checks that
 * both library lists are requested, and that a picked row can be previewed and handed back as the
 * activity result. The second test binds an upload list adapter to a hand-built queue and calls
 * each item's upload listener directly. The helpers lay a list out at a fixed size so its view
 * holders exist before rows are read, and setUp starts a new backend for each test, which tearDown
 * shuts down.
 */
package com.talberio.assistantwrite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talberio.assistantwrite.adapter.VideoUploadListAdapter;
import com.talberio.assistantwrite.bean.Audio;
import com.talberio.assistantwrite.service.UFile;
import com.talberio.assistantwrite.ui.AudioPickActivity;
import com.talberio.assistantwrite.ui.AudioPreviewActivity;
import com.talberio.common.internal.widget.RoundProgressBarWidthNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class WriterToolsTest {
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

    static String audios(String title) {
        return "{\"state\":true,\"data\":{\"meta\":[{\"id\":\"1\",\"title\":\"" + title + "\",\"viewAudioUrl\":\"http://a.example/" + title + ".mp3\",\"duration\":\"01:20\"}]}}";
    }

    /**
     * Measuring and laying out at exactly 480 by 800 makes the RecyclerView bind holders for
     * visible positions. It returns null while that position has no bound holder, for instance
     * before the list data has arrived. Callers call it again instead of keeping the view, so each
     * read sees the latest bind.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void anAudioIsPickedFromEitherLibraryPreviewedAndReturned() throws Exception {
        // Each library gets a distinct title so the assertions can tell which endpoint filled the
        // visible list.
        backend.route("/api/material/audio_list", audios("晨曲"));
        backend.route("/api/material/vms_audio_list", audios("晚歌"));
        AudioPickActivity a = Robolectric.buildActivity(AudioPickActivity.class).setup().get();
        // Confirming with nothing chosen only shows a toast.
        a.findViewById(R.id.selected_button).performClick();
        assertEquals("未选择任何内容！", ShadowToast.getTextOfLatestToast());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("VMS音频库", tabs.getTabAt(1).getText().toString());
        RecyclerView library = a.findViewById(R.id.audioList);
        // The list fills after the response is handled, so the test waits until row 0 is bound.
        assertTrue(idleUntil(() -> row(library, 0) != null));
        assertEquals("晨曲", text(row(library, 0), R.id.audioTitle));
        List<String> paths = new ArrayList<>();
        // Drains every request the backend received, waiting up to one second for each, and
        // records path plus page. containsAll lets the order differ and lets extra requests pass.
        for (RecordedRequest r; (r = backend.server.takeRequest(1, TimeUnit.SECONDS)) != null; ) paths.add(r.getRequestUrl().encodedPath() + "?page=" + r.getRequestUrl().queryParameter("page"));
        assertTrue(paths.toString(), paths.containsAll(Arrays.asList("/api/material/audio_list?page=1", "/api/material/vms_audio_list?page=1")));

        // Selecting the first row is what the later preview and confirm taps act on.
        row(library, 0).performClick();
        a.findViewById(R.id.previewImages).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://a.example/晨曲.mp3 晨曲", preview.getStringExtra("url") + " " + preview.getStringExtra("title"));
        a.findViewById(R.id.selected_button).performClick();
        // After a selection, the same confirm button finishes with RESULT_OK and the chosen Audio
        // serialized under "audio".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("晨曲", ((Audio) shadowOf(a).getResultIntent().getSerializableExtra("audio")).getTitle());
    }

    @Test
    public void uploadRowsShowProgressInMegabytesAFailureRetriesAndTheEndIsDone() {
        // 2 MiB, that is 2097152 bytes, so the size labels below read as whole megabytes.
        long size = 2 * 1024 * 1024;
        List<UFile> queue = new ArrayList<>(Arrays.asList(new UFile(new UFile.Media("/sdcard/a.mp4", "a.mp4", size), 2),
                new UFile(new UFile.Media("/sdcard/b.mp4", "b.mp4", size), 3)));
        // A one-element array lets the lambda count callbacks, because captured locals must be
        // effectively final.
        int[] notified = {0};
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(app));
        list.setAdapter(new VideoUploadListAdapter(app, queue, () -> notified[0]++));
        assertEquals("a.mp4", text(row(list, 0), R.id.mediaTitle));

        // Half the bytes, 1048576 of 2097152, gives 50 percent and the label 1.00M/2.00M.
        queue.get(0).getUploadListener().onProgress(size / 2, size, false);
        assertEquals(50, ((RoundProgressBarWidthNumber) row(list, 0).findViewById(R.id.mediaUploadProgress)).getProgress());
        assertEquals("1.00M/2.00M", text(row(list, 0), R.id.mediaSize));
        // The final flag marks completion, after which the status reads 4 and the success mark
        // shows.
        queue.get(0).getUploadListener().onProgress(size, size, true);
        assertEquals(4, queue.get(0).getStatus());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mediaUploadSuccess).getVisibility());
        assertEquals("2.00M/2.00M", text(row(list, 0), R.id.mediaSize));

        // Tapping the failure mark of the second item sets its status to 1, fires the adapter
        // callback once and restarts its size label at 0M.
        row(list, 1).findViewById(R.id.mediaUploadFail).performClick();
        assertEquals(1, queue.get(1).getStatus());
        assertEquals(1, notified[0]);
        assertEquals("0M/2.00M", text(row(list, 1), R.id.mediaSize));
    }
}
