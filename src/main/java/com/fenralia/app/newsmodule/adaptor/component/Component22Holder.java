/*
 * Binds one component row: a title shown as text or as an image, an optional "more" link, and a
 * horizontal list of articles driven by a Component22Adapter. The constructor calls getView, which
 * finds the views, creates the adapter and sets up the horizontal layout manager and item spacing.
 * The main entry is setViewHolderData, which styles the title from title_type, builds catalogItem
 * once, reads other_field for the link text and small_pic, parses the "element" array into
 * articles and reloads the adapter. setData is a second path that fills the list from an article's
 * special items, and clicking the more link opens NavigateActivity with the component's navigate
 * data passed as query parameters.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.adaptor.topic.HorizonalRecyclerViewDivider;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component22Holder extends ViewHolderBase implements View.OnClickListener {
    RecyclerView topicHorizonalList;
    TextView topicTitle;
    TextView clickOpenTopic;
    ImageView topicTitleImage;
    View frameTitleContainer;
    Component22Adapter component22Adapter;
    ComponentItem componentItem;

    public CatalogItem catalogItem;

    /**
     * This is only updated when other_field is present, so a component without it keeps the value
     * left by the previous binding.
     */
    int small_pic = 0;

    public Component22Holder(@NonNull View itemView) {
        super(itemView);
        // The views and the adapter must exist before setData or setViewHolderData run, because
        // both use them without checks.
        getView();
    }

    @Override
    public void setData(ArticleItem articleItem) {
        clickOpenTopic.setTag(articleItem);//头部
        topicTitle.setTag(articleItem);
        topicTitle.setText(articleItem.getTitle());//头部

        // When there are no special items, the list keeps whatever it showed before.
        if (articleItem.getSpecial() != null) {
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(articleItem.getSpecial());
            // Setting the adapter again after replacing its data makes the RecyclerView rebind all
            // items, in place of a notify call.
            topicHorizonalList.setAdapter(component22Adapter);
        }
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        // Only the more link has this holder as its click listener.
        if (clickOpenTopic == view) {
            ComponentItem item = (ComponentItem) clickOpenTopic.getTag();
            Navigate navigate = ComponentClickUtils.parseNavigate(item.orginDataObject.optJSONObject("navigate"));
            Intent intent = new Intent();
            // The flag is true only when other_field holds show_second equal to 1, and a missing
            // key or any other value gives false.
            boolean bShowSecondaryColumn = item.orginDataObject != null && item.orginDataObject.has("other_field") && item.orginDataObject.optJSONObject("other_field").optInt("show_second", 0) == 1;
            intent.setClass(view.getContext(), NavigateActivity.class);
            Uri.Builder builder = new Uri.Builder();
            // The Uri has no scheme or path, only a query such as
            // "?id=12&showSecond=true&title=...&navname=...", which NavigateActivity gets through
            // the intent data.
            builder.appendQueryParameter("id", navigate.id);
            builder.appendQueryParameter("showSecond", "" + bShowSecondaryColumn);
            builder.appendQueryParameter("title", item.getTitle());
            builder.appendQueryParameter("navname", navigate.name);
            intent.setData(builder.build());
            view.getContext().startActivity(intent);
        }
    }

    public void setCMSStyleItemData(ArticleItem articleItem) {
        this.setData(articleItem);
    }


    public void getView() {
        try {
            // All lookups share one try block, so a failure stops the rest of the setup and leaves
            // the later fields null.
            topicHorizonalList = (RecyclerView) this.findViewById(R.id.topicHorizonalList);
            topicTitle = (TextView) this.findViewById(R.id.topicTitle);
            topicTitleImage = (ImageView) this.findViewById(R.id.image_title);
            frameTitleContainer = this.findViewById(R.id.frame_title);
            clickOpenTopic = (TextView) this.findViewById(R.id.clickOpenTopic);
            clickOpenTopic.setTextColor(DefaultBgUtil.getTintColor(getContext()));
            component22Adapter = new Component22Adapter(itemView.getContext());

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(layoutManager);
            // Sets the gap between items of the horizontal list to the dimen9 size.
            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen9)));//设置item间距
            clickOpenTopic.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewHolderData(ComponentItem cpItem) {
        // The check compares object identity, so binding the same instance again is skipped even
        // if its contents changed, while an equal but different instance is fully rebound.
        if (cpItem == componentItem) return;
        componentItem = cpItem;
        component22Adapter.componentItem = cpItem;

        // The frame is made visible again first, because a recycled holder may have hidden it for
        // a type 3 component.
        frameTitleContainer.setVisibility(View.VISIBLE);
        if (cpItem.getTitle_type() == 1) {
            topicTitle.setText(cpItem.getTitle());
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setGravity(Gravity.START);
            topicTitleImage.setVisibility(View.GONE);
        } else if (cpItem.getTitle_type() == 2) {
            topicTitle.setVisibility(View.GONE);
            // For title type 2, the title string is loaded as an image URL.
            GlideUtils.loadUrl(cpItem.getTitle(), topicTitleImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            topicTitleImage.setVisibility(View.VISIBLE);
        } else if (cpItem.getTitle_type() == 3) {
            // Type 3 hides the whole title frame. Other types make it visible again above.
            frameTitleContainer.setVisibility(View.GONE);
        }
        // The catalog is built only while null, so a recycled holder keeps the first component's
        // catalog for every later binding.
        if (catalogItem == null) {
            CatalogItem cat = new CatalogItem();
            cat.setCatid("" + cpItem.getNavigate_id());
            cat.setCatalog_type("" + cpItem.getCategory());
            cat.setCatalogStyle(cpItem.getStyle());
            // The name prefers sname and falls back to name when sname is empty.
            cat.setCatname(TextUtils.isEmpty(cpItem.sname) ? cpItem.name : cpItem.sname);
            catalogItem = cat;
        }
        // The title text is always set here, and the check further down decides whether it shows.
        topicTitle.setText(cpItem.getTitle());
        clickOpenTopic.setTag(cpItem);
        if (cpItem.getShow_more() == 0) {
            clickOpenTopic.setVisibility(View.GONE);
        } else {
            clickOpenTopic.setVisibility(View.VISIBLE);

            if (cpItem.getTitle_type() == 2) {
                // An image title gets extra end padding on the link, and other types have it reset
                // to zero for recycled holders.
                clickOpenTopic.setPaddingRelative(0, 0, itemView.getResources().getDimensionPixelOffset(R.dimen.dimen12), 0);
            } else {
                clickOpenTopic.setPaddingRelative(0, 0, 0, 0);
            }
            String more_name = getContext().getString(R.string.Jinghua_seeMore);
            JSONObject other_field = cpItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                // The link text defaults to the see-more string and is replaced by other_field's
                // more_name; with no other_field the link keeps its earlier text.
                more_name = other_field.optString("more_name", more_name);
                small_pic = other_field.optInt("small_pic", 0);
                clickOpenTopic.setText(more_name);
            }
            clickOpenTopic.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        }

        // Types other than 1 become INVISIBLE, which keeps the title's space and overrides the
        // GONE set above for type 2.
        if (cpItem.getTitle_type() == 1) {
            topicTitle.setVisibility(View.VISIBLE);

        } else {
            topicTitle.setVisibility(View.INVISIBLE);
        }

        // A text_align of 1 centres the title, and any other value aligns it to the start.
        if (cpItem.getText_align() == 1) {
            topicTitle.setGravity(Gravity.CENTER);
        } else {
            topicTitle.setGravity(Gravity.START);
        }
        try {
            JSONObject source = (cpItem).orginDataObject;
            List<ArticleItem> itemList = new ArrayList<ArticleItem>();
            JSONArray elemArray = source.optJSONArray("element");
            // A missing "element" array gives an empty list, and entries that are not objects are
            // skipped.
            for (int i = 0; elemArray != null && i < elemArray.length(); i++) {
                JSONObject jsonObject = elemArray.optJSONObject(i);
                if (jsonObject != null) {
                    String logo = jsonObject.optString("logo");
                    // Each element is parsed on its own; it takes the component's mShowSwitch and
                    // its own logo, and has its custom params and style cleared.
                    ArticleItem c25 = ArticleItem.parse(jsonObject);
                    c25.mShowSwitch = cpItem.mShowSwitch;
                    c25.setLogo(logo);
                    c25.setAppCustomParams(null);
                    c25.setCmsCustomStyle(null);
                    itemList.add(c25);
                }
            }

            // small_pic is read again here because the read above only runs when show_more is not
            // 0.
            JSONObject jsonObject = cpItem.orginDataObject.optJSONObject("other_field");
            if (jsonObject != null) {
                small_pic = jsonObject.optInt("small_pic", 0);
            }
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(itemList);
            // The flag must be set before setAdapter so the holders it creates get the matching
            // layout.
            component22Adapter.setSmall_pic(small_pic);
            topicHorizonalList.setAdapter(component22Adapter);
        } catch (Exception e) {
            // A parsing failure is only printed, and the adapter keeps the list it had before.
            e.printStackTrace();
        }
    }
}
