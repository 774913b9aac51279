/*
 * Binds the rows of link news. The base style adaptor inflates the
 * aappfactory_itemliststyle_basedefaultstyle layout, and setNewsTypeViewHolderData fills it
 * through a LinkNewsDefaultStyleHolderTag that is cached on the row view.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;

/** The rows of link news, in the link style of the config (LinkNewsDefaultStyleHolderTag). */
public class LinkNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public LinkNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup viewGroup, ArticleItem articleItem, int position) {
        // The holder lives in the view's tag, so a recycled row reuses it instead of looking up
        // its views again.
        LinkNewsDefaultStyleHolderTag holder = (LinkNewsDefaultStyleHolderTag) viewGroup.getTag();
        if (holder == null) {
            holder = new LinkNewsDefaultStyleHolderTag(viewGroup);
            viewGroup.setTag(holder);
        }
        // Both boolean flags are passed as false for every link row.
        holder.setBaseNewsItemData(viewGroup, articleItem, false, false);
    }
}
