/*
 * Robolectric tests that open the home screen on a single page of category component and check how
 * each component type in the page's list is drawn and which screen each tap opens. Each test
 * serves the component list, and any other data a row asks for, from a local mock backend before
 * `open` builds the home. `open` lays out every row once so that its holder is bound. The tests
 * then read the rows' views and take the started intents in the order the taps made them. The last
 * three tests build a topic row, the page tint and a video holder outside the list to reach
 * behaviour the list rows hide.
 */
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
    /**
     * Set up again for each test. `home` and `list` are only set by `open`, so `started` and the
     * refresh step must not run before it.
     */
    LocalBackend backend;
    Application app;
    AppHome21Style home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        MMKV.initialize(app);
        // A static field outlives one test instance, so it is cleared here before the server
        // config is built.
        AppFactoryGlobalConfig.locationAddress = null;
        // The only navigate has id 21 and is the home tab. That is why the first test expects
        // `navigate_id=21` on the component list request.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject("{\"navigates\":["
                + "{\"id\":\"21\",\"name\":\"发现\",\"category\":\"component\",\"is_home\":1}]}"), false, app);
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own backend, so each one is shut down here.
        backend.shutdown();
    }

    /**
     * Lets the tests write JSON with single quotes. Every apostrophe becomes a double quote, so no
     * value may itself contain one.
     */
    static String j(String json) {
        return json.replace('\'', '"');
    }

    /** The home whose tab is a component page of these components; the row of each. */
    View[] open(String... components) {
        // This route must exist before the activity is built, because the first request the server
        // records is this list. With no components, `data` is the empty array `[]`.
        backend.route("/api/component/list", j("{'state':true,'data':[" + String.join(",", components) + "]}"));
        // `setup()` runs the activity through create, start, resume and visible, so the fragments
        // exist when the loop below looks for them.
        home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        ComponentPageFragment page = null;
        // If there are several matches, the last one wins. If there is none, `page` stays null and
        // the next line throws.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComponentPageFragment) page = (ComponentPageFragment) f;
        }
        list = page.requireView().findViewById(R.id.component_list);
        // The adapter fills after the response arrives, so the test waits for it. A component the
        // page drops or adds makes the count differ and the test fail.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == components.length));
        View[] rows = new View[components.length];
        for (int i = 0; i < rows.length; i++) {
            // A RecyclerView binds holders only for laid-out positions. Scrolling to row i and
            // laying the list out at a fixed 480×4000 makes that row's holder non-null.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        // Runs the work the rows posted while binding, so the tests read views in their final
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows;
    }

    /**
     * Throws if the id is missing from the row or is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one recorded intent. A tap that starts nothing leaves null, and every
     * later call reads one intent late.
     */
    Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void topicStripRankingFeaturedListAndHeadlines() throws Exception {
        // The rows are, in order, a topic strip (22), a ranking (24), a featured list (27) and
        // headlines (31).
        View[] rows = open("{'type':22,'title':'专题','title_type':1,'show_more':1,'navigate':{'id':'50','name':'专题页'},"
                        + "'other_field':{'more_name':'全部专题'},'element':[{'title':'专题一','type':4,'url':'http://127.0.0.1/t1'},{'title':'专题二'}]}",
                "{'type':24,'title':'爆料榜','title_type':1,'show_more':1,'navigate_id':60,'other_field':{'more_name':'爆料排行'},"
                        + "'element':[{'title':'路灯坏了','nickname':'张三'}]}",
                "{'type':27,'title':'精华','title_type':1,'element':[{'title':'精华一','type':4,'url':'http://127.0.0.1/e1'},{'title':'精华二'}]}",
                "{'type':31,'element':[{'title':'头条大','type':4,'url':'http://127.0.0.1/b'},{'title':'头条小','type':4,'url':'http://127.0.0.1/s'}]}");
        // The first recorded request must be the component list, sent with this tab's navigate id.
        RecordedRequest sent = backend.server.takeRequest();
        assertEquals("/api/component/list", sent.getRequestUrl().encodedPath());
        assertEquals("21", sent.getRequestUrl().queryParameter("navigate_id"));

        RecyclerView topics = rows[0].findViewById(R.id.topicHorizonalList);
        assertEquals("专题", text(rows[0], R.id.topicTitle));
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("专题一", text(topics.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An element of type 4 opens a screen that carries its `url` as an extra.
        assertEquals("http://127.0.0.1/t1", started().getStringExtra("url"));
        TextView more = rows[0].findViewById(R.id.clickOpenTopic);
        assertEquals("全部专题", more.getText().toString());
        more.performClick();
        // The "more" button takes its label from `other_field.more_name`, and the navigate's id
        // and name become the `id` and `navname` query parameters.
        Intent topic = started();
        assertEquals("com.fenralia.app.newsmodule.activity.NavigateActivity", topic.getComponent().getClassName());
        assertEquals("50", topic.getData().getQueryParameter("id"));
        assertEquals("专题页", topic.getData().getQueryParameter("navname"));

        RecyclerView ranks = rows[1].findViewById(R.id.recyclerView);
        assertEquals("张三", text(ranks.findViewHolderForAdapterPosition(0).itemView, R.id.rank_name));
        rows[1].findViewById(R.id.text_all_rank).performClick();
        Intent rank = started();
        assertEquals("爆料排行", rank.getStringExtra("title"));
        // `navigate_id` is the number 60 in the JSON and arrives as the string "60".
        assertEquals("60", rank.getStringExtra("navigate_id"));

        ListView featured = rows[2].findViewById(R.id.jinghuaListView);
        assertEquals("精华", text(rows[2], R.id.jinghuaTitle));
        // Two children means the ListView laid out both elements, including the one with no url.
        assertEquals(2, featured.getChildCount());
        featured.performItemClick(featured.getAdapter().getView(0, null, featured), 0, 0);
        assertEquals("http://127.0.0.1/e1", started().getStringExtra("url"));

        assertEquals("头条大", text(rows[3], R.id.text_big_title));
        assertEquals("头条小", text(rows[3], R.id.text_small_title));
        rows[3].findViewById(R.id.text_small_title).performClick();
        Intent headline = started();
        assertEquals(StartAdInfoActivity.class.getName(), headline.getComponent().getClassName());
        assertEquals("http://127.0.0.1/s", headline.getStringExtra("url"));

        // pulled down: the page's components again, the headlines of the new ones
        backend.route("/api/component/list", j("{'state':true,'data':[{'type':31,'element':[{'title':'新头条','type':4,'url':'http://127.0.0.1/n'}]}]}"));
        ((ComponentPageFragment) home.getSupportFragmentManager().getFragments().get(0)).f5();
        // The refresh goes back to the backend and rebinds the list asynchronously. So the test
        // waits for one item and its holder before it reads the new headline.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null));
        View fresh = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新头条", text(fresh, R.id.text_big_title));
        fresh.findViewById(R.id.text_big_title).performClick();
        assertEquals("http://127.0.0.1/n", started().getStringExtra("url"));
    }
    @Test
    public void bannersNoticeAndTextOverImage() {
        // Two banner types, a notice, and two text-over-image rows, the second without
        // `other_field`.
        View[] rows = open("{'type':26,'element':[{'title':'图一','icon':''},{'title':'图二','icon':''}]}",
                "{'type':34,'title':'轮播','title_type':1,'element':[{'title':'轮播一','type':4,'url':'http://127.0.0.1/r1'}]}",
                "{'type':39,'title':'公告','other_field':{'notice_content':'停水通知'}}",
                "{'type':43,'title':'寄语','width':16,'height':9,'other_field':{'background_img':'','font_size':'30',"
                        + "'font_color':'#FF0000','content':'背景上的字'}}",
                "{'type':43,'title':'无字'}"); // without other_field the row shows nothing
        assertEquals("图一", text(rows[0], R.id.tv_banner_title));
        // The position reads index over count: "1/2" for the first of two pictures, and "2/2"
        // after the pager moves one page on.
        assertEquals("1/2", text(rows[0], R.id.position));
        com.fenralia.app.newsmodule.view.LoopPager loop = rows[0].findViewById(R.id.banner);
        loop.getViewPager().setCurrentItem(loop.getViewPager().getCurrentItem() + 1);
        assertEquals("图二", text(rows[0], R.id.tv_banner_title));
        assertEquals("2/2", text(rows[0], R.id.position));

        com.bigkoo.convenientbanner.ConvenientBanner<?> banner = rows[1].findViewById(R.id.convenientBanner);
        // The pager's first child is taken as the page of the single element.
        View page = banner.getViewPager().getChildAt(0);
        assertEquals("轮播一", text(page, R.id.tv_banner_title));
        page.performClick();
        assertEquals("http://127.0.0.1/r1", started().getStringExtra("url"));

        assertEquals("公告", text(rows[2], R.id.cpt_title));
        assertEquals("停水通知", text(rows[2], R.id.tv_content));
        // This component has no `show_more`, and its "more" view is expected to be gone.
        assertEquals(View.GONE, rows[2].findViewById(R.id.cpt_more).getVisibility());

        TextView words = rows[3].findViewById(R.id.tv_frag_title43);
        assertEquals("背景上的字", words.getText().toString());
        // The colour string "#FF0000" parses to opaque red, 0xFFFF0000, because parsing six hex
        // digits adds alpha FF.
        assertEquals(0xFFFF0000, words.getCurrentTextColor());
        // A tap anywhere on the row opens the description screen, passing the component title as
        // `title`.
        rows[3].performClick();
        Intent open = started();
        assertEquals("寄语", open.getStringExtra("title"));
        // Robolectric's media player needs media info for every source. Here each one lasts 1000
        // ms and prepares with no delay, so the description screen's player can start.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        com.fenralia.app.newsmodule.activity.HDLImageDesActivity des = Robolectric.buildActivity(
                com.fenralia.app.newsmodule.activity.HDLImageDesActivity.class, open).setup().get();
        // The description text is read from the screen's content view, under
        // `android.R.id.content`.
        assertEquals("背景上的字", text(des.findViewById(android.R.id.content), R.id.tv_des));
        assertTrue(des.getMediaPlayer().isPlaying());
        assertTrue(des.getMediaPlayer().isLooping());
    }
    @Test
    public void weatherFromTheServerOpensItsPage() {
        // Served before `open`, because the weather row asks for it once it is bound.
        backend.route("/api/weather/detail", j("{'state':true,'data':{'xz_weather':'http://127.0.0.1/w.html',"
                + "'today':{'path':'北京','weather':'晴','temperature':'20','weather_icon':''}}}"));
        View row = open("{'type':35}")[0];
        // The weather arrives after the row is bound, so the test waits for the text rather than
        // reading it at once.
        assertTrue(idleUntil(() -> text(row, R.id.weather).equals("晴")));
        assertEquals("北京", text(row, R.id.city));
        // The served temperature "20" is shown with a degree sign added: "20°".
        assertEquals("20°", text(row, R.id.temperature));
        row.performClick();
        Intent open = started();
        // `xz_weather` travels as `WEATHER_URL`, and the H5 screen built from that intent loads it
        // in its WebView.
        assertEquals("http://127.0.0.1/w.html", open.getStringExtra("WEATHER_URL"));
        com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity page = Robolectric.buildActivity(
                com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity.class, open).setup().get();
        assertEquals("http://127.0.0.1/w.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebBrowser)).getLastLoadedUrl());
    }

    @Test
    public void weatherWithoutDataSaysSo() {
        backend.route("/api/weather/detail", j("{'state':false}"));
        View row = open("{'type':35}")[0];
        // With `state:false` the row shows its no-data view and hides the weather text.
        assertTrue(idleUntil(() -> row.findViewById(R.id.noData).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, row.findViewById(R.id.weather).getVisibility());
    }

    @Test
    public void smallVideoStripPlaysTheFirstAndOpensThePlayerOrTheGrid() {
        View[] rows = open("{'type':32,'title':'小视频','title_type':1,'show_more':1,'navigate_id':70,'navigate':{'name':'短视频'},"
                + "'other_field':{'more_position':0},'element':[{'title':'视频一','Author':'作者一','hitCount_format':'12',"
                + "'video':{'mp4Address':[{'title':'标清','url':'http://127.0.0.1/v1.mp4'}]}},{'title':'视频二','Author':'作者二',"
                + "'video':{'mp4Address':[{'title':'标清','url':'http://127.0.0.1/v2.mp4'}]}}]}");
        RecyclerView strip = rows[0].findViewById(R.id.mRecyclerView);
        // Two videos give three items. The third, tapped below, opens the grid.
        assertEquals(3, strip.getAdapter().getItemCount());
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("作者一", text(first, R.id.name));
        // `hitCount_format` "12" is shown with the play-count suffix appended.
        assertEquals("12次播放", text(first, R.id.playCount));
        // Only the first item has a player view in its container.
        assertEquals(1, ((android.view.ViewGroup) first.findViewById(R.id.videoContainer)).getChildCount());
        assertEquals(0, ((android.view.ViewGroup) strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoContainer)).getChildCount());

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = started();
        assertEquals("com.torvarex.project.shanshipin.activity.TikTokActivity", play.getComponent().getClassName());
        // Tapping item 1 passes its index 1 as `EXTRA_UID` and `navigate_id` 70 as the string "70"
        // in `EXTRA_ASSIST_UID`.
        assertEquals(1, play.getIntExtra(Intent.EXTRA_UID, -1));
        assertEquals("70", play.getStringExtra(Intent.EXTRA_ASSIST_UID));
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent grid = started();
        assertEquals("com.fenralia.app.newsmodule.activity.SmallVideoGridActivity", grid.getComponent().getClassName());
        assertEquals("短视频", grid.getStringExtra("title"));
    }

    @Test
    public void recommendedAccountsRefreshFollowAndUnfollow() throws Exception {
        // There are four accounts but only three slots (first, second, third).
        backend.route("/api/spider/recommend", j("{'state':true,'data':{'pageRecords':[{'userId':'a1','userNickName':'号一'},"
                + "{'userId':'a2','userNickName':'号二'},{'userId':'a3','userNickName':'号三'},{'userId':'a4','userNickName':'号四'}]}}"));
        backend.route("/api/spider/attention", j("{'state':true}"));
        backend.route("/api/spider/unattention", j("{'state':false,'message':'取消失败'}"));
        View row = open("{'type':21,'title':'推荐关注'}")[0];
        android.widget.ViewFlipper flipper = row.findViewById(R.id.first).findViewById(R.id.textSwitcher);
        // The names are filled after the recommend request answers, so the test waits for the
        // first slot.
        assertTrue(idleUntil(() -> ((TextView) flipper.getCurrentView()).getText().length() > 0));
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int id : new int[]{R.id.first, R.id.second, R.id.third}) {
            android.widget.ViewFlipper names3 = row.findViewById(id).findViewById(R.id.textSwitcher);
            names.add(((TextView) names3.getCurrentView()).getText().toString());
        }
        // A set of three means the three slots show different accounts.
        assertEquals(3, names.size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.refresh).getVisibility());
        row.findViewById(R.id.refresh).performClick();
        // A refresh flips the first slot to its next child, index 1.
        assertEquals(1, flipper.getDisplayedChild());

        View follow = row.findViewById(R.id.first).findViewById(R.id.attention);
        follow.performClick();
        // With no saved user, a follow tap opens the login screen and sends nothing.
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", started().getComponent().getClassName());
        com.fenralia.app.user.model.UserInfo.saveUserInfo(app, new JSONObject(j("{'userid':'u1','token':'t1'}")));
        follow.performClick();
        // After a successful follow, the button's background becomes the `un_attention` drawable.
        assertTrue(idleUntil(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.un_attention));
        RecordedRequest sent;
        // Skips the earlier list and recommend requests until the follow request arrives.
        do {
            sent = backend.server.takeRequest();
        } while (!sent.getPath().startsWith("/api/spider/attention"));
        assertEquals("t1", LocalBackend.field(sent, "token"));
        // Any of a1–a4 is accepted, because the test does not fix which account the first slot
        // shows.
        assertTrue(LocalBackend.field(sent, "spider_user_id").matches("a[1-4]"));
        follow.performClick();
        // The unfollow answer has `state:false`, so its `message` is shown as a toast and the
        // button keeps `un_attention`.
        assertTrue(idleUntil(() -> "取消失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.un_attention, shadowOf(follow.getBackground()).getCreatedFromResId());
    }

    @Test
    public void userCardShowsPointsAndAnswersAndOpensStudyPoints() throws Exception {
        View guest = open("{'type':28}")[0];
        // With no user saved, the points field shows "—" and a tap leads to login.
        assertEquals("—", text(guest, R.id.text_point));
        guest.findViewById(R.id.layout_content).performClick();
        assertEquals("com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity", started().getComponent().getClassName());

        // The user JSON is written straight into the `userinfo` preferences under `user`, where
        // the card reads the logged-in user.
        app.getSharedPreferences("userinfo", 0).edit().putString("user", j("{'userid':'u1','token':'t1','nickname':'小明','username':'xm'}")).commit();
        backend.route("/api/member/integral", j("{'state':true,'data':{'integral':12}}"));
        backend.route("/api/answer/count", j("{'state':true,'data':{'answer_times':5}}"));
        // A second home is built, so the card binds again with the saved user.
        View card = open("{'type':28}")[0];
        // Points and answer counts come from two separate requests, so the test waits until both
        // values are shown.
        assertTrue(idleUntil(() -> "12".equals(text(card, R.id.text_point)) && "5".equals(text(card, R.id.text_answer_count))));
        assertEquals("小明", text(card, R.id.text_name));
        card.findViewById(R.id.layout_content).performClick();
        assertEquals("com.nortanix.StudyScoreActivity", started().getComponent().getClassName());
    }

    @Test
    public void typesWithoutTheirOwnHolderShowTitleAndElements() {
        View[] rows = open("{'type':19,'title':'宫格','element':[{'title':'入口一','type':4,'url':'http://127.0.0.1/g1'}]}", "{'type':99}");
        assertEquals("宫格", text(rows[0], R.id.cpt_title));
        ((android.view.ViewGroup) rows[0].findViewById(R.id.cpt_elements)).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/g1", started().getStringExtra("url"));
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof com.fenralia.app.adapter.RecyclerAdapterImplFkInnerComponent.WhiteViewHolder);
    }

    @Test
    public void topicRowPagesTheArticlesAndPullingOpensTheTopic() throws Exception {
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        activity.setContentView(parent);
        // The row is inflated into an attached parent so that it is measured and laid out like a
        // real list row.
        View row = android.view.LayoutInflater.from(activity).inflate(R.layout.topic_horional_pull_more, parent, false);
        parent.addView(row);
        new com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullMoreHolder(row).setCMSStyleItemData(com.fenralia.app.model.news.ArticleItem.parse(
                new JSONObject(j("{'title':'专题','type':4,'url':'http://127.0.0.1/topic','special':[{'title':'文一'},{'title':'文二'}]}"))));
        com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullContainer pull =
                (com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullContainer) ((android.view.ViewGroup) row).getChildAt(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The two `special` articles become two pages. The "more" text stays invisible until the
        // row is pulled.
        assertEquals(2, pull.getViewPager().getAdapter().getCount());
        assertEquals(View.INVISIBLE, pull.getMoreText().getVisibility());
        // Jumps straight to the last page, with no smooth scroll, so the drag below pulls past the
        // end.
        pull.getViewPager().setCurrentItem(1, false);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from 10 px inside the right edge to x=10 over 100 ms pulls left past the last
        // page, which opens the topic's `url`.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, pull.getWidth() - 10, 50, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 50, 0));
        assertEquals("http://127.0.0.1/topic", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFirstBannerTintsThePageWithItsImagesColour() throws Exception {
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        // 0xFFC62828 has red 198 and green 40, which is inside the check at the end: red above
        // 150, green below 80.
        red.eraseColor(0xFFC62828);
        okio.Buffer png = new okio.Buffer();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // The PNG bytes are served as the icon image of both banner pictures.
        backend.route("/red.png", new okhttp3.mockwebserver.MockResponse().setBody(png));
        String icon = backend.url("/red.png");
        View row = open("{'type':26,'element':[{'title':'图一','icon':'" + icon + "'},{'title':'图二','icon':'" + icon + "'}]}")[0];
        androidx.viewpager.widget.ViewPager pager = ((com.fenralia.app.newsmodule.view.LoopPager) row.findViewById(R.id.banner)).getViewPager();
        int next = pager.getCurrentItem() + 1;
        // The pager tags each page with its position. The test waits until the next page's image
        // has loaded as a bitmap.
        assertTrue(idleUntil(() -> pager.findViewWithTag(next) != null && ((android.widget.ImageView) pager.findViewWithTag(next)
                .findViewById(R.id.image_banner)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        pager.setCurrentItem(next);
        ComponentPageFragment page = (ComponentPageFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The page's top background becomes a plain colour only after the banner moves to a
        // picture whose bitmap has loaded.
        assertTrue(idleUntil(() -> page.top_back_ground.getBackground() instanceof android.graphics.drawable.ColorDrawable));
        int tint = ((android.graphics.drawable.ColorDrawable) page.top_back_ground.getBackground()).getColor();
        // A range is checked instead of exact equality, because the tint is derived from the image
        // and may not match the pixel exactly.
        assertTrue(android.graphics.Color.red(tint) > 150 && android.graphics.Color.green(tint) < 80);
    }

    @Test
    public void theSmallVideoStripListensForCallsOnlyWhileItsVideoShows() {
        androidx.appcompat.app.AppCompatActivity screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        android.widget.FrameLayout page = new android.widget.FrameLayout(screen), container = new android.widget.FrameLayout(screen);
        page.addView(container);
        screen.setContentView(page);
        // The helper receives the container to show the video in and a url, with the third
        // argument null.
        new com.fenralia.app.newsmodule.utils.SimpleVideoUtil(screen).setData(container, "http://127.0.0.1/v.mp4", null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount()); // prepared: the video shows
        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) screen.getSystemService(android.content.Context.TELEPHONY_SERVICE));
        // While the video's container is attached, the helper listens for call-state changes.
        assertEquals(android.telephony.PhoneStateListener.LISTEN_CALL_STATE, phone.getEventFlags());
        page.removeView(container); // the row leaves the screen
        assertEquals(android.telephony.PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        page.addView(container);
        // Attaching the container again registers the listener again.
        assertEquals(android.telephony.PhoneStateListener.LISTEN_CALL_STATE, phone.getEventFlags());
    }
}
