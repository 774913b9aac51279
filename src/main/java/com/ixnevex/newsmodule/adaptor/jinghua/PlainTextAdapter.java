/*
 * Adapter for link news items shown as plain-text rows. It caches one holder per row view as that
 * view's tag. The holder's fixed style "3" sends the parent link holder down its no-image branch,
 * and the summary is then made invisible.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;

/**
 * 介绍：头条的新闻链接样式类型
 */
public class PlainTextAdapter extends LinkNewsListItemStyleAdaptor {
    public PlainTextAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    protected void setNewsTypeViewHolderData(ViewGroup viewGroup, ArticleItem articleItem, int position) {
        // The first bind of a row view creates the holder and stores it on the view; later binds
        // reuse it.
        LinkNewsDefaultStyleHolderTagX defaultStyleHolderTag = (LinkNewsDefaultStyleHolderTagX) viewGroup.getTag();
        if (defaultStyleHolderTag == null) {
            defaultStyleHolderTag = new LinkNewsDefaultStyleHolderTagX(viewGroup);
            viewGroup.setTag(defaultStyleHolderTag);
        }
        // The third argument is the item's comment switch, or false when the item has no switch
        // object.
        defaultStyleHolderTag.setBaseNewsItemData(viewGroup, articleItem, articleItem.mShowSwitch == null ? false : articleItem.mShowSwitch.allowShowComment, false);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    class LinkNewsDefaultStyleHolderTagX extends LinkNewsDefaultStyleHolderTag {

        public LinkNewsDefaultStyleHolderTagX(View contentView) {
            super(contentView);
        }

        @Override
        public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem, boolean isLeftImgMode, boolean isCatalogEdited) {
            super.setBaseNewsItemData(parent, articleItem, isLeftImgMode, isCatalogEdited);
            // INVISIBLE rather than GONE keeps the description's space in the layout.
            newsDescription.setVisibility(View.INVISIBLE);
        }


        @Override
        public String getNewsTypeListStyle(Context context) {
            // "3" matches neither "1" nor "2" in the parent holder, so its fallback branch always
            // runs.
            return "3";
        }
    }
}
