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

    /** Told when an image has loaded or failed. */
    public static class SimpleGlidelistener {
        public void success(Drawable drawable) {
        }

        public void failed() {
        }
    }

    public static void loadUrl(String url, Context context, final SimpleGlidelistener listener) {
        loadUrl(url, context, false, listener);
    }

    /** Loads the image (past the caches when fresh, e.g. an avatar that may have changed) for the listener. */
    public static void loadUrl(String url, Context context, boolean fresh, final SimpleGlidelistener listener) {
        RequestBuilder<Drawable> request = Glide.with(context.getApplicationContext()).load(url);
        if (fresh) {
            request = request.skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
        request.into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (listener != null) listener.success(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) listener.failed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** The bitmap cut to the largest centred circle; null stays null. */
    public static android.graphics.Bitmap getOvalBitmap(android.graphics.Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return out;
    }

    /** As above; crop: centre-crop to the view, circle: cut to a circle (an avatar). */
    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error, boolean crop, boolean circle) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder != null) request = request.placeholder(placeholder);
        if (error != null) request = request.error(error);
        if (crop) request = request.centerCrop();
        if (circle) request = request.circleCrop();
        request.into(imageView);
    }

    /** As above, not a circle. */
    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error, boolean crop) {
        loadUrl(url, imageView, placeholder, error, crop, false);
    }

    /** The result of a load: the drawable, or a failure. */
    public interface GlideLoadListener {
        void success();

        void success(Drawable drawable);

        void failed();
    }

    /** Loads the image for the listener (fresh: not from the caches). */
    public static void loadUrl(String url, Context context, boolean fresh, final GlideLoadListener listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (fresh) request = request.skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        request.into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                listener.success(resource);
                listener.success();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.failed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** As the six-argument load, and the listener hears the result; fresh: not from the caches. */
    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error, boolean crop,
                               boolean circle, final GlideLoadListener listener, boolean fresh) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder != null) request = request.placeholder(placeholder);
        if (error != null) request = request.error(error);
        if (crop) request = request.centerCrop();
        if (circle) request = request.circleCrop();
        if (fresh) request = request.skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        if (listener != null) {
            request = request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                            com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    listener.failed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    listener.success(resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }
}
