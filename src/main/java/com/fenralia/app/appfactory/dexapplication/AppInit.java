package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.model.utils.OtherConfigUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.tencent.mmkv.MMKV;

/**
 * Start-up work of the app, once the user has agreed to the privacy policy.
 */
public class AppInit {

    /** What every screen needs: storage. */
    public static void initMust(Application application) {
        // MMKV must be initialized before any MMKV instance is used.
        MMKV.initialize(application);
        AppfacUserSDK.application = application;
    }

    /** The rest of the start-up work, off the main thread once the home screen shows. */
    public static void initOther() {
        AnalysisUtils.startAppAnalysis(DataInvokeUtil.appContext);
    }

    /** Applies the other config cached by the last run. */
    public static void initNormal(Context context) {
        OtherConfigUtil.readBuffer(context);
    }

    /** Makes the other config's "loading" image the default loading image, once it has loaded. */
    public static void loadServerDefaultLoadingImage(Context context) {
        String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).loading;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context ties the load to the app's lifetime rather than to a screen's.
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Set only once the image has loaded; until then the previous default stays in
                // use.
                AppFactoryGlobalConfig.defaultImageLoadDrawable = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
