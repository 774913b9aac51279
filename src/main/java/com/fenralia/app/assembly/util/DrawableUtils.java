/*
 * Builds a GradientDrawable with one fill colour and one corner radius, either new or copied from
 * a shape resource. Set the colour and radius, then call create().
 */
package com.fenralia.app.assembly.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public class DrawableUtils {

    /** A rounded rectangle of one colour. */
    public static class GradientDrawableBuilder {
        /**
         * Both default to 0, which gives a transparent fill and square corners.
         */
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

        private android.content.Context context;
        private int shapeRes;

        public GradientDrawableBuilder() {
        }

        /** Starts from the shape drawable shapeRes (a copy of it). */
        public GradientDrawableBuilder(android.content.Context context, int shapeRes) {
            this.context = context;
            this.shapeRes = shapeRes;
        }

        public GradientDrawable create() {
            // mutate() gives this drawable its own state, so the colour and radius set below leave
            // other users of the resource unchanged. The cast requires shapeRes to be a shape
            // drawable.
            GradientDrawable drawable = context == null ? new GradientDrawable()
                    : (GradientDrawable) androidx.core.content.ContextCompat.getDrawable(context, shapeRes).mutate();
            // The colour and radius always replace the ones the shape resource had.
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }
    }
}
