/*
 * Robolectric tests build list rows straight from adapters, with no backend: micro-live rows under
 * each configured style, and the related-videos adapter's header, tap and login-gated play. The
 * server config is written with AppFactoryGlobalConfig.initServerConfig before each adapter is
 * built, because the row layout it produces depends on that config. login_play is a static flag
 * that one test sets to 1 and resets to 0 within that test.
 */
package com.torvarex.project.shanshipin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.newsmodule.adaptor.microlive.MicroLiveListAdapter;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoHorizontalAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRowsTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses a one-article JSON with the given type and title, then sets the comment count to 5
     * afterwards; the big-image card shows that 5 at the view-count spot.
     */
    static ArticleItem item(int type, String title) throws Exception {
        ArticleItem item = ArticleItem.parse(new JSONObject("{\"id\":9,\"type\":" + type + ",\"title\":\"" + title
                + "\",\"url\":\"http://127.0.0.1/v.mp4\",\"logo\":\"\"}"));
        item.setCommentCount(5);
        return item;
    }

    /**
     * The style goes under content_list_micro_live before the adapter is created, and getView gets
     * no recycled view, so each call inflates a fresh row for that style.
     */
    View microLiveRow(FragmentActivity host, int style) throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"content_list_micro_live\":" + style + "}"), false, app);
        MicroLiveListAdapter adapter = new MicroLiveListAdapter(host, new CatalogItem());
        adapter.listContentData.add(item(1, "直播一"));
        return adapter.getView(0, null, new FrameLayout(host));
    }

    /** Micro-live rows in the config's style: 3 the big-image card (the talk count, share), 4 the short-video card, else the image-text row. */
    @Test
    public void microLiveRowsFollowTheConfigStyle() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        View big = microLiveRow(host, 3);
        assertEquals("直播一", ((TextView) big.findViewById(R.id.title)).getText().toString());
        assertEquals("5", ((TextView) big.findViewById(R.id.viewCount)).getText().toString());
        assertEquals(View.VISIBLE, big.findViewById(R.id.typeLogo).getVisibility());
        // The big-image card has no follow action view.
        assertEquals(null, big.findViewById(R.id.attentionAction));
        View card = microLiveRow(host, 4);
        assertEquals("直播一", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.like).getVisibility());
        // Style 0 matches neither 3 nor 4, so it gives the image-text row, with its title in
        // newsTitile and no like view.
        View plain = microLiveRow(host, 0);
        assertEquals("直播一", ((TextView) plain.findViewById(R.id.newsTitile)).getText().toString());
        assertEquals(null, plain.findViewById(R.id.like));
    }

    /** Related videos with a header: the header is row 0; a video row's tap closes the host and opens the video. */
    @Test
    public void relatedVideosKeepTheHeaderAndOpenAVideo() throws Exception {
        // Starts from an empty server config, so no micro-live style is set.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{}"), false, app);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // With no play callback, a tap on the row opens the video's detail screen.
        ShanShiPinVideoHorizontalAdapter adapter = new ShanShiPinVideoHorizontalAdapter(host, null);
        adapter.getData().add(item(5, "相关一"));
        // The header is set after the data and still takes position 0, which pushes the video to
        // position 1.
        adapter.setHeaderView(new TextView(host));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Exact 480×2000 specs leave room for both the header and the video row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("相关一", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // The tap finishes the host before it opens VideoVodDetailActivity.
        assertTrue(host.isFinishing());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.fenralia.app.newsmodule.activity.VideoVodDetailActivity", opened.getComponent().getClassName());
    }

    /** With login_play 1 a guest's tap on a video's cover asks for the login and plays nothing. */
    @Test
    public void loginPlayKeepsGuestsFromPlaying() throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{}"), false, app);
        // A static flag, so it outlives this test unless reset; no user is saved here, so the tap
        // comes from a guest.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 1;
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        java.util.List<ArticleItem> played = new java.util.ArrayList<>();
        // The callback records each item handed to it for playing.
        ShanShiPinVideoHorizontalAdapter adapter = new ShanShiPinVideoHorizontalAdapter(host, (root, container, item) -> played.add(item));
        adapter.getData().add(item(5, "相关一"));
        // Creates and binds the holder directly, without a RecyclerView, so the cover's click
        // listener is attached.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.logo).performClick();
        // Reset before the asserts, so a failed assert can't leave the flag at 1 for other tests;
        // it also lets the second tap below play.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = 0;
        assertTrue(played.isEmpty());
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row.itemView.findViewById(R.id.logo).performClick();
        // With login_play back at 0, the same guest tap reaches the callback once.
        assertEquals(1, played.size());
    }
}
