package com.fenralia.app.appfactory.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Base of the home screen. It creates the side menu in onCreate but leaves it detached: the
 * subclass builds its content later (AbstractHomeActivity.init() runs on the first onResume) and
 * then configures mSliding and attaches it to the activity in initMenu().
 */
public abstract class SlidingFragmentActivity4ChangeTheme extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    /** The window's decor view; posted runnables run once the window is attached. Set in onCreate. */
    protected View mRootView;

    /** The side menu, created (not yet attached) in onCreate. */
    protected SlidingMenu mSliding;

    /** The fragment shown in the side menu, set by the subclass; may be null. */
    protected Fragment leftMenu;

    /** When true, onKeyDown in AbstractHomeActivity skips the side-menu handling of the back key. */
    protected boolean isHigh;

    /** True once finish() has been called or the activity is destroyed. */
    protected boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDecorView() installs the decor, so theme window flags (e.g. fullscreen) are set
        // before getStatusBarColor() is asked.
        mRootView = getWindow().getDecorView();
        // The default getStatusBarColor() returns the window's current color, so this call changes
        // nothing unless a subclass overrides that method.
        getWindow().setStatusBarColor(getStatusBarColor());
        mSliding = new SlidingMenu(this);
        // LEFT: the menu slides in from the left edge only.
        mSliding.setMode(SlidingMenu.LEFT);
    }

    /** Whether the home layout keeps clear of the status bar; subclasses return false to draw behind it. */
    protected boolean getFitSystemWindow() {
        return true;
    }

    /** Status bar color applied in onCreate; by default the theme's status bar color. */
    public int getStatusBarColor() {
        return getWindow().getStatusBarColor();
    }

    @Override
    public void finish() {
        // Set before super.finish(), so code running during finishing already sees true.
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        isFinish = true;
        // Also set here, because an activity can be destroyed without finish() being called.
        super.onDestroy();
    }
}
