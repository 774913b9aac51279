package com.fenralia.app.nav2.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.StartAdInfoActivity;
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

import okhttp3.mockwebserver.RecordedRequest;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

@RunWith(RobolectricTestRunner.class)
public class ComponentPageTest {
    LocalBackend backend;
    Application app;
    AppHome21Style home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"21\",\"name\":\"发现\",\"category\":\"component\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    static String j(String json) {
        return json.replace('\'', '"');
    }

    /** The home whose tab is a component page of these components; the row of each. */
    View[] open(String... components) {
        backend.route("/api/component/list", j("{'state':true,'data':[" + String.join(",", components) + "]}"));
        home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        ComponentPageFragment page = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComponentPageFragment) page = (ComponentPageFragment) f;
        }
        list = page.requireView().findViewById(R.id.component_list);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == components.length));
        View[] rows = new View[components.length];
        for (int i = 0; i < rows.length; i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void topicStripRankingFeaturedListAndHeadlines() throws Exception {
        View[] rows = open("{'type':22,'title':'专题','title_type':1,'show_more':1,'navigate':{'id':'50','name':'专题页'},"
                        + "'other_field':{'more_name':'全部专题'},'element':[{'title':'专题一','type':4,'url':'http://127.0.0.1/t1'},{'title':'专题二'}]}",
                "{'type':24,'title':'爆料榜','title_type':1,'show_more':1,'navigate_id':60,'other_field':{'more_name':'爆料排行'},"
                        + "'element':[{'title':'路灯坏了','nickname':'张三'}]}",
                "{'type':27,'title':'精华','title_type':1,'element':[{'title':'精华一','type':4,'url':'http://127.0.0.1/e1'}]}",
                "{'type':31,'element':[{'title':'头条大','type':4,'url':'http://127.0.0.1/b'},{'title':'头条小','type':4,'url':'http://127.0.0.1/s'}]}");
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/component/list", sent.getRequestUrl().encodedPath());
        assertEquals("21", sent.getRequestUrl().queryParameter("navigate_id"));

        RecyclerView topics = rows[0].findViewById(R.id.topicHorizonalList);
        assertEquals("专题", text(rows[0], R.id.topicTitle));
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("专题一", text(topics.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://127.0.0.1/t1", started().getStringExtra("url"));
        TextView more = rows[0].findViewById(R.id.clickOpenTopic);
        assertEquals("全部专题", more.getText().toString());
        more.performClick();
        Intent topic = started();
        assertEquals("com.fenralia.app.newsmodule.activity.NavigateActivity", topic.getComponent().getClassName());
        assertEquals("50", topic.getData().getQueryParameter("id"));
        assertEquals("专题页", topic.getData().getQueryParameter("navname"));

        RecyclerView ranks = rows[1].findViewById(R.id.recyclerView);
        assertEquals("张三", text(ranks.findViewHolderForAdapterPosition(0).itemView, R.id.rank_name));
        rows[1].findViewById(R.id.text_all_rank).performClick();
        Intent rank = started();
        assertEquals("爆料排行", rank.getStringExtra("title"));
        assertEquals("60", rank.getStringExtra("navigate_id"));

        ListView featured = rows[2].findViewById(R.id.jinghuaListView);
        assertEquals("精华", text(rows[2], R.id.jinghuaTitle));
        featured.performItemClick(featured.getAdapter().getView(0, null, featured), 0, 0);
        assertEquals("http://127.0.0.1/e1", started().getStringExtra("url"));

        assertEquals("头条大", text(rows[3], R.id.text_big_title));
        assertEquals("头条小", text(rows[3], R.id.text_small_title));
        rows[3].findViewById(R.id.text_small_title).performClick();
        Intent headline = started();
        assertEquals(StartAdInfoActivity.class.getName(), headline.getComponent().getClassName());
        assertEquals("http://127.0.0.1/s", headline.getStringExtra("url"));
    }
    @Test
    public void bannersNoticeAndTextOverImage() {
        View[] rows = open("{'type':26,'element':[{'title':'图一','icon':''},{'title':'图二','icon':''}]}",
                "{'type':34,'title':'轮播','title_type':1,'element':[{'title':'轮播一','type':4,'url':'http://127.0.0.1/r1'}]}",
                "{'type':39,'title':'公告','other_field':{'notice_content':'停水通知'}}",
                "{'type':43,'title':'寄语','width':16,'height':9,'other_field':{'background_img':'','font_size':'30',"
                        + "'font_color':'#FF0000','content':'背景上的字'}}");
        assertEquals("图一", text(rows[0], R.id.tv_banner_title));
        assertEquals("1/2", text(rows[0], R.id.position));
        com.fenralia.app.newsmodule.view.LoopPager loop = rows[0].findViewById(R.id.banner);
        loop.getViewPager().setCurrentItem(loop.getViewPager().getCurrentItem() + 1);
        assertEquals("图二", text(rows[0], R.id.tv_banner_title));
        assertEquals("2/2", text(rows[0], R.id.position));

        com.bigkoo.convenientbanner.ConvenientBanner<?> banner = rows[1].findViewById(R.id.convenientBanner);
        View page = banner.getViewPager().getChildAt(0);
        assertEquals("轮播一", text(page, R.id.tv_banner_title));
        page.performClick();
        assertEquals("http://127.0.0.1/r1", started().getStringExtra("url"));

        assertEquals("公告", text(rows[2], R.id.cpt_title));
        assertEquals("停水通知", text(rows[2], R.id.tv_content));
        assertEquals(View.GONE, rows[2].findViewById(R.id.cpt_more).getVisibility());

        TextView words = rows[3].findViewById(R.id.tv_frag_title43);
        assertEquals("背景上的字", words.getText().toString());
        assertEquals(0xFFFF0000, words.getCurrentTextColor());
        rows[3].performClick();
        Intent open = started();
        assertEquals("寄语", open.getStringExtra("title"));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        com.fenralia.app.newsmodule.activity.HDLImageDesActivity des = Robolectric.buildActivity(
                com.fenralia.app.newsmodule.activity.HDLImageDesActivity.class, open).setup().get();
        assertEquals("背景上的字", text(des.findViewById(android.R.id.content), R.id.tv_des));
        assertTrue(des.getMediaPlayer().isPlaying());
        assertTrue(des.getMediaPlayer().isLooping());
    }
}
