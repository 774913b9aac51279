package com.fenralia.app.model.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * A screen with a title bar (back, title, a "more" text at the right) above its own layout
 * (getLayoutResID(), mRootView).
 */
public abstract class BaseBackActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    public View mRootView;
    protected View mTitileBar;
    protected View mTop_backContainer;
    protected TextView mTitleText;
    protected TextView mMoreText;
    private boolean titleReady;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and base_content. The subclass's layout goes into
        // base_content. getLayoutResID() is called during this onCreate, so it must not depend on
        // fields that a subclass sets after super.onCreate.
        setContentView(R.layout.activity_base_back);
        mTitileBar = findViewById(R.id.base_title_bar);
        mTop_backContainer = findViewById(R.id.top_back_container);
        mTop_back = findViewById(R.id.mTop_back);
        mTitleText = findViewById(R.id.base_title);
        mMoreText = findViewById(R.id.top_more_text);
        mTitlebar_MoreContainer = mMoreText;
        ViewGroup content = findViewById(R.id.base_content);
        // The parent is passed for its layout params, but the view is attached by hand on the next
        // line.
        mRootView = getLayoutInflater().inflate(getLayoutResID(), content, false);
        content.addView(mRootView);
        mTitileBar.setBackgroundColor(DefaultBgUtil.getTintColor(this));
        mTop_backContainer.setOnClickListener(v -> finish());
        mMoreText.setOnClickListener(v -> moreClicked());
        // Runs after mRootView exists, so overrides can use it.
        setRootViewBackground();
        getWindow().setStatusBarColor(getStatusBarColor());
        if (!getFitSystemWindow()) {
            // Lets the content draw under the status bar when a screen opts out of fitting system
            // windows.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (whenOfflineFinishPage()) {
            // The activity is the lifecycle owner, so the observer goes away with the screen.
            LiveEventBus.get(LoginEvent.LoginOut).observe(this, event -> finish());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The first call, from onPostCreate, brings the label: a title that the screen set in
        // onCreate stays.
        if (mTitleText != null && (titleReady || mTitleText.getText().length() == 0)) mTitleText.setText(title);
        // Set after the first call, so every later setTitle replaces the text.
        titleReady = true;
    }

    /** The "more" text was clicked. */
    protected void moreClicked() {
    }

    protected void setRootViewBackground() {
        mRootView.setBackgroundColor(Color.WHITE);
    }

    /** False: the status bar's icons are dark, for a light bar. */
    protected boolean getBarTextColorIsDefault() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getBarTextColorIsDefault()) {
            View decor = getWindow().getDecorView();
            // OR-ed into the current flags, so the layout flags from onCreate stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** True: the screen closes when the user is forced offline (logged out elsewhere). */
    protected boolean whenOfflineFinishPage() {
        return false;
    }

    /** False: the layout draws behind the status bar. */
    protected boolean getFitSystemWindow() {
        return true;
    }

    public int getStatusBarColor() {
        return DefaultBgUtil.getTintColor(this);
    }

    /** The back button in top_back_container. */
    protected com.fenralia.app.assembly.views.ImageButtonX mTop_back;
    /** True once the screen finishes: late replies leave its views alone. */
    protected boolean isFinish;

    @Override
    public void finish() {
        // Set before super.finish(). onDestroy sets it too, for screens that close without
        // finish().
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        isFinish = true;
        super.onDestroy();
    }

    /** The "more" text at the right of the bar. */
    public void setMoreText(CharSequence text) {
        mMoreText.setText(text);
    }

    /** Whether the bar takes the app's colour (it does: see onCreate). */
    protected boolean needSetTopBgColor() {
        return true;
    }

    /** The config's top colour ("#rrggbb"), else the bar's colour. */
    public String getContent_show_top_color() {
        String color = com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
        // Example: tint 0xFF3366CC gives "#3366CC". The mask drops the alpha so the string has six
        // hex digits.
        return android.text.TextUtils.isEmpty(color) ? String.format("#%06X", 0xFFFFFF & DefaultBgUtil.getTintColor(this)) : color;
    }

    private View loadingView;

    /** The screen's state view (layout_state_view), when the screen has one. */
    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    /** Covers the screen with a state: "loading", "network" or "noContent"; transparent lets it show through. */
    public void showStateView(String type, boolean transparent) {
        // With no state view set, show and close do nothing.
        if (loadingView == null) return;
        currentState = type;
        // Any type other than "loading" or "network" shows the no-content text.
        boolean loading = "loading".equals(type);
        loadingView.setVisibility(View.VISIBLE);
        // 0 is fully transparent, so the content below shows through.
        loadingView.setBackgroundColor(transparent ? 0 : Color.WHITE);
        loadingView.findViewById(R.id.state_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) loadingView.findViewById(R.id.state_text))
                .setText(loading ? "加载中…" : "network".equals(type) ? "网络不给力，请稍后重试" : "暂无内容");
    }

    public void closeStateView() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    /** Tints the title bar's icons; the bar keeps its icons as they are. */
    protected void renderTitleBarIconColor() {
    }

    /** The state that the state view shows ("loading", "network", "noContent"). */
    protected String currentState;

    protected void initStateView() {
        // Starts with an opaque loading state that hides the content below.
        showStateView("loading", false);
    }

    /** The "more" entry at the right of the bar (the detail screens show it). */
    protected View mTitlebar_MoreContainer;

    /** The bar shows the app's name. */
    protected void setFrameTypeTitle() {
        setTitle(getApplicationInfo().loadLabel(getPackageManager()));
    }

    /** The screen fades in. */
    protected void showPageTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
