package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * View helpers: tinting, the status bar height, the activity behind a (wrapped) context.
 */
public class ViewUtils {

    /** A tinted copy of the drawable resource. */
    public static Drawable tintDrawable(int color, int resId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) return null;
        // mutate() gives this drawable its own state, so the tint doesn't reach other drawables
        // loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /** The FragmentActivity that the context is or wraps; null when there is none. */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Each step unwraps one base context. An Application is a wrapper too, but its base
        // context is not, so an application context ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getStatusBarHeight(Resources resources) {
        // The framework dimen is looked up by name; when the platform has none, the height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A linear layout manager for a list, vertical or horizontal. */
    public static androidx.recyclerview.widget.LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // false: items are not laid out in reverse order.
        return new androidx.recyclerview.widget.LinearLayoutManager(context, vertical
                ? androidx.recyclerview.widget.RecyclerView.VERTICAL : androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false);
    }

    /** A short toast of the text; none without a context. */
    public static void showToast(android.content.Context context, String text) {
        // A null context shows no toast and throws nothing.
        if (context != null) android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** A short message at the bottom of the view's screen. */
    public static void showSnackBar(android.view.View view, int resId) {
        if (view != null) com.google.android.material.snackbar.Snackbar.make(view, resId, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }
}
