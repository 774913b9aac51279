/*
 * Wraps Toast.makeText so that every toast here is LENGTH_SHORT. The String and resource overloads
 * of show differ only in how the text is given. showCustomView leads to the plain text toast, and
 * the resource form resolves the string first.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomView(Context context, String text) {
        show(context, text);
    }

    /** A toast of the text in the given colour. */
    public static void showGrayCustomView(Context context, String text, int color) {
        // The toast's view is replaced by a bare TextView, and that is what shows the text in the
        // given colour.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(text);
        view.setTextColor(color);
        toast.setView(view);
        toast.show();
    }

    public static void show(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The zero offsets leave the position to the gravity alone.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showCustomView(Context context, int resId) {
        // The resource string is resolved here and then takes the same path as the String form.
        showCustomView(context, context.getString(resId));
    }
}
