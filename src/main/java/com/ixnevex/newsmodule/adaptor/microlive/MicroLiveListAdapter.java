/*
 * List adapter for micro live items. It picks a row layout by item type and binds each row through
 * a MicroLiveHolder cached as the row view's tag. Outside list mode, binding first tries a CMS
 * custom style. It then branches on the server's micro live setting: 3 selects the list-style or
 * big-image holder, 4 selects the shanShiPin style, and any other value inflates the base
 * image-text stub and binds it through the inherited setBaseNewsItemData.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveListAdapter extends BaseNewsListStyleItemAdaptor {

    /**
     * When true, the CMS custom style is skipped, and setting 3 uses the list-style holder instead
     * of the big-image holder.
     */
    public boolean isMicroLiveList = false;
    /**
     * When true, as with the inherited isEssenceList, non-list mode always uses the base
     * image-text layout whatever the setting is.
     */
    public boolean isFuckDetailUse = false;

    public MicroLiveListAdapter() {
        super();
    }

    public MicroLiveListAdapter(Context context) {
        super(context);
    }


    public MicroLiveListAdapter(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    public MicroLiveListAdapter(Context context, CatalogItem catalogItem, boolean isMicroLiveList) {
        super(context, catalogItem);
        this.isMicroLiveList = isMicroLiveList;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_microlive_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem type) {
        // Types 10086 and 1001011 keep the parent's layout choice; every other type gets the micro
        // live collection layout.
        switch (type.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(type);
            default:
                return getLayoutResID();
        }
    }

    @Override
    public void setNewsTypeViewHolderData(ViewGroup contentView, ArticleItem articleItem, int position) {
        MicroLiveHolder microLiveHolder = null;
        // The instanceof check makes a row view tagged with another holder type get a new
        // MicroLiveHolder instead of a cast error.
        if (contentView.getTag() != null && contentView.getTag() instanceof MicroLiveHolder) {
            microLiveHolder = (MicroLiveHolder) contentView.getTag();
        }
        if (microLiveHolder == null) {
            microLiveHolder = new MicroLiveHolder(contentView);
            contentView.setTag(microLiveHolder);
        }
        setViewHolderData(contentView, microLiveHolder, articleItem);
    }


    public void setViewHolderData(View contentView, MicroLiveHolder microLiveHolder, ArticleItem articleItem) {
        // Hidden on every bind because the holder is reused across items; only the CMS branch
        // below uses it.
        microLiveHolder.cmsFieldStyleHolder.hide();

        // setCMSFieldStyle runs last, only for an item whose custom style has a nonzero type; a
        // false return falls through to the normal layouts.
        if (!isMicroLiveList && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0 && microLiveHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)) {
            microLiveHolder.baseImgTxtLayout.setVisibility(View.GONE);
            return;
        }

        ViewGroup parent = null;
        if (isMicroLiveList) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 3) {
                // Layouts start out as ViewStub references. The first bind inflates the stub,
                // replaces the field with the inflated view and builds its holder, so later binds
                // skip this step.
                if (microLiveHolder.microLiveListLayout instanceof ViewStub) {
                    microLiveHolder.microLiveListLayout = ((ViewStub) microLiveHolder.microLiveListLayout).inflate();
                    microLiveHolder.initMicroLiveStyleHolder();
                }
                microLiveHolder.microLiveListLayout.setVisibility(View.VISIBLE);
                microLiveHolder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) microLiveHolder.microLiveListLayout, articleItem, showComment, isLeftImgMode);


            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 4) {
                microLiveHolder.initShanShiPinStyle();
                microLiveHolder.shanShiPinVideoStyle.setBaseNewsItemData(articleItem, showComment, isLeftImgMode);

            } else {
                if (microLiveHolder.baseImgTxtLayout instanceof ViewStub) {
                    microLiveHolder.baseImgTxtLayout = ((ViewStub) microLiveHolder.baseImgTxtLayout).inflate();
                    microLiveHolder.initBaseStyleHolder();
                }
                microLiveHolder.baseImgTxtLayout.setVisibility(View.VISIBLE);
                parent = (ViewGroup) microLiveHolder.baseImgTxtLayout;
                // This is the adapter's inherited method; it binds the inflated layout through the
                // holder's defaultStyleHolder.
                setBaseNewsItemData(parent, microLiveHolder.defaultStyleHolder, articleItem);
            }
        } else {
            // The big-image and shanShiPin styles apply only outside essence lists and detail use,
            // and both return before the base layout is touched.
            if (!isEssenceList && !isFuckDetailUse) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 3) {
                    microLiveHolder.initBigStyleHolder();
                    microLiveHolder.microLiveBigImageStyleHolder.setData(articleItem);
                    return;
                } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live() == 4) {
                    microLiveHolder.initShanShiPinStyle();
                    microLiveHolder.shanShiPinVideoStyle.setBaseNewsItemData(articleItem, showComment, isLeftImgMode);
                    return;
                }

            }
            // Reached for settings other than 3 and 4, and for every item when isEssenceList or
            // isFuckDetailUse is set.
            if (microLiveHolder.baseImgTxtLayout instanceof ViewStub) {
                microLiveHolder.baseImgTxtLayout = ((ViewStub) microLiveHolder.baseImgTxtLayout).inflate();
                microLiveHolder.initBaseStyleHolder();
            }
            microLiveHolder.baseImgTxtLayout.setVisibility(View.VISIBLE);
            parent = (ViewGroup) microLiveHolder.baseImgTxtLayout;
            setBaseNewsItemData(parent, microLiveHolder.defaultStyleHolder, articleItem);
        }
    }

}
