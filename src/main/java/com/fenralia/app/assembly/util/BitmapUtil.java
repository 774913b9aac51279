package com.fenralia.app.assembly.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmaps of views.
 */
public class BitmapUtil {
    /** The view as drawn now; null while it has no size. */
    public static Bitmap convertViewToBitmap(View view) {
        // createBitmap throws on a zero width or height, for example before the first layout pass.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
