/*
 * Renders a view into a bitmap for use as a marker image. The text goes into the content view, or
 * into its child with id text. The view is then measured at its natural size, laid out and drawn
 * into a new ARGB bitmap. Without setContentView, a bare TextView is made on first use and kept
 * for later calls.
 */
package com.baidu.mapapi.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/** Draws a marker's image from a view: its text view (id text) shows the given text. */
public class IconGenerator {
    private final Context context;
    private View contentView;

    public IconGenerator(Context context) {
        this.context = context;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public Bitmap makeIcon(String text) {
        if (contentView == null) {
            contentView = new TextView(context);
        }
        // A content view that is itself a TextView gets the text directly; without a text child,
        // the view is drawn as it is.
        TextView textView = contentView instanceof TextView ? (TextView) contentView : contentView.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(text);
        }
        // UNSPECIFIED lets the view take whatever size its content asks for.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // Math.max(1, …) because createBitmap rejects a zero width or height, as an empty view
        // would measure.
        Bitmap icon = Bitmap.createBitmap(Math.max(1, contentView.getMeasuredWidth()), Math.max(1, contentView.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(icon));
        return icon;
    }
}
