/*
 * Closes the screen on a rightward swipe that starts near the left edge; it checks each touch
 * before the screen's views receive it. A down within 24 dp of the edge records its x in downX,
 * and any other down stores -1. An up that lands more than a third of the window's width to the
 * right of the recorded x finishes the screen and is consumed.
 */
package com.fenralia.app.model.activity;

import android.os.Bundle;
import android.view.MotionEvent;


import com.fenralia.app.model.utils.DefaultBgUtil;

/**
 * A full screen of its own layout (getLayoutResID()) that a swipe from the left edge to the right
 * closes; the status bar takes getStatusBarColor().
 */
public abstract class SwipeBackFragmentActivity extends FragmentActivityBase {
    protected final String TAG = getClass().getSimpleName();
    private float downX = -1;

    public abstract int getLayoutResID();

    public int getStatusBarColor() {
        return DefaultBgUtil.getTintColor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() < edge ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a width of 1080 gives 360 px; a down at 40 and an up at 420 travel 380,
                // so the screen closes.
                if (downX >= 0 && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
