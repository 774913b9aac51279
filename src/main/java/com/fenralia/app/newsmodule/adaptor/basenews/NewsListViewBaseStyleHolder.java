package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * The holder of a news row (aappfactory_itemliststyle_basedefaultstyle): title, summary, the image on
 * the side, the comment count and the publish date. Subclasses pick the row's style by
 * getNewsTypeListStyle.
 */
public class NewsListViewBaseStyleHolder {
    public View contentView;
    public TextView newsTitile;
    public TextView newsDescription;
    public View imgLayout;
    public ImageView newsImage;
    public TextView newsTypeCommentNum;
    public TextView fuckStylePublishDate;

    public NewsListViewBaseStyleHolder(View contentView) {
        this.contentView = contentView;
        // An id missing from the layout leaves its field null, and the setters below then throw.
        newsTitile = contentView.findViewById(R.id.newsTitile);
        newsDescription = contentView.findViewById(R.id.newsDescription);
        imgLayout = contentView.findViewById(R.id.imgLayout);
        newsImage = contentView.findViewById(R.id.newsImage);
        newsTypeCommentNum = contentView.findViewById(R.id.newsTypeCommentNum);
        fuckStylePublishDate = contentView.findViewById(R.id.fuckStylePublishDate);
    }

    public Context getContext() {
        return contentView.getContext();
    }

    /** The row's style from the config; null here: title and summary. */
    public String getNewsTypeListStyle(Context context) {
        // Null here; subclasses return the style they take from the config.
        return null;
    }

    /** Title, summary and the side image (its size set again, since rows are reused). */
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem, boolean isLeftImgMode, boolean isCatalogEdited) {
        newsTitile.setText(articleItem.getTitle());
        newsDescription.setText(articleItem.getSummary());
        // The size is set again on every bind because a reused row may have been resized by
        // another style.
        ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
        params.width = parent.getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgwidth);
        params.height = parent.getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);
        imgLayout.setLayoutParams(params);
        // No logo hides the whole image area, but the load is still made.
        imgLayout.setVisibility(TextUtils.isEmpty(articleItem.getLogo()) ? View.GONE : View.VISIBLE);
        GlideUtils.loadUrl(articleItem.getLogo(), newsImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    /** The labels under the title: the comment count and the publish date, as the row's show switch allows. */
    public void setFuckStyleLabel(ArticleItem articleItem) {
        // Without a show switch, both labels are hidden; their text is still set.
        boolean comment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
        newsTypeCommentNum.setVisibility(comment ? View.VISIBLE : View.GONE);
        newsTypeCommentNum.setText(articleItem.getCommentCount_format());
        boolean date = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowPublishDate;
        fuckStylePublishDate.setVisibility(date ? View.VISIBLE : View.GONE);
        fuckStylePublishDate.setText(articleItem.getPublishdate_format());
    }
}
