package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

/** The screen's notch: whether there is one, and whether the window draws beside it. */
public class DisplayCutoutManager {
    private final Activity activity;

    public DisplayCutoutManager(Activity activity) {
        this.activity = activity;
    }

    /** 1: the window uses the short edges beside the notch; 0: it stays clear of it. */
    public void set(int mode) {
        // layoutInDisplayCutoutMode exists from API 28. Older versions keep their default.
        if (Build.VERSION.SDK_INT < 28) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Any mode other than 1 means NEVER.
        lp.layoutInDisplayCutoutMode = mode == 1 ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        activity.getWindow().setAttributes(lp);
    }

    public boolean isCutoutScreen() {
        if (Build.VERSION.SDK_INT < 28) return false;
        // Root insets are null until the view is attached, so before that this gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
