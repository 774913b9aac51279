/*
 * Exercises VideoPayUtil on a bare VideoPlayer in a plain activity, with a LocalBackend answering
 * member, payment-status and paid-content calls. judge() passes in an article with a price, a VIP
 * price and tips. login() stores a user and routes the member info and payment status that decide
 * which case applies. The three tests cover a guest, a VIP member who has not paid, and a user who
 * has paid, and each checks the pay layout, prices, VIP button target or the content handed to the
 * callback.
 */
package com.fenralia.app.newsmodule.pay;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.MemberActivity;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** A paid video: the price and VIP layout for who has not paid, the paid content for who has. */
@RunWith(RobolectricTestRunner.class)
public class VideoPayUtilTest {
    LocalBackend backend;
    Application app;
    AppCompatActivity screen;
    VideoPlayer player;
    /**
     * Receives what the pay utility hands its callback, which adds it all here, so the paid test
     * can wait for its size.
     */
    final List<JSONObject> paidParts = new ArrayList<>();
    VideoPayUtil pay;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new LocalBackend().start();
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        player = new VideoPlayer(screen);
        pay = new VideoPayUtil(screen, new CatalogItem(), player, paidParts::addAll);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * The article has price 3.00, VIP price 1.00 with is_vip_price on, and ids that the status and
     * content requests are expected to carry: goodsID as goods_id and cps_id as cps_id.
     */
    void judge() throws Exception {
        pay.judgeShowPayView(ArticleItem.parse(new JSONObject("{\"id\":5,\"goodsID\":\"g5\",\"cps_id\":\"c5\",\"price\":\"3.00\",\"vip_price\":\"1.00\","
                + "\"is_vip_price\":true,\"pay_tips\":\"付费观看\"}")));
    }

    /**
     * vip is inserted as is_vip in the member info, and paid becomes the pay status flag. The
     * routes must be set before judge() runs.
     */
    void login(int vip, boolean paid) throws Exception {
        UserInfo.saveUserInfo(app, new JSONObject("{\"userid\":\"u1\"}"));
        backend.route("/api/member/info", "{\"state\":true,\"data\":{\"bonus\":\"0.00\",\"is_vip\":" + vip + "}}");
        backend.route("/api/pay/status", "{\"state\":true,\"data\":{\"paid\":" + paid + "}}");
    }

    @Test
    public void aGuestSeesBothPricesAndTheVipButtonAsksForLogin() throws Exception {
        // With no stored user, the pay layout is expected to show the full price, the VIP price
        // line and the tips.
        judge();
        assertTrue(idleUntil(() -> player.payLayout.getVisibility() == View.VISIBLE));
        assertEquals("¥3.00", player.priceText.getText().toString());
        assertEquals("会员价 ¥1.00", player.vipPriceText.getText().toString());
        assertEquals("付费观看", player.tipsText.getText().toString());
        player.vipButton.performClick();
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWhoHasNotPaidSeesTheVipPriceAndTheVipButtonOpensMembership() throws Exception {
        login(1, false);
        judge();
        assertTrue(idleUntil(() -> player.payLayout.getVisibility() == View.VISIBLE));
        // For a VIP member, the price line is expected to show the VIP price 1.00 and the separate
        // VIP price line to be hidden.
        assertEquals("¥1.00", player.priceText.getText().toString());
        assertEquals(View.GONE, player.vipPriceText.getVisibility());
        // Member info and pay status may arrive in either order, so up to two requests are taken
        // to reach the status call.
        okhttp3.HttpUrl status = backend.server.takeRequest().getRequestUrl();
        if (!status.encodedPath().equals("/api/pay/status")) status = backend.server.takeRequest().getRequestUrl();
        assertEquals("g5", status.queryParameter("goods_id"));
        assertEquals("u1", status.queryParameter("userid"));
        player.vipButton.performClick();
        ShadowActivity.IntentForResult member = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MemberActivity.class.getName(), member.intent.getComponent().getClassName());
        // The membership screen is expected to be started for a result with request code 12135.
        assertEquals(12135, member.requestCode);
    }

    @Test
    public void whoHasPaidGetsThePaidContent() throws Exception {
        // A non-VIP user who has paid, so the pay status leads to a content request instead of the
        // pay layout.
        login(0, true);
        backend.route("/api/pay/article_content", "{\"state\":true,\"data\":{\"paid\":true,\"metas\":[{\"url\":\"http://v.example/5.mp4\"}]}}");
        judge();
        // The content response's metas are expected to reach the callback, one item here, and the
        // pay layout to stay hidden.
        assertTrue(idleUntil(() -> paidParts.size() == 1));
        assertEquals("http://v.example/5.mp4", paidParts.get(0).optString("url"));
        okhttp3.HttpUrl content = backend.server.takeRequest().getRequestUrl();
        while (!content.encodedPath().equals("/api/pay/article_content")) content = backend.server.takeRequest().getRequestUrl();
        assertEquals("c5", content.queryParameter("cps_id"));
        assertEquals(View.GONE, player.payLayout.getVisibility());
    }
}
