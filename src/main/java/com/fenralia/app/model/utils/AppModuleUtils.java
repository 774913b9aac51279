package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.CatalogPageFragment;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.NavigateExtKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the nav pages join: the page of a navigate (a bottom tab) or of a catalog (a second-level
 * tab, or a catalog that a screen opens).
 * <ul>
 * <li>A navigate with second-level navigates (second_navigate) gets SecondNav: its child navigates as
 * tabs, each tab again a page from here.</li>
 * <li>Any other page by its type (a navigate's category, a catalog's catalog_type) from PAGES.</li>
 * <li>A type that PAGES lacks gets CatalogPageFragment, the plainest page.</li>
 * </ul>
 * A page gets the arguments "navigate" and "catalog" (SecondNav: "catalogs", its tabs, none yet).
 */
public class AppModuleUtils {
    /**
     * The page of each type. The pages of NavigateLiveFragment, VideoMonitorFragment,
     * SmallVideoNewsListFragment, ContactsNavFragment, OrganizationListFragment,
     * CollectionListFragment and the ShanShiPin pages join here as their issues bring them into
     * the build; "component": the component page.
     */
    public static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();
    /** The type of the user's favourites (the user centre's "myCollection"). */
    public static final String TYPE_COLLECTION = "collection";

    static {
        // Keys are type strings matched exactly; a later put with the same key replaces the page.
        PAGES.put(TYPE_COLLECTION, com.fenralia.app.appfactory.fragment.collection.CollectionListFragment.class);
        PAGES.put("component", com.fenralia.app.nav2.fragment.ComponentPageFragment.class);
        PAGES.put("contacts", com.zc.ContactsNavFragment.class);
        PAGES.put("program_library", com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib.class);
        PAGES.put("smallvideo", com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment.class);
        PAGES.put("videomonitor", com.fenralia.app.newsmodule.fragment.videomonitor.VideoMonitorFragment.class);
        PAGES.put("attention", com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionPlus.class);
        PAGES.put("attention_publish", com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionPublishList.class);
        PAGES.put("navlive", com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment.class);
    }

    public static Fragment getViewContentFragment(Context context, CatalogItem item) {
        // A null item gives a null page, so callers must check the result before adding it.
        if (item == null) return null;
        Bundle args = new Bundle();
        Fragment page;
        // Navigate is tested first because it is itself a CatalogItem; the catalog branch would
        // treat it as a plain catalog.
        if (item instanceof Navigate) {
            Navigate navigate = (Navigate) item;
            args.putParcelable("navigate", navigate);
            // SecondNav gets no "catalog" argument, so it gets no "id" argument either.
            if (NavigateExtKt.haveSecondNavigate(navigate)) {
                args.putParcelableArrayList(SecondNav.Catatlogs, new java.util.ArrayList<CatalogItem>()); // none yet: it asks for them
                page = new SecondNav();
            } else {
                // The navigate's own catalog is built from its fields, so every page except
                // SecondNav finds a "catalog" argument.
                args.putParcelable("catalog", getNavigateArgs(navigate));
                page = newPage(navigate.category);
            }
        } else {
            args.putParcelable("navigate", item.navigate);
            args.putParcelable("catalog", item);
            page = newPage(item.catalog_type);
        }
        // Read back from the same bundle, so this is either the object just put or null for
        // SecondNav.
        CatalogItem catalog = args.getParcelable("catalog");
        if (catalog != null) args.putString("id", catalog.id); // the pages read the catalog's id as "id"
        page.setArguments(args);
        return page;
    }

    private static Fragment newPage(String type) {
        // A null or unknown type falls back to CatalogPageFragment instead of failing.
        Class<? extends Fragment> cls = type == null ? null : PAGES.get(type);
        if (cls == null) return new CatalogPageFragment();
        try {
            // Every class in PAGES needs a public no-argument constructor; otherwise opening that
            // type throws.
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(cls + " has no public no-argument constructor", e);
        }
    }

    /** The navigate's own catalog: its id, name and type, shown by its page. */
    public static CatalogItem getNavigateArgs(Navigate navigate) {
        if (navigate == null) return null;
        CatalogItem item = new CatalogItem();
        item.id = navigate.id;
        item.catname = navigate.name;
        item.catalog_type = navigate.category;
        // Points back to the navigate, which is not the new item itself, so writeToParcel writes
        // it in full.
        item.navigate = navigate;
        return item;
    }
}
