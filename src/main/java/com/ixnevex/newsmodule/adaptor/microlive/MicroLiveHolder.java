/*
 * Holds the views of one micro-live list row and builds the style holders for its layouts on
 * demand. The constructor binds the CMS part and finds the image-text and list layouts; the init
 * methods then wrap them. The big-image and short-video cards come from ViewStubs, inflated the
 * first time their init is called. Callers pick which init to call for the row's style.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;

/**
 * A micro-live row (aappfactory_itemliststyle_microlive_collection): the CMS style, and the stubs of
 * the image-text row, the micro-live list row, the big-image card and the short-video card, each
 * inflated and given its holder on first use.
 */
public class MicroLiveHolder {
    public final View contentView;
    public final CMSFieldStyleHolder cmsFieldStyleHolder;
    public View baseImgTxtLayout;
    public View microLiveListLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public NewsListViewBaseStyleHolder microLiveStyleHolder;
    public MicroLiveBigImageStyleHolder microLiveBigImageStyleHolder;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;

    /**
     * The CMS layout must exist in contentView, since its holder reads its title and image views
     * at once.
     */
    public MicroLiveHolder(ViewGroup contentView) {
        this.contentView = contentView;
        cmsFieldStyleHolder = new CMSFieldStyleHolder(contentView.findViewById(R.id.cmsFieldStyleLayout));
        baseImgTxtLayout = contentView.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = contentView.findViewById(R.id.microLiveListLayout);
    }

    /**
     * Unlike the stub-based inits, this makes a fresh holder on each call.
     */
    public void initBaseStyleHolder() {
        defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout);
    }

    public void initMicroLiveStyleHolder() {
        microLiveStyleHolder = new NewsListViewBaseStyleHolder(microLiveListLayout);
    }

    /**
     * The null check keeps each ViewStub to a single inflate. Once inflated, the stub leaves the
     * tree, so a second findViewById for it would not return a stub.
     */
    public void initBigStyleHolder() {
        if (microLiveBigImageStyleHolder == null) {
            microLiveBigImageStyleHolder = new MicroLiveBigImageStyleHolder(inflate(R.id.microLiveBigImageLayout));
        }
    }

    public void initShanShiPinStyle() {
        if (shanShiPinVideoStyle == null) {
            shanShiPinVideoStyle = new ShanShiPinVideoStyle(inflate(R.id.shanShiPinVideoLayout), null);
        }
    }

    private View inflate(int stubId) {
        return ((ViewStub) contentView.findViewById(stubId)).inflate();
    }

    /** The row in the item's CMS style: its title over its first picture. */
    public static class CMSFieldStyleHolder {
        final View layout;
        final TextView title;
        final ImageView image;

        CMSFieldStyleHolder(View layout) {
            this.layout = layout;
            title = layout.findViewById(R.id.cmsTitle);
            image = layout.findViewById(R.id.cmsImage);
        }

        public void hide() {
            layout.setVisibility(View.GONE);
        }

        /**
         * Returns false without touching visibility when the item has no CMS style, leaving the
         * caller to hide or show another layout; true means this layout is now shown.
         */
        public boolean setCMSFieldStyle(ArticleItem item) {
            ArticleItem.CmsCustomStyle style = item.getCmsCustomStyle();
            if (style == null) return false;
            layout.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
            boolean picture = style.getImgPath() != null && !style.getImgPath().isEmpty();
            image.setVisibility(picture ? View.VISIBLE : View.GONE);
            // Only the first path is loaded: with two image paths, the second is ignored.
            if (picture) GlideUtils.loadUrl(style.getImgPath().get(0), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            return true;
        }
    }
}
