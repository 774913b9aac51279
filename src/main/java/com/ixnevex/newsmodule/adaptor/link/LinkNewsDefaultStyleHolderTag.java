/*
 * Link news holder that, after the base binding, sets the row padding and the comment-count
 * position from the server's link list style. Styles "2" and "1" keep the image and end with
 * setFuckStyleLabel. Any other value turns the image block into an invisible 1-pixel-wide
 * placeholder and puts the comment count below the text layout. It shows the publish date only
 * when the config is round and the item allows it, and returns before the label step.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 介绍：头条模式，链接内容类型样式
 */
public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {


    public LinkNewsDefaultStyleHolderTag(View contentView) {
        super(contentView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem, boolean isLeftImgMode, boolean isCatalogEdited) {
        super.setBaseNewsItemData(parent, articleItem, isLeftImgMode, isCatalogEdited);
        int margin_lr = parent.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int margin_tb = parent.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int padding_top = margin_tb;
        RelativeLayout.LayoutParams textCommentParams = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
        // The rule is cleared first because the holder is reused across items; only the fallback
        // branch adds it back, so a reused row can switch styles.
        textCommentParams.removeRule(RelativeLayout.BELOW);
        // The default height equals the list image height; only the fallback branch replaces it
        // with WRAP_CONTENT.
        textCommentParams.height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);
        // Stays true only in the fallback branch, which makes the method return before
        // setFuckStyleLabel.
        boolean skipFlag = true;
        // "2" is checked before "1"; null or any other value reaches the else branch.
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            //仅标题
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
            skipFlag = false;
        } else if ("1".equals(getNewsTypeListStyle(contentView.getContext()))) {
            //标题 + 摘要
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
            skipFlag = false;
        } else {
            imgLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams imgParam = imgLayout.getLayoutParams();
            // A width of 1 pixel and a fixed 78dp height keep the hidden image block's height in
            // the layout while it takes almost no width.
            imgParam.width = 1;
            imgParam.height = (int) ScreenUtils.dpToPx(getContext(),78);
            imgLayout.setLayoutParams(imgParam);
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
            padding_top = parent.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
            textCommentParams.addRule(RelativeLayout.BELOW, R.id.txtLayout);
            textCommentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (AppFactoryGlobalConfig.getAppServerConfigInfo(fuckStylePublishDate.getContext()).isRound() && articleItem.mShowSwitch.allowShowPublishDate) {
                fuckStylePublishDate.setVisibility(View.VISIBLE);
            } else {
                fuckStylePublishDate.setVisibility(View.GONE);
            }
            fuckStylePublishDate.setText(articleItem.getPublishdate_format());
        }
        // Applied in every branch so that the removed or re-added BELOW rule takes effect.
        newsTypeCommentNum.setLayoutParams(textCommentParams);
        // Top padding is the normal margin except in the fallback branch, which uses the _4newinfo
        // dimension.
        contentView.setPadding(margin_lr, padding_top, margin_lr, margin_tb);
        if (skipFlag) {
            return;
        }
        setFuckStyleLabel(articleItem);

    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_link();//1标题+摘要，2仅标题
    }

}
