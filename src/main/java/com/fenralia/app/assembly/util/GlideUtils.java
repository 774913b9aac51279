package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Image loading through Glide, with the app's default loading image as placeholder.
 */
public class GlideUtils {

    public static void loadUrl(String url, ImageView imageView) {
        loadUrl(url, imageView, AppFactoryGlobalConfig.defaultImageLoadDrawable, AppFactoryGlobalConfig.defaultImageLoadDrawable);
    }

    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }
        if (error != null) {
            request = request.error(error);
        }
        request.into(imageView);
    }

    /** Loads the image into Glide's cache only. */
    public static void loadUrl(String url, Context context) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }
}
