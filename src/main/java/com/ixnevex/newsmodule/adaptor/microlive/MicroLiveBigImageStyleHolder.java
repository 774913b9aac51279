/*
 * Big-image row holder for micro live items. The field initializers look up the child views. The
 * constructor tints the join button and the title from the server config. setData fills in the
 * title with a pay label, the comment count, the logo and a fixed type icon, and stores the item
 * on the share button so that onClick can open the share popup for that item.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveBigImageStyleHolder extends ViewHolderBase implements View.OnClickListener {

    /**
     * Java runs these initializers right after super(contentView) returns and before the
     * constructor body, so the content view is already passed in when they run.
     */
    TextView title = (TextView) findViewById(R.id.title);
    ImageView logo = (ImageView) findViewById(R.id.logo);
    ImageView typeLogo = (ImageView) findViewById(R.id.typeLogo);
    TextView jointTalk = (TextView) findViewById(R.id.jointTalk);
    TextView viewCount = (TextView) findViewById(R.id.viewCount);
    View share = findViewById(R.id.share);

    public MicroLiveBigImageStyleHolder(View contentView) {
        super(contentView);
        share.setOnClickListener(this);

        int roundRadius = contentView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        int backColor = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext()).getMainColor();
        // -1 is the int value of Color.WHITE. On a colored background the text is white; on a
        // white one it uses the configured top color, or gray when that string cannot be parsed.
        jointTalk.setBackground(generateRoundShapeDrawable(roundRadius, backColor));
        if (backColor != -1) {
            jointTalk.setTextColor(Color.WHITE);
        } else {
            int textColor = Color.GRAY;
            try {
                textColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext()).getContent_show_top_color());
            } catch (Exception e) {

            }
            jointTalk.setTextColor(textColor);
        }

        title.setTextColor(DefaultBgUtil.getTintColor(contentView.getContext()));
    }

    @Override
    public void onClick(View v) {
        // The item comes from the tag set in setData; a click before any setData finds null and
        // does nothing.
        ArticleItem item = (ArticleItem) v.getTag(R.id.tagSaveId);
        if (item == null)
            return;

        // The context is cast to Activity so its decor view can anchor the share popup.
        Activity activity = (Activity) itemView.getContext();
        // Each share passes a new, empty CatalogItem.
        ShareGridPopUtils.show(itemView.getContext(), item, new CatalogItem(), false, false, activity.getWindow().getDecorView());
    }

    public void setData(ArticleItem articleItem) {
        share.setTag(R.id.tagSaveId, articleItem);

        PayTipsUtilsKt.payTips(title,
                itemView.getResources().getText(R.string.pay_a_pei),
                articleItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Concatenating with "" makes the count a string; an int passed straight to setText would
        // be read as a string resource id.
        viewCount.setText("" + articleItem.getCommentCount());
        GlideUtils.loadUrl(articleItem.getLogo(), logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor() == Color.WHITE) {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception e) {

            }
        }
        // Every item gets the same type icon drawable.
        typeLogo.setImageResource(R.drawable.fuck_topic_fuck);
        typeLogo.setVisibility(View.VISIBLE);
    }
}
