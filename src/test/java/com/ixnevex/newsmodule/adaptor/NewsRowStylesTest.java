/*
 * Binds one news item through the plain-text adaptor, the link adaptor and the image-text default
 * holder, then checks visibility, widths and line counts against the list-style values of the
 * global server config. The style is read when a row is bound, so each test calls config before
 * binding, and a later config call changes the next bind of the same holder.
 */
package com.ixnevex.newsmodule.adaptor;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.jinghua.PlainTextAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The image-text, plain-text and link news rows in the styles of the config. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowStylesTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * A parent for getView and inflate, so the rows get layout params from a real ViewGroup.
     */
    FrameLayout parent = new FrameLayout(app);

    void config(String json) throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(json), false, app);
    }

    ArticleItem item() {
        ArticleItem item = new ArticleItem();
        item.setTitle("标题");
        item.setSummary("摘要");
        item.setLogo("http://127.0.0.1/a.png");
        item.setPublishDate_format("12-14");
        // A show switch that allows the publish date; without one the date is hidden, as the
        // second test checks.
        item.mShowSwitch = new ShowSwitch();
        item.mShowSwitch.allowShowPublishDate = true;
        return item;
    }

    @Test
    public void plainTextAndLinkRows() throws Exception {
        // Only the link adaptor's row below is checked against this style value.
        config("{\"content_list_link\":\"2\"}");
        PlainTextAdapter plain = new PlainTextAdapter(app);
        plain.listContentData.add(item());
        View row = plain.getView(0, null, parent);
        assertEquals("标题", ((TextView) row.findViewById(R.id.newsTitile)).getText().toString());
        // plain text: the summary keeps its space, the image is a 1px invisible spacer
        assertEquals(View.INVISIBLE, row.findViewById(R.id.newsDescription).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgLayout).getVisibility());
        assertEquals(1, row.findViewById(R.id.imgLayout).getLayoutParams().width);
        Object holder = row.getTag();
        // Passing the row back as convertView must reuse it and keep its tag, so the holder is
        // created once per view.
        assertSame(row, plain.getView(0, row, parent));
        assertSame(holder, row.getTag());

        // a link row of style "2" (title only) on the same reused view gets its image back
        LinkNewsListItemStyleAdaptor link = new LinkNewsListItemStyleAdaptor(app);
        link.listContentData.add(item());
        row = link.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.newsDescription).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgLayout).getVisibility());
        // In style 2 the link row keeps a full-size image slot, hides the summary and takes a
        // two-line title, with the date shown because the item allows it.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgwidth),
                row.findViewById(R.id.imgLayout).getLayoutParams().width);
        assertEquals(2, ((TextView) row.findViewById(R.id.newsTitile)).getMaxLines());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fuckStylePublishDate).getVisibility());
    }

    @Test
    public void imageTextRowFollowsConfig() throws Exception {
        // The holder is made from an inflated default-style row before any config is set; the
        // style only matters at setBaseNewsItemData.
        View row = LayoutInflater.from(app).inflate(R.layout.aappfactory_itemliststyle_basedefaultstyle, parent, false);
        ImageTxtListViewDefaultStyleHolder holder = new ImageTxtListViewDefaultStyleHolder(row);
        config("{\"content_list_img_text\":\"2\"}");
        holder.setBaseNewsItemData((ViewGroup) row, item(), false, false);
        assertEquals(View.GONE, holder.newsDescription.getVisibility());
        assertEquals(2, holder.newsTitile.getMaxLines());
        assertEquals("12-14", holder.fuckStylePublishDate.getText().toString());

        // An empty config and no show switch give the defaults: summary shown, one-line title,
        // date gone.
        config("{}");
        ArticleItem noSwitch = item();
        noSwitch.mShowSwitch = null;
        holder.setBaseNewsItemData((ViewGroup) row, noSwitch, false, false);
        assertEquals(View.VISIBLE, holder.newsDescription.getVisibility());
        assertEquals(1, holder.newsTitile.getMaxLines());
        assertEquals(View.GONE, holder.fuckStylePublishDate.getVisibility());
    }
}
