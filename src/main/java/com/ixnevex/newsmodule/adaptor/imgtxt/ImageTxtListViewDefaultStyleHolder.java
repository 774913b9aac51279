/*
 * Binds a news item through the base holder, then reads the server's image-text list style on each
 * bind to pick a title-only row or a title plus summary row, and finally applies the style label.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ImageTxtListViewDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public ImageTxtListViewDefaultStyleHolder(View contentView) {
        super(contentView);
    }


    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem, boolean isLeftImgMode, boolean isCatalogEdited) {
        super.setBaseNewsItemData(parent, articleItem, isLeftImgMode, isCatalogEdited);
        // Only "2" selects the title-only layout; "1", null or any other value falls to the
        // summary branch.
        if ("2".equals(getNewsTypeListStyle(parent.getContext()))) {
            //仅标题
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            //标题 + 摘要
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }
        setFuckStyleLabel(articleItem);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();//1标题+摘要，2仅标题
    }

}
