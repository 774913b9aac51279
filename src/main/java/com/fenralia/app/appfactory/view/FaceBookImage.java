/*
 * Loads a URL image into itself through Glide and reports the outcome to one
 * FaceBookImgLoadingListener. onComplete comes when Glide has the image; loadFailed comes for an
 * empty URL, a failed load, or an exception while starting the request. setFadeDuration decides
 * whether a request gets a cross-fade, so it must be set before load to affect that load. A local
 * resource can also be shown directly, and that reports nothing.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 启动页图片控件：Glide 加载网络图片，可设置淡入时长和加载结果回调
 */
public class FaceBookImage extends AppCompatImageView {

    private static final String TAG = "FaceBookImage";

    /**
     * 0 until set, which means no transition.
     */
    private int fadeDuration;
    private FaceBookImgLoadingListener loadingListener;

    public FaceBookImage(Context context) {
        super(context);
    }

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fade-in length in ms for images set through load; 0 or less shows them at once.
     */
    public void setFadeDuration(int ms) {
        this.fadeDuration = ms;
    }

    /**
     * 显示本地图片资源
     */
    public void setActualImageResource(int resId, Context context) {
        setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    public void setLoadingListener(FaceBookImgLoadingListener l) {
        this.loadingListener = l;
    }

    /**
     * An empty url, or a load Glide refuses to start, reports loadFailed.
     */
    public void load(String url) {
        // An empty or null URL never reaches Glide.
        if (TextUtils.isEmpty(url)) {
            notifyFailed();
            return;
        }
        try {
            // Glide.with on the view's context ties the request to that context's lifecycle.
            RequestBuilder<Drawable> request = Glide.with(getContext()).load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            Log.w(TAG, "load failed: " + model, e);
                            notifyFailed();
                            // Returning false lets Glide go on as it would without a listener, so
                            // the view is still updated the usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // The listener is read when the result arrives, so a listener set
                            // after load still hears of it.
                            if (loadingListener != null) {
                                loadingListener.onComplete();
                            }
                            return false;
                        }
                    });
            if (fadeDuration > 0) {
                request = request.transition(DrawableTransitionOptions.withCrossFade(fadeDuration));
            }
            request.into(this);
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are logged and reported as
            // a failure rather than thrown to the caller.
            Log.e(TAG, "load error: " + url, e);
            notifyFailed();
        }
    }

    private void notifyFailed() {
        if (loadingListener != null) {
            loadingListener.loadFailed();
        }
    }
}
