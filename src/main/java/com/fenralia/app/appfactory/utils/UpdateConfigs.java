package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.service.UpdateDownloadService;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.views.UpdateUiFactory;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.databinding.UpdateLayoutBinding;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class UpdateConfigs {

    /**
     * Used to load the prompt strings and to launch the download page; it can differ from the
     * activity passed to each prompt method, which is only used to inflate and attach the overlay.
     */
    Activity mContext;

    public UpdateConfigs(Activity context){

        this.mContext = context;

    }

    public String mUpdate_url;

    public static final int IS_NEED_FORCE_UPDATE = 1;
    /**
     * 强制更新
     * @param activity
     * @param mUpdate_url url
     * @param message message
     */
    public void forceUpdate(Activity activity, String mUpdate_url, String message) {

        this.mUpdate_url = mUpdate_url;

        UpdateLayoutBinding binding = UpdateLayoutBinding.inflate(activity.getLayoutInflater());

        // The overlay's texts come from mContext's resources, while the layout is inflated from
        // the activity argument.
        binding.LinearLayout.setBackgroundResource(R.drawable.update_shape_bg2);
        binding.t1.setText(StringUtils.loadResString(mContext, R.string._your_version_too_old));
        binding.t2.setText(message);
        binding.t3.setText("");
        binding.txCancel.setText(StringUtils.loadResString(mContext, R.string.give_up));
        binding.txMakesure.setText(StringUtils.loadResString(mContext, R.string.up_level));
        binding.txMakesure.setOnClickListener(v -> {

            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
            toDownLoadApp();
        });

        binding.txCancel.setOnClickListener(v -> {

            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());

            //  直接退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
            // The forced prompt offers no way to keep using the app: giving up ends the process
            // after the overlay is removed.
            System.exit(0);
        });

        ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).addView(binding.getRoot());
    }

    /**
     * 判断升级
     */
    public boolean isNeedUpdate(String versionCode) {

        // A null or empty server version never triggers an update.
        if (TextUtils.isEmpty(versionCode)) {
            return false;
        }
        try {
            String[] nowAppVersionArray;

            if (versionCode.contains(".")) {
                nowAppVersionArray = versionCode.split("\\.");
            } else {
                nowAppVersionArray = new String[]{versionCode};
            }

            // The installed version is the string StringUtils.getAppInfo returns for 1, split on
            // dots.
            String[] appInfoArray = StringUtils.getAppInfo(mContext, 1).split("\\.");

            // Parts are compared numerically from the left, and the first differing part decides.
            // For example, "2.1.5" against "2.1" ties twice and then reaches i == 2, the installed
            // length, so it returns true. "2.0" against "2.1.3" returns false at i == 1.
            for (int i = 0; i < nowAppVersionArray.length; i++) {
                if (i == appInfoArray.length) {
                    return true;
                }
                if (Integer.parseInt(nowAppVersionArray[i]) > Integer.parseInt(appInfoArray[i])) {
                    return true;
                } else {
                    if (Integer.parseInt(nowAppVersionArray[i]) < Integer.parseInt(appInfoArray[i])) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when every compared part is equal (for example "2.1" against "2.1.0") or when a
        // part is not a number. In that case, the NumberFormatException is swallowed above.
        return false;
    }

    public interface OnContinueListener{
            void onContinue();
    }

    OnContinueListener mOnContinueListener;

    public void updateInfo(Activity activity, OnContinueListener onContinueListener, String url, String message) {

        this.mUpdate_url = url;
        // Kept in a field because the cancel click below reads it later, not the parameter.
        this.mOnContinueListener = onContinueListener;

        UpdateLayoutBinding binding = UpdateLayoutBinding.inflate(activity.getLayoutInflater());

        binding.LinearLayout.setBackgroundResource(R.drawable.update_shape_bg2);
        binding.t1.setText(StringUtils.loadResString(mContext, R.string._findnewversion));
        binding.t2.setText(message);
        binding.t3.setText("");
        binding.txCancel.setText(StringUtils.loadResString(mContext, R.string._continue));
        binding.txMakesure.setText(StringUtils.loadResString(mContext, R.string._make_sure));
        binding.txMakesure.setOnClickListener(v -> {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());

            toDownLoadApp();
        });

        binding.txCancel.setOnClickListener(v -> {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());

            // Unlike forceUpdate, dismissing here lets the caller carry on through the listener
            // instead of exiting.
            mOnContinueListener.onContinue();
        });

        ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).addView(binding.getRoot());
    }

    /**
     * 显示更新弹框
     */
    public void updateInfo(Activity activity) {

        UpdateUiFactory udf = new UpdateUiFactory();
        // The config is fetched again for each of the three values; UpdateUiFactory builds and
        // shows the dialog itself.
        udf.getUpdateDialog(activity, AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_message(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_versio());

    }

    public void updateInfoAfter(Activity activity) {

        UpdateUiFactory udf = new UpdateUiFactory();
        udf.getUpdateDialogAfter(activity, AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_message(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_versio());

    }

    /**
     * 强制更新
     */
    public void forceUpdateInfo(Activity activity) {

        UpdateUiFactory udf = new UpdateUiFactory();
        String android_update_message = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_message();
        String android_update_url = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_url();
        String android_update_versio = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getAndroid_update_versio();

        // The force flag must be set on the factory before getUpdateDialog is called so the dialog
        // is built in its forced form.
        udf.setIsforece(true);
        udf.getUpdateDialog(activity, android_update_message, android_update_url, android_update_versio);


    }


    /**
     * 去下载升级
     */
    private void toDownLoadApp() {

        // With no URL stored yet, the confirm click only removes the overlay.
        if (mUpdate_url == null) return;
        Uri uri = Uri.parse(mUpdate_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The browser intent is only started, and the process only killed, when this check returns
        // true; otherwise the app keeps running with the overlay gone.
        if (WebBrowser.WebClient.queryIntentActivities(mContext, intent)) {
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * wifi升级
     *
     * @param url *
     */
    public void wifiToDownLoadApp(Context activity, String url) {
        // The download is delegated to UpdateDownloadService, which receives the address under
        // "url" and a true "isWifi" flag.
        Intent intent = new Intent(activity, UpdateDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("isWifi", true);
        activity.startService(intent);
    }


}
