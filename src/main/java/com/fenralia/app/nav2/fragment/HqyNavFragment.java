package com.fenralia.app.nav2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.nav2.toolbar.HqySbToolBar;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A nav page: the page of a navigate (the "navigate" argument) or of one of its catalogs ("catalog").
 * A page that is no tab of another nav page shows the navigate's toolbar (HqySbToolBar, from its
 * top_bar) over its top background; the avatar and points of the toolbar follow login and logout.
 * After initView, initOther loads the page. It has a state view (loading, no network, no content)
 * and tells the home which of its lists scrolled (back-to-top).
 */
public abstract class HqyNavFragment extends BaseFragment implements INaviateState, IListItemScroller, IScrollerRangeChangeObserver {
    /**
     * These are the values of currentState; 0 means the state view is closed.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_NET = 2;
    public static final int TYPE_NO_CONTENT = 3;

    /**
     * Each subclass gets its own class name as the tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /** The state view (R.id.loadingLayout). */
    protected View loadingView;
    protected int currentState;
    /** The view behind the toolbar (and tabs) that shows the top background. */
    public android.widget.ImageView top_back_ground;
    public boolean showToolBar;
    public boolean when_toolbar_noshow;
    /** The page's index among the tabs that hold it. */
    public int navigateIndex;
    public boolean hadChoosed;
    private Navigate navigate;
    private HqySbToolBar toolbar;
    private final List<IScrollerRangeChangeListener> rangeListeners = new ArrayList<>();

    public Navigate getNavigate() {
        // Read from the arguments on first use and kept; without a "navigate" argument it stays
        // null and is read again on each call.
        if (navigate == null) navigate = getFragmentArguments().getParcelable("navigate");
        return navigate;
    }

    /** The navigate's id. */
    public String getNid() {
        return getNavigate() != null ? getNavigate().id : null;
    }

    public HqySbToolBar getToolbar() {
        return toolbar;
    }

    /** The outermost nav page that holds this one (itself when it is no tab). */
    public Fragment getRootFragment() {
        Fragment f = this;
        while (f.getParentFragment() instanceof HqyNavFragment) f = f.getParentFragment();
        return f;
    }

    /** The content below the toolbar, padded to start under it (R.id.realyContentView). */
    public View getRealyContentView() {
        return mRootView != null ? mRootView.findViewById(R.id.realyContentView) : null;
    }

    /** The toolbar's height below the status bar; 0 when it is not shown. */
    public int getToolbarLayoutHeight() {
        if (!showToolBar || toolbar == null || toolbar.getLayoutParams() == null) return 0;
        // An explicit height wins. WRAP_CONTENT or MATCH_PARENT are negative and fall back to the
        // measured height, which is 0 before layout. E.g. 200 px with a 72 px top padding gives
        // 128.
        int h = toolbar.getLayoutParams().height > 0 ? toolbar.getLayoutParams().height : toolbar.getHeight();
        return Math.max(0, h - toolbar.getPaddingTop());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.mediacloudapp_toolbar);
        top_back_ground = view.findViewById(R.id.top_back_ground);
        Navigate nav = getNavigate();
        // A nav page held as a tab by another nav page shows no toolbar; its parent's toolbar is
        // the one shown.
        showToolBar = toolbar != null && nav != null && nav.top_bar != null && !(getParentFragment() instanceof HqyNavFragment);
        when_toolbar_noshow = !showToolBar;
        if (showToolBar) {
            toolbar.update(nav, this, true);
        } else if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        if (top_back_ground != null) {
            // A navigate without its own top background gets the app's colour (type "1").
            if (showToolBar) setTopBackground(nav.top_background != null ? nav.top_background : mainColorBackground());
            else top_back_ground.setVisibility(View.GONE);
        }
        // Registered with or without the toolbar: the pages' own @Subscribe methods (login state) rely on it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // super runs after the toolbar fields are set, so whatever it runs sees showToolBar and
        // the toolbar.
        super.onViewCreated(view, savedInstanceState);
        // The padding comes last, once the toolbar has its navigate's settings.
        setRelayContentViewPadding();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated; the check keeps a page that never registered
        // from failing here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Loads the page, after initView. */
    protected void initOther() {
    }

    /** The toolbar's user icons and points follow the login state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A page without its own toolbar leaves login updates to the page whose toolbar is shown.
        if (!showToolBar) return;
        UserInfo user = UserInfo.getUserInfo(requireContext());
        if (user.isLogin()) {
            ToolBarIconUtilsKt.refreshLoginUI(user);
            toolbar.getIntegral();
        } else {
            ToolBarIconUtilsKt.noLoginUI();
            toolbar.clearnIntegral();
        }
    }

    private NavBarBackground mainColorBackground() {
        NavBarBackground background = new NavBarBackground();
        // Type "1" is a plain colour.
        background.type = "1";
        background.color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getColor();
        return background;
    }

    /** The top background: type "1" a colour, else an image over the app's main colour. */
    public void setTopBackground(NavBarBackground background) {
        if (top_back_ground == null) return;
        // The main colour is the fallback, also when a type "1" colour is null or fails to parse
        // (Color.parseColor throws).
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        if ("1".equals(background.type)) {
            try {
                color = Color.parseColor(background.color);
            } catch (Exception ignored) {
            }
        }
        top_back_ground.setBackgroundColor(color);
        // The image loads over the colour, which shows until the image arrives, or stays if it
        // never does.
        if (!"1".equals(background.type) && !TextUtils.isEmpty(background.img)
                && top_back_ground instanceof ImageView) {
            GlideUtils.loadUrl(background.img, (ImageView) top_back_ground);
        }
        // The height is set again here, since the toolbar and tabs may have changed with the
        // background.
        resetTopBackGroundHeight();
    }

    /** The top background spans the status bar, the toolbar and the tabs below it. */
    public void resetTopBackGroundHeight() {
        if (top_back_ground == null || mRootView == null) return;
        // E.g. a 24 px status bar plus a 128 px toolbar gives 152 px, plus the tab height when a
        // tab row shows below.
        int h = ViewUtils.getStatusBarHeight(getResources()) + getToolbarLayoutHeight();
        View tabs = mRootView.findViewById(R.id.table_layout);
        // Tabs that sit inside the toolbar are already counted in its height.
        if (tabs != null && tabs.getVisibility() == View.VISIBLE && !isInToolbar(tabs)) {
            h += getResources().getDimensionPixelOffset(R.dimen.second_tablelayout_height);
        }
        ViewGroup.LayoutParams lp = top_back_ground.getLayoutParams();
        lp.height = h;
        top_back_ground.requestLayout();
    }

    private boolean isInToolbar(View view) {
        // Walks every ancestor, not only the direct parent.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == toolbar) return true;
        }
        return false;
    }

    /** The content starts below the status bar and the toolbar. */
    public void setRelayContentViewPadding() {
        View content = getRealyContentView();
        if (content == null || !showToolBar) return;
        // Only the top padding changes; the start, end and bottom paddings are kept.
        content.setPaddingRelative(content.getPaddingStart(), ViewUtils.getStatusBarHeight(getResources()) + getToolbarLayoutHeight(),
                content.getPaddingEnd(), content.getPaddingBottom());
    }

    /** The page's floating button (R.id.floatButtonGroup), when its layout has one. */
    public boolean haveFloat() {
        return mRootView != null && mRootView.findViewById(R.id.floatButtonGroup) != null;
    }

    public void setFloatWinVisible(int visibility) {
        if (haveFloat()) mRootView.findViewById(R.id.floatButtonGroup).setVisibility(visibility);
    }

    public void initStateView() {
        showStateView(TYPE_LOADING, false);
    }

    /** Shows the state view over the page; transparent: the page shows through it. */
    public void showStateView(int type, boolean transparent) {
        // Without a state view nothing happens, and currentState stays as it was.
        if (loadingView == null) return;
        currentState = type;
        loadingView.setVisibility(View.VISIBLE);
        // A transparent call leaves the background as it was, so white set by an earlier call
        // stays.
        if (!transparent) loadingView.setBackgroundColor(Color.WHITE);
        View progress = loadingView.findViewById(R.id.state_progress);
        if (progress != null) progress.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        TextView text = loadingView.findViewById(R.id.state_text);
        if (text != null) {
            // Any type other than loading or no-net shows the no-content text.
            text.setText(type == TYPE_LOADING ? R.string.state_loading : type == TYPE_NO_NET ? R.string.state_no_net : R.string.state_no_content);
        }
    }

    public void closeStateView() {
        currentState = 0;
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public void choosed() {
        hadChoosed = true;
    }

    @Override
    public void unChosoed() {
        hadChoosed = false;
    }

    /** Takes the page's own list to its top; false when it has none. */
    public boolean handleScroller() {
        return false;
    }

    @Override
    public boolean dispatchScroller() {
        return handleScroller();
    }

    /** Tells the listeners that the page's list moved in or out of its top range. */
    public void setScrollerFlag(int scrollFlag) {
        // Iterates over a copy, so a listener can unregister itself during the call.
        for (IScrollerRangeChangeListener l : new ArrayList<>(rangeListeners)) l.onScrollRangeChange(scrollFlag);
    }

    @Override
    public void registerScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        // A listener already in the list is not added twice.
        if (!rangeListeners.contains(listener)) rangeListeners.add(listener);
    }

    @Override
    public void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener listener) {
        rangeListeners.remove(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initArgs runs in onCreate, so the arguments are read before onViewCreated.
        initArgs();
    }

    /** Reads the page's arguments, before its views are made. */
    protected void initArgs() {
    }

    /** Shows the page's floating button for the list data that names one (FloatButtonGroup.haveFloatField). */
    public void initFloatWin(org.json.JSONObject data) {
        setFloatWinVisible(View.VISIBLE);
    }

    public void hideFloatWin() {
        setFloatWinVisible(View.GONE);
    }

    /** The arguments that initArgs read. */
    protected Bundle saveInstanceArguments;

    /** The network failed (the state view's no-net form). */
    public static final int TYPE_NET_NOT_GIVE_FORCE = TYPE_NO_NET;

    /** A key that the host screen hands to the page first; true when the page took it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }
}
