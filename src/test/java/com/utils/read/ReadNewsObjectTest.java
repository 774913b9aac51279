/*
 * Takes the read-aloud float through one full cycle: show an article, play, receive progress
 * broadcasts, pause, open and close the reading screen, complete, replay and close.
 * ShadowApplication records the service and activity intents, which are checked for their Action
 * and url extras. setUp clears the reader singleton and tearDown dismisses the float, so each test
 * starts from a fresh reader and an empty screen.
 */
package com.utils.read;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating player that reads an article aloud, and its reading screen. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsObjectTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadow = shadowOf(app);

    /** The reader is one per process: a screen of an earlier test (HandleDataCollectActivity) may have made it with its own app. */
    @org.junit.Before
    public void setUp() throws Exception {
        // Clearing the static field named instance makes getInstance build a new reader with this
        // test's app.
        java.lang.reflect.Field instance = ReadNewsObject.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Dismissing by tag keeps a float from staying on after a failed test.
        EasyFloat.dismissAppFloat(ReadNewsObject.AUDIO_FLOAT_TAG);
    }

    /**
     * Setting the package lets the broadcast reach the app's own receivers. Idling the main looper
     * delivers it before the next assertion.
     */
    void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theFloatPlaysTheAudioShowsTheTimeOpensTheReadingScreenAndReplaysAfterTheEnd() {
        ArticleItem article = new ArticleItem();
        article.setId(9);
        article.setTitle("新闻标题");
        article.text_audio_url = "http://127.0.0.1:1/9.mp3";
        ReadNewsObject reader = ReadNewsObject.Companion.getInstance(app);
        reader.setArticleItem(article);
        reader.show();
        View player = EasyFloat.getAppFloatView(ReadNewsObject.AUDIO_FLOAT_TAG);
        assertEquals("新闻标题", ((TextView) player.findViewById(R.id.mTitleText)).getText().toString());

        // play starts two services in order: first AudioLivePlayService with Action 4, then
        // AudioVodPlayService with Action 7 and the article's audio url.
        reader.play();
        Intent live = shadow.getNextStartedService();
        assertEquals(AudioLivePlayService.class.getName(), live.getComponent().getClassName());
        assertEquals(4, live.getIntExtra("Action", 0));
        Intent vod = shadow.getNextStartedService();
        assertEquals(AudioVodPlayService.class.getName(), vod.getComponent().getClassName());
        assertEquals(7, vod.getIntExtra("Action", 0));
        assertEquals("http://127.0.0.1:1/9.mp3", vod.getStringExtra("url"));

        // Times are in milliseconds and are shown as mm:ss of time/total. 65000 gives 01:05, and
        // 125400 (125.4 s) is cut to 02:05.
        broadcast(new Intent("AudioVod_UpdateTime").putExtra("time", 65000L).putExtra("total", 125400L));
        assertEquals("01:05/02:05", ((TextView) player.findViewById(R.id.mTimeText)).getText().toString());
        CheckBox play = player.findViewById(R.id.mPlayCheckBox);
        // Unchecking the play box starts a service with Action 2.
        play.performClick();
        assertEquals(2, shadow.getNextStartedService().getIntExtra("Action", 0));

        // Tapping the title opens the reading screen with the article id as the long extra
        // NEWS_ID, and hides the float while that screen is open.
        player.findViewById(R.id.mTitleText).performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9L, open.getLongExtra("NEWS_ID", 0));
        assertFalse(EasyFloat.appFloatIsShow(ReadNewsObject.AUDIO_FLOAT_TAG));
        ActivityController<ReadNewsActivity> reading = Robolectric.buildActivity(ReadNewsActivity.class, open).setup();
        ReadNewsActivity screen = reading.get();
        assertEquals("新闻标题", ((TextView) screen.findViewById(R.id.readTitle)).getText().toString());
        // The reading screen follows the same progress broadcast: 70000 ms shows as 01:10.
        broadcast(new Intent("AudioVod_UpdateTime").putExtra("time", 70000L).putExtra("total", 125400L));
        assertEquals("01:10/02:05", ((TextView) screen.findViewById(R.id.readTime)).getText().toString());
        // Destroying the reading screen brings the float back.
        reading.destroy();
        assertTrue(EasyFloat.appFloatIsShow(ReadNewsObject.AUDIO_FLOAT_TAG));

        // Completion unchecks play and marks the reader completed. The next tap then starts
        // playback again with Action 7 and the url, not the Action 2 seen before.
        broadcast(new Intent("AudioVodComplete"));
        assertFalse(play.isChecked());
        assertTrue(reader.isCompleted());
        play.performClick();
        Intent again = shadow.getNextStartedService();
        assertEquals(7, again.getIntExtra("Action", 0));
        assertEquals("http://127.0.0.1:1/9.mp3", again.getStringExtra("url"));

        // Closing removes the float entirely, so no view is left under its tag.
        player.findViewById(R.id.mCloseView).performClick();
        assertEquals(null, EasyFloat.getAppFloatView(ReadNewsObject.AUDIO_FLOAT_TAG));
    }
}
