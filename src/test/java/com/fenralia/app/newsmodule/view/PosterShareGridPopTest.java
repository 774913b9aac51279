/*
 * Robolectric test of the poster share popup. A local backend serves a generated PNG as the poster
 * background. The popup is shown and then filled by updateData with coordinate strings and an
 * article. The test checks the points built from those strings, waits for the background and the
 * QR image, decodes the QR with ZXing, and then shares to WeChat and saves the poster through the
 * content resolver.
 */
package com.fenralia.app.newsmodule.view;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.share.SocialShareControl;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import stubs.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LocalBackend.idleUntil;

/** The poster share of an article: the server's poster with the title, content and QR at its points; shared and saved. */
@RunWith(RobolectricTestRunner.class)
public class PosterShareGridPopTest {
    LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theArticlesPosterIsBuiltAtTheServersPointsAndShared() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 400 by 600 bitmap compressed to PNG, so the backend serves an image that decodes
        // and has a known size.
        Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.route("/poster.png", new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PosterShareGridPop pop = new PosterShareGridPop(screen);
        // The popup is shown first and then given its data by updateData.
        pop.show(screen.getWindow().getDecorView());
        PosterShareBean bean = new PosterShareBean();
        bean.back_img = backend.url("/poster.png");
        // Each coordinate is an "x,y" string, and each top-left and lower-right pair bounds one
        // slot. The title, for example, spans from 20,20 to 380,80.
        bean.title_coordinate_top_left = "20,20";
        bean.title_coordinate_lower_right = "380,80";
        bean.content_coordinate_top_left = "20,100";
        bean.content_coordinate_lower_right = "380,400";
        bean.qr_coordinate_top_left = "300,480";
        bean.qr_coordinate_lower_right = "380,560";
        ArticleItem article = new ArticleItem();
        article.setTitle("新闻标题");
        article.setUrl("http://news.example/9");
        pop.updateData(bean, article);

        PosterShareView poster = pop.getShareView();
        // The three rectangles give three points. The first two have types 2 and 4, and the third
        // carries the article URL as its value. The first point's lower-right x is 380, parsed
        // from "380,80".
        assertEquals(3, poster.getPointView().size());
        assertEquals(2, poster.getPointView().get(0).getType());
        assertEquals(4, poster.getPointView().get(1).getType());
        assertEquals("http://news.example/9", poster.getPointView().get(2).getValue());
        assertEquals(380, poster.getPointView().get(0).getBrP().x);

        // Advances the main looper by 300 ms before polling for the background bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(idleUntil(() -> poster.getBgImage() != null));
        TextView title = null;
        // Finds the title by scanning the poster's children for a TextView whose text is the
        // article title.
        for (int i = 0; i < poster.getChildCount(); i++) {
            View child = poster.getChildAt(i);
            if (child instanceof TextView && "新闻标题".contentEquals(((TextView) child).getText())) title = (TextView) child;
        }
        assertTrue(title != null);
        // the QR slot shows the article's link as a QR code
        ImageView qr = null;
        for (int i = 0; i < poster.getChildCount(); i++) {
            // Each slot's child view carries its PointView under the recyclerItemData tag; type 3
            // marks the QR slot's ImageView.
            Object point = poster.getChildAt(i).getTag(R.id.recyclerItemData);
            if (point != null && ((PointView) point).getType() == 3) qr = (ImageView) poster.getChildAt(i);
        }
        ImageView qrView = qr;
        assertTrue(idleUntil(() -> qrView.getDrawable() != null));
        // Reads the QR bitmap's pixels into an ARGB array and decodes them with ZXing's QR reader;
        // the decoded text must equal the article URL.
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) qrView.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://news.example/9", new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        pop.shareImage(SHARE_MEDIA.WEIXIN);
        // Element 0 of SocialShareControl.lastShare must be the platform passed to shareImage,
        // WEIXIN.
        assertEquals(SHARE_MEDIA.WEIXIN, SocialShareControl.lastShare[0]);

        pop.saveImage();
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        assertTrue(idleUntil(() -> !resolver.getInsertStatements().isEmpty()));
        // Saving inserts a row through the content resolver, and its content values must not
        // contain the _data key.
        assertTrue(!resolver.getInsertStatements().get(0).getContentValues().containsKey("_data"));
    }
}
