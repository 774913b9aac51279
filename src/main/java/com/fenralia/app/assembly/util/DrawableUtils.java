package com.fenralia.app.assembly.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public class DrawableUtils {

    /** A rounded rectangle of one colour. */
    public static class GradientDrawableBuilder {
        private int color;
        private int radius;

        public GradientDrawableBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public GradientDrawable create() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }
    }
}
