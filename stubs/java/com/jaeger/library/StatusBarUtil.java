// Stand-in for jaeger StatusBarUtil (com.jaeger.statusbarutil, not served): dark status-bar icons.
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Colours the status bar. */
    public static void setColor(Activity activity, int color) {
        // Sets the colour unchanged; the library darkens it by default.
        activity.getWindow().setStatusBarColor(color);
    }

    /** Light status-bar icons, for dark screens. */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
