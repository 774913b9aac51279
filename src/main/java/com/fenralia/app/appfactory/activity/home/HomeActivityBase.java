package com.fenralia.app.appfactory.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.home.DoubleMenuLeftFragment;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen with bottom tabs: one tab for each of the config's navigates, whose page
 * (AppModuleUtils.getViewContentFragment) shows above the bar; the side menu holds the user centre,
 * or the tab list in the double-menu frame ("22").
 */
public abstract class HomeActivityBase extends AbstractHomeActivity implements com.fenralia.app.reslib.enums.App22MenuInfo {
    protected ArrayList<ModuleItem> moduleItems = new ArrayList<>();
    protected View homeBottomDivider;
    protected View hinderView;
    protected ViewGroup homeTableContainer;
    protected LinearLayout homeTableGuideGroup;
    protected NetImageViewX skinFooterImage;
    protected final SparseArray<Fragment> pages = new SparseArray<>();
    protected int currentIndex = -1;

    /**
     * Listens for "ChoosedMenuItem"; its "data" is a tab index, and a missing one means 0.
     */
    private final BroadcastReceiver menuChoice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only moves the check mark; the page changes only through onPageSelected.
            check(intent.getIntExtra("data", 0));
        }
    };

    /**
     * The views are found before initDefaultStyle and chooseHomePage run, so the subclass can use
     * them.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_home_base);
        homeBottomDivider = findViewById(R.id.homeBottomDivider);
        hinderView = findViewById(R.id.hinderView);
        homeTableContainer = findViewById(R.id.homeTableContainer);
        homeTableGuideGroup = findViewById(R.id.homeTableGuideGroup);
        skinFooterImage = findViewById(R.id.skinFooterImage);
        initDefaultStyle();
        chooseHomePage();
        AppHomeExtKt.initSomething(this);
        // Registered after the page setup and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(menuChoice, new IntentFilter("ChoosedMenuItem"));
    }

    protected abstract void initDefaultStyle();

    protected abstract void chooseHomePage();

    /** Sets up the tab of the index; the style gives special tabs their own action. */
    public void setRadionBtnListener(View radioButtonX, int index) {
    }

    /** One tab per module item, in order. */
    protected void loadTabels() {
        // Rebuilt from scratch, so calling it again does not duplicate tabs.
        homeTableGuideGroup.removeAllViews();
        for (int i = 0; i < moduleItems.size(); i++) {
            final int index = i;
            HomeNavigateLinearV2 tab = new HomeNavigateLinearV2(this);
            tab.setTag(R.id.tag_radio_ModuleItem_type, moduleItems.get(i).category);
            tab.bind(moduleItems.get(i));
            tab.setOnClickListener(v -> check(index));
            // A width of 0 with weight 1 gives every tab an equal share of the bar.
            homeTableGuideGroup.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Runs after the click listener is set, so a subclass may replace it;
            // initBottomNavScroll does so.
            setRadionBtnListener(tab, i);
        }
    }

    /** Checks the tab of the index and unchecks the others. */
    void check(int index) {
        for (int i = 0; i < homeTableGuideGroup.getChildCount(); i++) {
            if (i != index) {
                ((HomeNavigateLinearV2) homeTableGuideGroup.getChildAt(i)).setChecked(false);
            }
        }
        // An index at or past the tab count leaves every tab unchecked.
        if (index < homeTableGuideGroup.getChildCount()) {
            ((HomeNavigateLinearV2) homeTableGuideGroup.getChildAt(index)).setChecked(true);
        }
    }

    /** The pages are made when their tab is first chosen. */
    protected void initTableFragment(List<Navigate> navigates) {
        // Drops the cached pages; each is made again when its tab is next chosen.
        pages.clear();
    }

    /** Shows the page of the tab, making it the first time. */
    public void onPageSelected(int index) {
        // Choosing the current tab or a tab with no module item does nothing.
        if (index == currentIndex || index >= moduleItems.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // currentIndex starts at -1, so the first call hides nothing.
        Fragment current = pages.get(currentIndex);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment page = pages.get(index);
        if (page == null) {
            ModuleItem item = moduleItems.get(index);
            page = AppModuleUtils.getViewContentFragment(this, item.navigate);
            // The item's intent extras overwrite the page's own arguments that share a key.
            Bundle args = page.getArguments() != null ? page.getArguments() : new Bundle();
            if (item.intent.getExtras() != null) {
                args.putAll(item.intent.getExtras());
            }
            page.setArguments(args);
            pages.put(index, page);
            transaction.add(R.id.homeContent, page);
        } else {
            transaction.show(page);
        }
        // Runs at once, so the state callbacks below see the page already shown. It is also
        // allowed after the state is saved.
        transaction.commitNowAllowingStateLoss();
        if (current instanceof INaviateState) ((INaviateState) current).unChosoed();
        if (page instanceof INaviateState) ((INaviateState) page).choosed();
        // Set last, so the state callbacks above still see the previous value.
        currentIndex = index;
    }

    /** A tap on the checked tab scrolls its page back to the top. */
    protected void initBottomNavScroll(View radioButtonX, int index, ScrollRangeChangeListener listener) {
        // The page is read now: if it has not been made yet, no listener is registered and a tap
        // does nothing.
        final Fragment page = pages.get(index);
        if (page instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) page).registerScrollerRangeChangeListener(listener);
        }
        // Replaces the tab's earlier click listener, so such a tap no longer calls check.
        radioButtonX.setOnClickListener(v -> {
            if (page instanceof IListItemScroller) {
                ((IListItemScroller) page).dispatchScroller();
            }
        });
    }

    /** Marks the tab while its page is scrolled away from the top. */
    public class ScrollRangeChangeListener implements IScrollerRangeChangeListener {
        final View view;

        public ScrollRangeChangeListener(View view) {
            this.view = view;
        }

        @Override
        public void onScrollRangeChange(int scrollFlag) {
            // A flag above 0 marks the tab.
            view.setActivated(scrollFlag > 0);
        }
    }

    /** Replaces a tab's page with the page of the city that the user chose. */
    public void updateTableFrameStyleLBSItem(CatalogItem catalogItem, Fragment old, boolean sameId) {
        // SparseArray.indexOfValue compares with ==, so old must be the very page that is cached.
        int index = pages.indexOfValue(old);
        if (sameId || index < 0) {
            return;
        }
        int key = pages.keyAt(index);
        Fragment page = AppModuleUtils.getViewContentFragment(this, catalogItem);
        // Keeps the same key, so the tab still maps to its page.
        pages.put(key, page);
        getSupportFragmentManager().beginTransaction().remove(old).add(R.id.homeContent, page)
                .commitNowAllowingStateLoss();
    }

    /** Forgets the audio that was shared for playing in the background. */
    protected void clearAudioPlayShare() {
        // apply() writes in the background.
        getSharedPreferences("audio_play", MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        // Without a sliding menu there is nothing to fill.
        if (mSliding == null) {
            return;
        }
        if ("22".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFrame())) {
            Bundle args = new Bundle();
            // The double menu gets the tabs and the current one so it can list and mark them.
            args.putParcelableArrayList("data", moduleItems);
            args.putInt("HOME_ARGS_2RD", currentIndex);
            leftMenu = new DoubleMenuLeftFragment();
            leftMenu.setArguments(args);
        } else {
            leftMenu = new NewUserCenterHomeFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftMenu).commitNowAllowingStateLoss();
    }

    /** Back closes the side menu; else the first press asks for a second one, which exits. */
    @Override
    public void onBackPressed() {
        if (mSliding != null && mSliding.isMenuShowing()) {
            mSliding.showContent();
        } else {
            exitBy2Click();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(menuChoice);
        super.onDestroy();
    }

    /** The side menu's user centre: the toolbar's member item opens the menu (App22MenuInfo). */
    @Override
    public Object getContainLeftMember() {
        // At most one of this and getContainLeftNavigate is non-null, following the frame.
        return leftMenu instanceof NewUserCenterHomeFragment ? leftMenu : null;
    }

    @Override
    public Object getContainRightMember() {
        return null;
    }

    /** The side menu of navigates (frame 22): the toolbar's navigate item opens the menu. */
    @Override
    public Object getContainLeftNavigate() {
        return leftMenu instanceof DoubleMenuLeftFragment ? leftMenu : null;
    }

    @Override
    public Object getContainRightNavigate() {
        return null;
    }

    /** The toolbar's "OpenLeftMenu" opens the side menu. */
    @Override
    public void broadcastRecivehandle(Intent intent) {
        super.broadcastRecivehandle(intent);
        // Only opens the menu; a menu already open is left as it is.
        if (mSliding != null && "OpenLeftMenu".equals(intent.getAction()) && !mSliding.isMenuShowing()) {
            mSliding.showMenu();
        }
    }
}
