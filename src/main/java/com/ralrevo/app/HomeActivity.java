/*
 * Runs the launch screen. After the user accepts the privacy dialog, it starts tracking and SDKs,
 * rotates cached splash images and loads the app configuration from the server, with a cached and
 * a bundled fallback. It can then show a launch ad with a skip countdown before opening either the
 * guide screen or the home screen. Control passes through many asynchronous callbacks (server
 * config, location, ad request, image load, timers) that converge on goHome, nextStep,
 * initAdImageView and finally decideLauncher. The activity is itself a Runnable posted on the
 * main-thread handler as a timeout; once it runs, it sets the isDelayed latch that makes the
 * config, location and ad callbacks return early. CreateTime and MaxDelayTime set how long the
 * splash stays before ads or navigation, and isFinish stops further work once the screen is
 * closing.
 */
package com.ralrevo.app;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.fenralia.app.SdkRun;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dexapplication.ApplicationKit;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.view.FaceBookImage;
import com.fenralia.app.appfactory.view.FaceBookImgLoadingListener;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.CountDownTimerUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.LogcatHelper;
import com.fenralia.app.assembly.util.SystemFingerUnLock;
import com.fenralia.app.assembly.util.SystemPassWordUnLock;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.interfaces.IPermissionsAction;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.service.global.AppGlobalService;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.utils.AppLocationUtils;
import com.ixnevex.tmkit.dev.track2.AutoTracker;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.mmkv.MMKV;
import com.touchtv.analysisSDK.TouchtvAnalytics;
import com.utils.statics.SobeyStatic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 启动页（初始化页）
 */

public class HomeActivity extends AppCompatActivity implements  IPermissionsAction, Runnable{
    /**
     * Created by getNativeLocation and disposed either inside its own callbacks or in onDestroy.
     */
    AppLocationUtils AppLocationUtils;
    /**
     * Holds the inflated fingerprint lock view so onActivityResult can hide it after a successful
     * unlock result.
     */
    View sysLockView;
    /**
     * Milliseconds the splash must stay up, measured from CreateTime, before the timeout run or
     * the ad step fires. afterCreateView replaces the 3000 default with one slot per cached splash
     * image: for example 2000 ms per image times 3 images gives 6000, and no images gives 0.
     */
    public long MaxDelayTime = 3000;
    /**
     * The current config or second-navigation loader. Each new load disposes the previous one
     * first, and finish disposes and clears it.
     */
    ServerConfigRx serverConfigRx;
    /**
     * Ad audio player created in initAdvertAudio. It is paused and resumed with the activity and
     * stopped on skip, on countdown end and on destroy.
     */
    protected MusicPlayer player;
    /**
     * Shows the launch ad image. Its loading listener is an AdImgLoadComplete, which either starts
     * the countdown or falls through to decideLauncher.
     */
    FaceBookImage adImageView;
    protected FaceBookImage splash_imageView;
    protected RoundProgressBar splash_adv_ship;
    /**
     * Created in AdImgLoadComplete.onComplete once the ad image has loaded. The skip and ad-click
     * handlers cancel it, and its onFinish ends in decideLauncher.
     */
    protected CountDown countDownTimer;
    /**
     * Runs the 8-second ad image load timeout. Both load listeners and onDestroy cancel it.
     */
    protected Timer timer;
    /**
     * 广告图片是否加载完成
     */
    protected boolean isAdLoadFinish = false;
    /**
     * 是否超时
     */
    protected boolean timeOut = false;
    /**
     * Main-looper handler that carries the activity's own run() timeout, the delayed
     * initAdImageView post and the splash-hide post. removeCallbacks(this) clears only the
     * timeout.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 开屏启动面初始化启动时间
     */
    protected long CreateTime;
    /**
     * Config parsed in getappfacTime's background task from the cached or bundled JSON.
     * compareGuideImageIsNew compares its guide images with the current server config to detect a
     * changed guide.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo cacheConfigInfo;
    protected final String  ConfigFileName= "configuration.json";
    public String nativeSaveUrl;
    /**
     * Set at the start of finish. Once true, every key event is consumed, the timeout run does
     * nothing and checkVersion stops the flow.
     */
    boolean isFinish;
    /**
     * True while an app lock is pending; initView sets it and directInto clears it. goHome returns
     * early while it is set, so navigation waits for the unlock.
     */
    boolean isLocked;
    public boolean cached;
    /**
     * Raw cached or bundled config text read on the background thread; cleared in onDestroy.
     */
    String configCache;
    /**
     * Config JSON text that getSecondNav and getDefault parse. It is overwritten by the full
     * server response, the MMKV cache or the bundled asset, depending on which path ran last. The
     * default parses to an empty object.
     */
    String jsonConfig = "{}";
    /**
     * Set when the server's base config arrives. getappfacTime's post-execute step only arms the
     * timeout through checkDelayTime when this is already true.
     */
    boolean getLasted;
    /**
     * Set when an ad click opens the SDK target instead of the ad detail screen, so onResume
     * continues with decideLauncher on return.
     */
    boolean isJumpMofun;
    boolean isLeader;
    /**
     * Read from shared preferences in afterCreateView; false when the entry is missing.
     */
    public boolean isCacheComplete;

    final String TAG="APPTAG HomeActivity123";
    /**
     * Index of the next splash image to show. It advances on every rotation tick, including the
     * tick that stops the timer.
     */
    private int imgSize = 0;
    /**
     * Milliseconds each splash image stays up, also used as the rotation period. afterCreateView
     * sets it from the MMKV starting_img_time seconds, whose default of 1 gives 1000.
     */
    private int itemShowTime = 1000;

    /**
     * Cached splash image URLs. When the list is empty the bundled splash drawable is shown and
     * MaxDelayTime becomes 0.
     */
    private ArrayList<String> splashImgs = new ArrayList<>();
    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss for log lines. A new SimpleDateFormat is
     * built per call, so the timer thread and the main thread never share a formatter.
     */
    public static String getNowDate(){
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = simpleDateFormat.format(date);
        return dateStr;
    }

    /**
     * Timer that rotates splash images in directInto. A java.util.Timer accepts no new tasks once
     * it has been cancelled.
     */
    private Timer kaiPingTimer = new Timer();
    /**
     * Rotation step that loads splashImgs at index imgSize through the view's own loader. It
     * cancels the rotation timer when the list is exhausted or the view is missing, and imgSize
     * grows on every call either way.
     */
    private Runnable changeSplashImgRunnable = new Runnable() {
        @Override
        public void run() {
            int size = splashImgs.size();
            Log.d(TAG, "last time imageSize : " + imgSize + " lastTime  " + getNowDate());
            if (imgSize < size) {
                if (splash_imageView != null) {
                    splash_imageView.load(splashImgs.get(imgSize));
                } else {
                    kaiPingTimer.cancel();
                }
            } else {
                kaiPingTimer.cancel();
            }
            imgSize++;
        }
    };

    /**
     * Forces the light theme, lets the window use the display cutout, sets the layout and prepares
     * DataInvokeUtil, then puts everything else behind the privacy check. Nothing else starts when
     * the activity was only brought to the front.
     */
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        isLeader = false;
        // setDefaultNightMode applies app-wide, and it is called before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // 启动页已被带到前台时直接结束，不再重复初始化
        if ((this.getIntent().getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        // From API 28 the window may lay out into the short-edge cutout area, so the splash fills
        // the whole screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        // Later steps look up splash_imageView, adImageView, splash_adv_ship and the fingerappfac
        // stub in this layout, so it must be set first.
        setContentView(getLayoutResID());

        DataInvokeUtil.prepareInit(this);
        DataInvokeUtil.initLanmeLorApi();
        checkIsFirstIn();
    }

    /**
     * Runs only after privacy consent. It starts tracking, makes the navigation bar translucent,
     * performs the mandatory app init and the root check, then starts the permission request.
     */
    protected void initParams() {
        initAutoTracker();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        NativeDataSaveKey.generatePkgValue(getApplicationContext());
        AppInit.initMust(getApplication());



        HomeActivityExtKt.checkRoot(this);
        // This activity is passed as the IPermissionsAction, so a denial reaches
        // someOnePermissionDenied below.
        PermissionUtil.INSTANCE.invokeStartPermission(this, this, true);
    }

    /**
     * Enables click tracking and maps the current network type to a label: 2G through 5G or WIFI,
     * with anything else keeping the unknown label. It then starts the statistics SDK with a
     * channel code picked by comparing the tenantid string resource against a fixed literal. A
     * logged-in user's profile is copied into the tracker's own UserInfo model and reported as a
     * login before the app-start event.
     */
    private void initAutoTracker() {
        AutoTracker.enableClickEvent(true);

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String s = "未知";
        if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            s = "2G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            s = "3G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            s = "4G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_5G) {
            s = "5G";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            s = "WIFI";
        }
        String channelName = "channelName";
        String appVersion = "1.2.28";

        // An exact match of the tenantid resource with the literal picks the first code; any other
        // value picks the second.
        String channelCode = getResources().getString(R.string.tenantid).equals("YOUR_TENANT_ID") ? "0824" : "1621";
        Statistics2MainInit.SDKInit(getApplicationContext(), channelCode, appVersion, s, channelName);

        AutoTracker.init(getApplication());

        UserInfo instance = UserInfo.getUserInfo(this);
        // Only a logged-in user is attached and reported; otherwise only the app-start event is
        // sent.
        if(instance.isLogin()){
            com.ixnevex.tmkit.dev.track2.model.UserInfo info = new com.ixnevex.tmkit.dev.track2.model.UserInfo();
            info.mobile = instance.getMobile();
            info.userName = instance.getUsername();
            info.realName = instance.getRealName();
            info.sex = instance.getSex();
            info.headPic = instance.getAvatar();
            info.userCode = instance.getUserid();
            info.appId = getResources().getString(R.string.fc_auto_tracker_app_id);

            AutoTracker.getInstance().setUser(info);
            Statistics2MainInit.appLogin(instance.getMobile(), 1);
        }

        Statistics2MainInit.appStart(channelName);

        // The start timestamp is recorded after the SDK start events have been sent.
        SobeyStatic.INSTANCE.setStartTime(System.currentTimeMillis());
    }

    /**
     * Reads the PRIVACY_POLICY_KEY flag from the default MMKV. When it is missing or false, the
     * agreement dialog is shown: agreeing continues with initParams and declining closes the
     * activity, so no SDK starts without consent. This method only reads the flag and never sets
     * it.
     */
    private void checkIsFirstIn() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        boolean isvalueTrue = defaultMMKV.getBoolean("PRIVACY_POLICY_KEY", false);
        if (!isvalueTrue) {
            DialogUtils.showUserAgreeAndPrivacyDialog(this, new UserPrivacyDialog.ClickListener() {
                @Override
                public void onClick() {
                    initParams();
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                }
            });
        } else {
            initParams();
        }
    }

    /**
     * Overridable layout choice. Any replacement must contain the view ids looked up later, or the
     * findViewById casts and calls will fail.
     */
    public int getLayoutResID(){
        return R.layout.activity_splash_4jinan;
    }

    /**
     * isFinish is set before super.finish, so key events, the timeout run and checkVersion see it
     * from then on. The config loader is disposed and cleared, and the exit animation is
     * suppressed with 0, 0.
     */
    @Override
    public void finish(){
        isFinish = true;
        Log.w("APPTAG", "home page finish");
        super.finish();
        if(serverConfigRx != null) {
            serverConfigRx.dispose();
        }
        serverConfigRx = null;
        overridePendingTransition(0,0);
    }

    /**
     * While finishing, every key is consumed. Otherwise the nine D-pad direction and centre codes
     * are consumed and never reach the views, and all other keys, back included, go through normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isFinish) {
            return true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Back ends the whole process. killP is posted to the decor view, so it runs after the normal
     * back handling below has returned.
     */
    @Override
    public void onBackPressed() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        });
        super.onBackPressed();
    }

    /**
     * Finishes the activity, stops the logcat collector, then kills the process and exits the VM.
     * It is final, so subclasses cannot change this exit sequence, and synchronized, so concurrent
     * callers run one after another.
     */
    protected synchronized final void killP(){
        finish();
        LogcatHelper.getInstance(this).stop();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        // 退出应用，关闭统计
        AnalysisUtils.killAppAnalysis(getApplicationContext());
    }

    @Override
    protected void onStart(){
        super.onStart();
        Log.w(TAG,"splash start:"+ DateParse.formatDate(System.currentTimeMillis(),null));
    }

    /**
     * Initialises push and normal app services, then reads the splash settings: the cached-splash
     * flag, grey mode, per-image show time and cached splash image list. From these it derives
     * MaxDelayTime, then starts the server config request. directInto reads the splashImgs and
     * itemShowTime set here, so the rotation happens only when this has run first.
     */
    public void afterCreateView() {
        ApplicationKit.INSTANCE.initPush(getApplicationContext());
        AppInit.initNormal(this);
        Log.d(TAG, "afterCreateView");
        Map map1 = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, this);
        if (map1 != null && map1.containsKey(NativeDataSaveKey.SplashImage)) {
            isCacheComplete = (boolean) map1.get(NativeDataSaveKey.SplashImage);
        } else {
            isCacheComplete = false;
        }
        AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);


        splash_imageView = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(),
                R.id.splash_imageView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adImageView = (FaceBookImage) Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);

        // Fade-in durations in milliseconds for the splash and ad image loads.
        splash_imageView.setFadeDuration(600);
        adImageView.setFadeDuration(450);


        // 置灰模式
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo =
                AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        // is_grey equal to 1 switches the whole window to greyscale through useMoAi.
        if (serverAppConfigInfo.is_grey == 1) {
            useMoAi();
        }

        // starting_img_time is stored in seconds; for example, 2 gives itemShowTime 2000 ms.
        int starting_img_time = MMKV.defaultMMKV().getInt("starting_img_time", 1);
        itemShowTime = starting_img_time * 1000;

        SplashListImgData startingImgsArr = null;
        // A decode failure leaves startingImgsArr null, which is then handled the same way as an
        // empty list.
        try {
            startingImgsArr = (SplashListImgData) MMKV.defaultMMKV().decodeParcelable(NativeDataSaveKey.starting_imgs_arr, SplashListImgData.class);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Only a non-empty cached list is used. Otherwise the bundled splash drawable is shown and
        // splashImgs stays empty.
        if (startingImgsArr != null && startingImgsArr.getDatss() != null && startingImgsArr.getDatss().size() != 0) {
            splashImgs.addAll(startingImgsArr.getDatss());
        } else {
            splash_imageView.setActualImageResource(R.drawable.splash_image, this);
        }

        // Example: itemShowTime 1000 with 3 images gives 3000 ms. An empty list gives 0, so
        // checkDelayTime and nextStep go ahead without waiting.
        MaxDelayTime = itemShowTime * splashImgs.size();

        // Starts the server config request whose callbacks later lead to goHome or the cached
        // fallback.
        loadServerConfig();
    }

    /**
     * Optionally starts logcat collection, then applies the app lock settings. With fingerprint
     * enabled, the lock view is inflated and the flow proceeds on success; a failure that reports
     * a system lock falls back to the device credential screen when password unlock is allowed.
     * Password-only opens the credential screen on API 21 and above. Every other case proceeds at
     * once through directInto.
     */
    public void initView() {
        if ("1".equals(getResources().getString(R.string.open_logcata_collect))){
            LogcatHelper.getInstance(this).start();
        }

        Log.d(TAG, "initView   ");
        AppConfig appConfig = new AppConfig(this);
        if(appConfig.getUseSysLock()){
            isLocked = true;
            if(appConfig.getUseFinger()) {
                ViewStub childAt = (ViewStub) findViewById(R.id.fingerappfac);
                final View inflateView = childAt.inflate();
                sysLockView = inflateView;
                final TextView textView = inflateView.findViewById(R.id.tips);
                TextView nickName = inflateView.findViewById(R.id.nickName);

                UserInfo instance = UserInfo.getUserInfo(this);
                nickName.setText(instance.getNickname());

                ImageView head = inflateView.findViewById(R.id.head);
                GlideUtils.loadUrl(instance.getAvatar(), head, null, ContextCompat.getDrawable(this, R.drawable.new_user_logo_login));

                // directInto is called only on fingerprint success. Failures just show the
                // message, and a failure flagged as a system lock opens the credential screen.
                SystemFingerUnLock.instance(this).authenticate(new SystemFingerUnLock.FingerListener() {
                    @Override
                    public void onResult(boolean ok, CharSequence message, boolean isSystemLock) {
                        textView.setText(message);
                        if(ok){
                            inflateView.setVisibility(View.GONE);
                            directInto();
                        } else {
                            if(isSystemLock && appConfig.getUsePsw()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    new SystemPassWordUnLock(HomeActivity.this).showAuthenticationScreen(HomeActivity.this);
                                }
                            }
                        }
                    }
                });
            }else if(appConfig.getUsePsw() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                new SystemPassWordUnLock(this).showAuthenticationScreen(this);
            }else {
                directInto();
            }
        }else {
            directInto();
        }
    }

    /**
     * Clears the lock flag and, when cached images exist, starts the splash rotation. It then runs
     * initApp, which sets CreateTime, and reads the cached config in the background. Example:
     * three images at 1000 ms show images 0, 1 and 2 at 0, 1000 and 2000 ms, and the tick at 3000
     * ms cancels the timer.
     */
    void directInto(){
        isLocked = false;
        if (splashImgs.size() != 0) {
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int size = splashImgs.size();
                    Log.d(TAG, "last time imageSize : " + imgSize + " lastTime  " + getNowDate());
                    // The index is copied before imgSize++, because the posted load runs later on
                    // the UI thread after this timer thread has already advanced imgSize.
                    final int current = imgSize;
                    if (imgSize < size) {
                        if (splash_imageView != null) {
                            // Timer tasks run on the timer's own background thread, so the image
                            // load is posted to the view's UI thread.
                            splash_imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    GlideUtils.loadUrl(splashImgs.get(current), splash_imageView);
                                }
                            });
                        } else {
                            kaiPingTimer.cancel();
                        }
                    } else {
                        kaiPingTimer.cancel();
                    }
                    imgSize++;
                }
            }, 0, itemShowTime);
        }
        initApp();

        getappfacTime();
    }

    /**
     * Reads the today-first flag and the cached or bundled config on a background thread, then
     * parses its data object into cacheConfigInfo; parse errors are ignored and leave an empty
     * config. onPostExecute runs on the main thread and arms the timeout through checkDelayTime
     * only if the server base config has already arrived.
     */
    void getappfacTime(){
        Log.d(TAG, "getappfacTime   ");
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                SdkRun.addTask(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst =
                        (new AppConfig(HomeActivity.this )).isTodayFirst();
                MMKV defaultMMKV = MMKV.defaultMMKV();
                // CACHE_CONFIGURATION in the default MMKV holds the stored config, and the asset
                // at app_global_configpath is the fallback when it is empty.
                configCache = defaultMMKV.getString("CACHE_CONFIGURATION", null);
                if (TextUtils.isEmpty(configCache)) {
                    configCache = AssetsManager.getTextFromAssetsFile(HomeActivity.this,
                            getString(R.string.app_global_configpath));
                }


                cacheConfigInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                jsonConfig = configCache;
                if (!TextUtils.isEmpty(configCache)) {
                    try {
                        // Only the data object of the stored JSON is parsed, as in
                        // loadNativeServerCacheConfig.
                        JSONObject object = new JSONObject(configCache).optJSONObject("data");
                        cacheConfigInfo.initServerConfig(object, true, HomeActivity.this);

                    } catch (Exception e) {

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(getLasted) {
                    Log.w(TAG, "取到最新基础配置 走checkDelayTime");
                    checkDelayTime();
                }else {
                    Log.w(TAG, "还没有取到最新的基础配置 不走checkDelayTime");
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Makes the timeout run() fire MaxDelayTime after CreateTime, or runs it now if that moment
     * has passed. Example: MaxDelayTime 3000 with 1200 ms elapsed posts run() after 1800 ms. Any
     * earlier post of this activity is removed first, so at most one is pending.
     */
    void checkDelayTime(){
        long delay = System.currentTimeMillis() - CreateTime;
        Log.d(TAG, "checkDelayTime   delay ：" + delay);
        if(delay >= MaxDelayTime){
            isDelayed = true;
            handler.removeCallbacks(this);
            run();
        }else{
            handler.removeCallbacks(this);
            handler.postDelayed(this, MaxDelayTime - delay);
        }
    }

    /**
     * Latch set once the timeout path starts. After that, goHome and the config, location, ad and
     * image-load callbacks return early, so the normal path stops. Nothing in this class resets
     * it.
     */
    boolean isDelayed;
    /**
     * Timeout path: sets isDelayed and, unless finishing, falls back to the cached config, then
     * loads second navigation, which ends in decideLauncher on success, failure or a parse error.
     */
    @Override
    public void run() {
        isDelayed = true;
        if(!isFinish) {
            loadNativeServerCacheConfig();
            Log.w("APPTAG", "超时了===");
            getSecondNav();
        }
    }

    /**
     * CreateTime is taken here, after the third-party statistics start. checkDelayTime and
     * nextStep measure MaxDelayTime from this moment, so it must be set before either of them
     * runs.
     */
    protected void initApp() {
        intiThirdPlatform();
        CreateTime = System.currentTimeMillis();
        startGlobalService();

        // 初始化广告播放控件
        splash_adv_ship = (RoundProgressBar) Utility.findViewById(getWindow().getDecorView(),
                R.id.splash_adv_ship);

        TouchtvAnalytics.getInstance().startUp();
    }

    /**
     * Starts a location request and stores the address and coordinates in AppFactoryGlobalConfig.
     * Unless the timeout has begun, a result cancels the pending timeout and starts another server
     * config load. On failure the statistics start event is sent without an address whether or not
     * the timeout has begun; on success it is sent only before the timeout.
     */
    protected void getNativeLocation(){
        AppLocationUtils = new AppLocationUtils(this);
        AppLocationUtils.start(this, new AppLocationUtils.AppLocationListener() {
            @Override
            public void getLocationSuccess(AppLocationUtils.LocationModel locationModel) {
                AppLocationUtils.dispose();
                AppFactoryGlobalConfig.locationAddress = locationModel.address;
                AppFactoryGlobalConfig.latitude = locationModel.latitude;
                AppFactoryGlobalConfig.longitude = locationModel.longitude;
                if(isDelayed){
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }else
                {
                    HomeActivity.this.removeCallbacks(HomeActivity.this);
                    initStatisticssdk(locationModel.address);
                    loadServerConfig();
                }
            }

            @Override
            public void getLocationFailed() {
                initStatisticssdk(null);
                AppLocationUtils.dispose();
                if(isDelayed){
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                else
                {
                    HomeActivity.this.removeCallbacks(HomeActivity.this);
                    loadServerConfig();
                }
            }
        });

    }

    /**
     * Sends the app-start event with platform Android and a location label. Locality X and
     * sub-locality Y give "X|Y", and a null address gives a fixed no-location text.
     */
    private void initStatisticssdk(Address address) {
        StatisticsMainInit.appStart(
                "Android",
                address != null ? address.getLocality() + "|" + address.getSubLocality() : "未获取到定位信息");
    }


    // 初始化第三方统计api

    protected void intiThirdPlatform() {
        // StatService is configured and started only when the baidutongjikey string is non-empty,
        // with debug logging on and the configured channel name.
        String baidutongjikey = getString(R.string.baidutongjikey);
        String baidutongji_channel_name = getString(R.string.baidutongji_channel_name);
        if (!TextUtils.isEmpty(baidutongjikey)) {
            StatService.setDebugOn(true);
            StatService.setAppKey(baidutongjikey);
            StatService.setAppChannel(baidutongji_channel_name);
            StatService.start(getApplicationContext());
        }
    }

    /**
     * Requests the server config; getBaseConfig only records that base data arrived. ready with
     * state true stores the response as jsonConfig, broadcasts the starting image, refreshes the
     * loading image and calls goHome. ready with state false, or failed, applies the cached or
     * bundled config and then loads second navigation through getDefault. ready and failed return
     * early once isDelayed is set; otherwise they first clear the pending timeout.
     */
    protected void loadServerConfig(){
        serverConfigRx = new ServerConfigRx().loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void ready(JSONObject jsonObject) {
                // A missing state field counts as false and takes the fallback branch.
                boolean state = jsonObject.optBoolean("state", false);
                if(isDelayed){
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                if (state) {
                    // The whole response, not just its data object, becomes jsonConfig for any
                    // later second-navigation load.
                    jsonConfig = jsonObject + "";
                    AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img_time();
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img());
                    Log.w(TAG, "getServerAppConfig Success");
                    loadDefaultLoadingImg();
                    goHome();
                } else {
                    loadNativeServerCacheConfig();
                    getDefault();
                }
            }

            @Override
            public void getBaseConfig(JSONObject data) {
                getLasted = true;
                Log.w(TAG, "getBaseConfig");
            }

            @Override
            public void failed() {
                if(isDelayed){
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }

                removeCallbacks(HomeActivity.this);
                loadNativeServerCacheConfig();
                getDefault();
            }

            // Replaces any running loader with a second-navigation load parsed from jsonConfig.
            // ready, failed and a JSON parse error all continue with goHome.
            void getDefault(){
                try {
                    if(serverConfigRx != null) {
                        Log.w("APPTAG", "清除一波再说");
                        serverConfigRx.dispose();
                    }
                    serverConfigRx = null;
                    serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                        @Override
                        public void ready(JSONObject data) {
                            goHome();
                        }

                        @Override
                        public void failed() {
                            goHome();
                        }

                        @Override
                        public void getBaseConfig(JSONObject data) {

                        }
                    }, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    goHome();
                }
            }
        }, true);
    }

    /**
     * Applies the config cached in MMKV, parsing its data object with the flag false. An empty
     * cache or a JSON error falls back to the bundled package config.
     */
    protected void loadNativeServerCacheConfig() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        jsonConfig = defaultMMKV.getString("CACHE_CONFIGURATION", null);

        if (TextUtils.isEmpty(jsonConfig)) {
            loadNativePackageConfig();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonConfig);
                jsonObject = jsonObject.optJSONObject("data");
                AppFactoryGlobalConfig.initServerConfig(jsonObject, false, this);
                Log.w("sb", "app配置初始化成功");
                boolean isban = loadDefaultLoadingImg();
                if (!isban) {
                    AppInit.loadServerDefaultLoadingImage(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }


    /**
     * 加载app启动配置(从安装包里面取）
     */
    protected void loadNativePackageConfig() {

        // Last fallback: the bundled asset is parsed with the flag true. Any failure here shows a
        // toast and ends the process through killP, since no config source is left.
        jsonConfig = AssetsManager.getTextFromAssetsFile(this,
                getString(R.string.app_global_configpath));
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            jsonObject = jsonObject.optJSONObject("data");
            AppFactoryGlobalConfig.initServerConfig(jsonObject, true, this);
            boolean isban = loadDefaultLoadingImg();
            if (!isban) {
                AppInit.loadServerDefaultLoadingImage(this);

            }
            Log.w("sb", "app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            killP();
        }
    }

    /**
     * 更新启动动画缓存
     * param starting_img 启动图地址
     */
    protected void updateSplashService(String starting_img) {
        // Broadcasts action AppGlobalBroadcast carrying the package name, code 1 and the starting
        // image URL.
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("pkg", getPackageName());
        intent.putExtra("code", 1);
        intent.putExtra("url", starting_img);

        this.sendBroadcast(intent);
    }

    /**
     * 更新开屏广告音频缓存
     * param advertAudio 音频地址
     */
    protected void updateAdvertAudioService(String advertAudio) {
        // Same broadcast as updateSplashService, but code 3 marks the URL as ad audio.
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 3);
        intent.putExtra("url", advertAudio);
        this.sendBroadcast(intent);

    }

    /**
     * Starts AppGlobalService from the application context. Any exception is logged and the launch
     * continues without it.
     */
    protected void startGlobalService() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }
    }


    /**
     * Loads the stored splash image URL into the splash view, or an empty URL when none is stored.
     */
    protected void loadSplashImageFromCache() {
        Map map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String imgUrl = "";
        if (map.containsKey(NativeDataSaveKey.SplashImageURL)) {
            imgUrl = map.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        splash_imageView.load(imgUrl);
    }


    /**
     * Copies the ad host from the server config, then resolves the loading image's file name
     * without its suffix to a drawable id, using default_loading when none matches. It stores that
     * drawable as the global default placeholder and then loads the server's default loading
     * image. It returns true on every path.
     */
    protected boolean loadDefaultLoadingImg() {

            DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(this).getAd_host();

            String loadingImgUrl = FileUtil.getFileNameNoSuffix(
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img());

            int resId = Utility.getResId(this, loadingImgUrl, "drawable");
            if (resId <= 0) {
                resId = R.drawable.default_loading;
            }

            Drawable drawable = getResources().getDrawable(resId);
            AppFactoryGlobalConfig.defaultImageLoadDrawable =
            		drawable != null ?  drawable : getResources().getDrawable(R.drawable.default_loading);

            AppInit.loadServerDefaultLoadingImage(this);

        return true;
    }

    /**
     * Normal path after config. It stops if the timeout has begun, clears the pending timeout,
     * waits while locked, and lets checkVersion take over when an update dialog is shown.
     * Otherwise it continues to nextStep.
     */
    protected void goHome() {
        if(isDelayed){
            Log.w(TAG, "已经超过配置时间 ");
            return;
        }
        removeCallbacks(this);
        // While the app lock shows, unlocking goes on (directInto) instead.
        if(isLocked) return;
        if(checkVersion()) return;
        nextStep();
    }

    /**
     * Removes only pending posts of the given runnable; callers pass this activity to cancel the
     * timeout run.
     */
    void removeCallbacks(Runnable runnable){
        handler.removeCallbacks(runnable);
    }

    /**
     * Starts the ad step no earlier than MaxDelayTime after CreateTime. Example: MaxDelayTime 3000
     * with 2500 ms elapsed posts initAdImageView after 500 ms, and with 3500 ms elapsed it runs at
     * once. The posted Runnable is a separate object, so removeCallbacks(this) does not cancel it.
     */
    protected void nextStep() {
        Log.d(TAG, "nextStep");
        long time = System.currentTimeMillis() - CreateTime;
        if (time >= MaxDelayTime) {
            initAdImageView(); // 初始化 广告布局
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initAdImageView();
                }
            }, MaxDelayTime - time);
        }
    }

    /**
     * Returns true when the flow must stop here: the activity is finishing, a forced update was
     * shown, or an optional update dialog was shown, whose continue action resumes with nextStep.
     * Returns false when no update applies.
     */
    private boolean checkVersion() {
        if(isFinish) return true;
        UpdateConfigs updateConfigs = new UpdateConfigs(this);
        AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        if (appServerConfigInfo.getIs_force() == 1) {
            updateConfigs.forceUpdate(this,
                    appServerConfigInfo.getUpdate_url(),
                    appServerConfigInfo.getAndroid_update_message());
            return true;
        }
        else if (updateConfigs.isNeedUpdate(appServerConfigInfo
                .getAndroid_update_versio())) {
            updateConfigs.updateInfo(this, new UpdateConfigs.OnContinueListener() {
                @Override
                public void onContinue() {
                    nextStep();
                }
            }, appServerConfigInfo.getUpdate_url(), appServerConfigInfo.getAndroid_update_message());
            return true;
        }
        return false;
    }

    /**
     * Disposes any running loader and loads second navigation from jsonConfig. ready, failed and a
     * JSON parse error all continue with decideLauncher. Called from the timeout run and from
     * onActivityResult.
     */
    public void getSecondNav(){
        try {
            if(serverConfigRx != null) {
                Log.w("APPTAG", "清除一波再说");
                serverConfigRx.dispose();
            }
            serverConfigRx = null;
            serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void ready(JSONObject data) {
                    Log.d(TAG, "getSecondNav   ready");
                    decideLauncher();
                }

                @Override
                public void failed() {
                    Log.d(TAG, "getSecondNav   failed");
                    decideLauncher();
                }

                @Override
                public void getBaseConfig(JSONObject data) {

                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
            decideLauncher();
        }
    }

    /**
     * 决定进入首页还是引导页
     */
    protected synchronized void decideLauncher() {
        // The guide is allowed when the need_guideimg string is empty or "1". It then opens only
        // if the guide was never viewed or its images changed, and the server guide list is not
        // empty; every other case opens the home screen.
        boolean showGuideImg = true;
        String needGuideimg = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(needGuideimg) && !"1".equals(needGuideimg))
            showGuideImg = false;
        if (!showGuideImg) {
            initHomeActivity();
        } else {
            Map map = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, this);
            boolean isLooked = false;
            if (map != null && map.containsKey(NativeDataSaveKey.GuideImageLooked)) {
                isLooked = (boolean) map.get(NativeDataSaveKey.GuideImageLooked);
            }
            boolean guideImgZero = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this)
                    .getGuide_img().size() == 0;
            Log.d(TAG, "decideLauncher  ===================== ");
            if (!isLooked || compareGuideImageIsNew()) {

                if (!guideImgZero) {
                    initGuideActivity();
                } else {
                    initHomeActivity();
                }
            } else {
                initHomeActivity();
            }
        }

    }

    /**
     * Treats the guide as new when there is no cached config, when the comparison throws, or when
     * GuideActivity.compareGuideImage reports the cached and current guide image JSON as
     * different.
     */
    protected boolean compareGuideImageIsNew() {

        if (cacheConfigInfo != null) {
            boolean isEqual = false;
            try {
                isEqual = GuideActivity.compareGuideImage(cacheConfigInfo
                        .getGuide_img_json().toString(), AppFactoryGlobalConfig
                        .getAppServerConfigInfo(this).getGuide_img_json()
                        .toString());
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            return !isEqual;

        } else {
            return true;
        }
    }


    /**
     * 进入引导页
     */
    protected void initGuideActivity() {
        // Broadcasts the current starting image only when it is non-empty and differs from the
        // stored URL, so an unchanged image is not sent again. It then opens GuideActivity and
        // finishes.
        Map map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String lastStaringImgURL = "";
        if (map != null && map.containsKey(NativeDataSaveKey.SplashImageURL)) {
            lastStaringImgURL = map.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String starting_img = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img();
        if (!TextUtils.isEmpty(starting_img) && !starting_img.equals(lastStaringImgURL)) {
            updateSplashService(starting_img);
        }

        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 初始化广告布局
     */

    protected void initAdImageView() {
        // Chooses the ad source. Any is_ad other than 1 goes straight to decideLauncher. ad_type 1
        // uses the old interface; ad_type 2 uses AFP when position_id is positive; any other type
        // picks AFP or the old interface by DataInvokeUtil.OpenAfpAdv. An AFP choice without a
        // positive position goes straight to decideLauncher.
        Log.d(TAG, "initAdImageView");
        // 是否广告
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_ad() == 1) {
            // 广告类型

            int ad_type = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_type();

            if (ad_type == 1) { // 旧的付费广告
                invokeOldAppfactoryStartAd();
            } else if (ad_type == 2) { // AFP新广告

                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPosition_id() > 0) {
                    Log.w(TAG, "有广告配置");
                    invokeAfpStartAd();
                } else {
                    decideLauncher();
                }

            } else {

                if (DataInvokeUtil.OpenAfpAdv) { // 旧的走新的AFP广告
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPosition_id() > 0) {
                        Log.w(TAG, "有广告配置");
                        invokeAfpStartAd();
                    } else {
                        decideLauncher();
                    }
                } else {
                    invokeOldAppfactoryStartAd();
                }
            }

        } else {
            decideLauncher();
        }

    }


    /**
     * AFP 广告模块 获取广告数据
     *
     */

    protected void invokeAfpStartAd() {

        // Requests an AFP image ad for the configured position and uses only the first result. A
        // non-empty image URL is saved, the skip button is coloured and labelled, and the image
        // load starts with an AdImgLoadComplete listener. An 8-second timer falls back to
        // decideLauncher if the image has not loaded by then. A null model, an empty URL or any
        // exception, such as an empty result list, also goes to decideLauncher.
        String positionId = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPosition_id() + "";
        AdApiUtils.getAdApi()
                .getImgAdData(
                        AdApiUtils.parseSSPParam(positionId, AdApiUtils.SSP_ID))
                .enqueue(
                        new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
                            @Override
                            protected void onResponse(SSPAdModel sspAdModel) {
                                if (isDelayed) {
                                    Log.w(TAG, "已经超过配置时间 ");
                                    return;
                                }
                                removeCallbacks(HomeActivity.this);
                                try {

                                    if (sspAdModel != null) {
                                        String jumpUrl = sspAdModel.getAdResults().get(0).getClickJumpUrl();
                                        String url = sspAdModel.getAdResults().get(0).getSrcUrl();
                                        Log.e("", "=sadv=" + url);

                                        // The show time in seconds defaults to 1 when reading it
                                        // throws.
                                        int time = 1;
                                        try {
                                            time = sspAdModel.getAdResults().get(0).getShowTime();
                                        } catch (Exception e) {

                                        }
                                        String advertAudio = "";
                                        if (!TextUtils.isEmpty(
                                                advertAudio)) {
                                            updateAdvertAudioService(advertAudio);
                                        }

                                        if (!TextUtils.isEmpty(url)) {
                                            Map map = new HashMap();
                                            map.put(
                                                    NativeDataSaveKey.AdvertImageURL,
                                                    url);
                                            AppSharePreference.saveData(
                                                    NativeDataSaveKey.AdvertImageURL,
                                                    map, HomeActivity.this);

                                            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                                            // Color.parseColor throws on an unknown colour string,
                                            // and the surrounding catch turns that into
                                            // decideLauncher.
                                            splash_adv_ship
                                                    .setCricleProgressColor(Color
                                                            .parseColor(color));

                                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                                            AdImgLoadComplete loadComplet = new AdImgLoadComplete(
                                                    time, jumpUrl, advertAudio, sspAdModel.getAdResults().get(0));

                                            adImageView
                                                    .setLoadingListener(loadComplet);

                                            adImageView.load(url);
                                            TimerTask task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (isDelayed) {
                                                        Log.w(TAG, "已经超过配置时间 ");
                                                        return;
                                                    }
                                                    removeCallbacks(HomeActivity.this);
                                                    // If the image has already loaded, the timer does
                                                    // nothing.
                                                    if (isAdLoadFinish) {
                                                        return;
                                                    }
                                                    Log.w("sb", "广告图片加载超时 进首页");
                                                    timeOut = true;
                                                    // This runs on the Timer thread, so navigation
                                                    // is posted to the main thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            decideLauncher();
                                                        }
                                                    });
                                                }
                                            };
                                            // 8 * 1000 ms load timeout. A load listener that fires
                                            // first sets isAdLoadFinish and cancels this timer. If
                                            // the timer wins, it sets timeOut, so a later load
                                            // completion goes straight to decideLauncher.
                                            timer = new Timer();
                                            timer.schedule(task, 8 * 1000);
                                        } else {
                                            Log.w("sb", "广告为空 进首页");
                                            decideLauncher();
                                        }
                                    } else {
                                        decideLauncher();
                                    }
                                } catch (Exception e) {
                                    Log.w(TAG, "广告处理异常");
                                    decideLauncher();
                                }

                            }

                            @Override
                            public void onFailure(Call<JSONObject> call, Throwable t) {
                                if (isDelayed) {
                                    Log.w(TAG, "已经超过配置时间 ");
                                    return;
                                }
                                removeCallbacks(HomeActivity.this);
                                decideLauncher();
                            }
                        });
    }

    /**
     * 旧的开屏广告接口
     *
     */

    protected void invokeOldAppfactoryStartAd() {
        // Old ad interface. From the response's data object, url is the click target and img the
        // image, replaced by the imgs-based URL when that is non-empty; tag defaults to 2, seconds
        // to 1 and audio to empty. A non-empty audio URL is broadcast. The image path then mirrors
        // the AFP one without an AFP item for click statistics. A false state, an empty image, any
        // exception, Failure and otherData all go to decideLauncher.
        DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver baseMessageReciver) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                if (baseMessageReciver.state) {
                    try {
                        JSONObject jsonObject = baseMessageReciver.orginData.optJSONObject("data");
                        final String url = jsonObject.optString("url", "");
                        String img = jsonObject.optString("img", "");

                        String imagesNewApi = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getImagesNewApi(jsonObject.optJSONObject("imgs"), HomeActivity.this);
                        if (!TextUtils.isEmpty(imagesNewApi)) {
                            img = imagesNewApi;
                        }
                        int tag = jsonObject.optInt("tag", 2);
                        Log.e("", "=sadv=" + img);

                        final String advertAudio = jsonObject.optString("audio", "");
                        int time = jsonObject.optInt("seconds", 1);
                        if (!TextUtils.isEmpty(
                                advertAudio)) {
                            updateAdvertAudioService(advertAudio);
                        }

                        if (!TextUtils.isEmpty(img)) {
                            Map map = new HashMap();
                            map.put(NativeDataSaveKey.AdvertImageURL, img);
                            AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, map, HomeActivity.this);

                            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                            splash_adv_ship.setCricleProgressColor(Color.parseColor(color));

                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                            // Old ads have no AFP item, and the response's tag is set after
                            // construction.
                            AdImgLoadComplete loadComplet = new AdImgLoadComplete(time, url, advertAudio, null);
                            loadComplet.tag = tag;
                            adImageView.setLoadingListener(loadComplet);

                            adImageView.load(img);
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    if (isDelayed) {
                                        Log.w(TAG, "已经超过配置时间 ");
                                        return;
                                    }
                                    removeCallbacks(HomeActivity.this);
                                    if (isAdLoadFinish) {
                                        return;
                                    }
                                    Log.w("sb", "广告图片加载超时 进首页");
                                    timeOut = true;
                                    // 计时器线程中回到主线程跳转
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            decideLauncher();
                                        }
                                    });

                                }
                            };
                            timer = new Timer();
                            timer.schedule(task, 8 * 1000);
                        } else {
                            Log.w("sb", "广告为空 进首页");
                            decideLauncher();
                        }

                    } catch (Exception e) {
                        Log.w("sb", "广告接口请求失败 进首页");
                        decideLauncher();
                    }
                } else {
                    Log.w("sb", "广告接口请求失败 进首页");
                    decideLauncher();
                }
            }

            @Override
            public void Failure(Object obj) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }

            @Override
            public void otherData(String msg) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                    return;
                }
                removeCallbacks(HomeActivity.this);
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }
        }, new BaseMessageReciver());
    }

    /**
     * 广告图片加载完成监听
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete, FaceBookImgLoadingListener {
        /**
         * Ad display length in seconds; the countdown runs count * 1000 ms.
         */
        private int count = 0;
        private String url;
        private String advertAudio;
        /**
         * Passed to the ad detail screen. The old interface sets it from its response; AFP ads
         * keep 2.
         */
        int tag = 2;

        /**
         * AFP result used for click statistics; null for old-interface ads.
         */
        IAdResultItem afpAdvResult;


        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        /**
         * Runs when the ad image has loaded: it marks the load done and cancels the timeout timer.
         * Unless the timer already fired, it hides the splash 200 ms later, starts the ad audio,
         * shows the skip button, wires the ad click when a click URL exists and starts the
         * countdown. If the timer already fired, it goes to decideLauncher.
         */
        @Override
        public void onComplete() {
            isAdLoadFinish = true;
            if (timer != null) {
                timer.cancel();
            }
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
                return;
            }
            removeCallbacks(HomeActivity.this);
            if (!timeOut) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splash_imageView.setVisibility(View.GONE);
                    }
                }, 200);

                initAdvertAudio(advertAudio);
                splash_adv_ship.setVisibility(View.VISIBLE);
                // Skip cancels the countdown and stops the audio before continuing to
                // decideLauncher.
                splash_adv_ship.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        countDownTimer.cancel();
                        if (player != null && player.isPlaying()) {
                            player.stop();
                        }
                        decideLauncher();
                    }
                });

                if (!TextUtils.isEmpty(url)) {
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            countDownTimer.cancel();
                            if (player != null && player.isPlaying()) {
                                player.stop();
                            }
                            AfpStaticsUtils.clickStatics(afpAdvResult);
                            // URLs recognised by SDKNewsItemJump open that SDK and set
                            // isJumpMofun, so onResume continues afterwards. Any other URL opens
                            // StartAdInfoActivity with a fixed article type and the ad title for
                            // request 10086, whose return leads to getSecondNav in
                            // onActivityResult.
                            if (SDKNewsItemJump.isMoreFunSDK(url)) {
                                isJumpMofun = true;
                                SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                            } else {
                                ArticleItem articleItem = new ArticleItem();
                                articleItem.setType(1001011);
                                articleItem.setContent("95599");
                                articleItem.setLinkNews(false);
                                articleItem.setTitle(getResources().getString(R.string.adtitile));
                                articleItem.setUrl(url);
                                CatalogItem initialCatalog = new CatalogItem();
                                initialCatalog.setCatname(getResources().getString(R.string.adtitile));
                                Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                                intent.putExtra("data", articleItem);
                                intent.putExtra("catalog", initialCatalog);

                                intent.putExtra("url", url);
                                intent.putExtra("tag", tag);

                                intent.putExtra("title", getResources().getString(R.string.adtitile));
                                intent.putExtra("share", true);
                                intent.putExtra("newsType", "1001011");
                                startActivityForResult(intent, 10086);
                            }

                        }
                    });
                }

                // Example: count 3 gives a 3000 ms countdown with progress maximum 3000. count 0
                // gives a zero-length countdown with a maximum of 1000.
                countDownTimer = new CountDown(count * 1000);
                if (count == 0) {
                    splash_adv_ship.setMax(1000);
                } else {
                    splash_adv_ship.setMax(count * 1000);
                }
                Log.w("asd2", "     aaaaaaa");

                countDownTimer.start();
            } else {
                decideLauncher();
            }

        }

        /**
         * A failed image load cancels the timeout timer and continues to decideLauncher, unless
         * the timer already fired or the timeout path has begun.
         */
        @Override
        public void loadFailed() {
            if (timer != null) {
                timer.cancel();
            }
            isAdLoadFinish = true;
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
                return;
            }
            removeCallbacks(HomeActivity.this);
            if (!timeOut) {
                decideLauncher();
            }
        }
    }

    /**
     * CountDown count 超时时长
     * <p>
     * This class counts down until the set duration is over.
     */
    class CountDown extends CountDownTimerUtil {

        /**
         * Total duration, kept so the remaining time can be turned into elapsed time for the
         * progress bar.
         */
        private long millisInFuture;

        public CountDown(long millisInFuture) {
            // Ticks every 10 ms.
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3000 ms total with 1200 ms remaining sets progress 1800, on the bar whose
            // maximum is count * 1000.
            long millisPassed = millisInFuture - millisUntilFinished;

            splash_adv_ship.setProgress((int) (millisPassed));
        }

        /**
         * When the countdown ends, the ad audio stops and the flow continues to decideLauncher.
         */
        @Override
        public void onFinish() {
            Log.e("", "CountDown === onFinish");
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            decideLauncher();
        }
    }

    /**
     * The splash declares no mandatory permission; the normal set comes from PermissionUtil.
     */
    @Override
    public String[] getMustPermissions() {
        return new String[0];
    }
    @Override
    public String[] getNormalPermissions(){
        return PermissionUtil.INSTANCE.getSplashNormalPermissions();
    }

    /**
     * A denied permission closes the app: killP runs 500 ms later through the decor view.
     */
    @Override
    public void someOnePermissionDenied(){

        // 延迟一会再关闭启动页
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }


    /**
     * 广告音频播放
     */
    protected void initAdvertAudio(String url) {
        // Plays the ad audio in a loop. The local file is used only when it exists and the stored
        // cache name equals MD5 of the URL plus ".mp3"; otherwise the URL itself is played.
        // Example: a URL whose digest is d plays locally only if the stored name is d.mp3.
        Map map1 = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, this);
        String mdFiveName = "";
        if (map1 != null && map1.containsKey(NativeDataSaveKey.AdvertAudioMD5Name)) {
            mdFiveName = map1.get(NativeDataSaveKey.AdvertAudioMD5Name).toString();
        }
        String path = getAudioFilePath(mdFiveName);
        AudioItem item = new AudioItem();
        player = new MusicPlayer(this);
        player.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY);
        if (!TextUtils.isEmpty(path) && mdFiveName.equals(MD5Encoder.encode(url) + ".mp3")) {
            item.url = path;
        } else {
            item.url = url;
        }
        player.addMediaObjs(item);
        player.play();

    }


    /**
     * 得到广告音频路径
     */
    protected String getAudioFilePath(String mdFiveName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // where AppGlobalService caches it: the app's own external folder
            String path = new File(getExternalFilesDir(null), "advertAudio/" + mdFiveName).getPath();
            File file = new File(path);
            if (file.exists()) {
                if (path.endsWith(".mp3"))
                    return "file:///" + path;
            }
        }
        return "";
    }

    /**
     * The first argument is the request code. Request 12 with RESULT_OK hides the lock view and
     * proceeds through directInto, and request 12 with any other result exits the process. Any
     * other request, such as the ad detail screen opened with 10086, continues with getSecondNav.
     */
    @Override
    public void onActivityResult(int resultCode, int arg1, Intent arg2) {
        super.onActivityResult(resultCode, arg1, arg2);
        if(resultCode == 12){
            if(arg1 == RESULT_OK) {
                if(sysLockView != null){
                    sysLockView.setVisibility(View.GONE);
                }
                directInto();
            }else
                killP();
        }else {
            getSecondNav();
        }
    }

    /**
     * Applies the same starting-image refresh as initGuideActivity, then opens the home activity
     * given by HomePageEntrance and finishes this one.
     */
    protected void initHomeActivity() {
        Log.d(TAG, "initHomeActivity");
        Map map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String lastStaringImgURL = "";
        if (map != null && map.containsKey(NativeDataSaveKey.SplashImageURL)) {
            lastStaringImgURL = map.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String starting_img = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img();
        if (!TextUtils.isEmpty(starting_img) && !starting_img.equals(lastStaringImgURL)) {
            updateSplashService(starting_img);
        }

        startActivity(HomePageEntrance.getHomeActivity(HomeActivity.this));
        finish();
        Log.w("APPTAG", "finish homeactivity");
    }

    /**
     * Disposes the locator, drops the config text and cancels the ad timeout timer. It switches
     * the player from loop play to order play before stopping it if it is playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppLocationUtils != null) {
            AppLocationUtils.dispose();
        }
        AppLocationUtils = null;
        configCache = null;
        if (timer != null) {
            timer.cancel();
        }
        if (player != null) {
            player.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    /**
     * Resumes the ad audio. After a return from an SDK opened by an ad click, it continues with
     * decideLauncher.
     */
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));
        if (player != null) {
            player.resume();
        }
        if(isJumpMofun){
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    /**
     * Pauses the ad audio while the splash is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }


    /**
     * Every resource lookup in this activity, including those in the methods above, goes through
     * AndroidDisplayScaleUtils.disabledDisplayDpiChange.
     */
    @Override
    public Resources getResources(){
        return AndroidDisplayScaleUtils.disabledDisplayDpiChange(super.getResources());
    }
    /**
     * Greyscale mode: a colour matrix with saturation 0 becomes the paint of a hardware layer on
     * the decor view, so the whole window renders without colour.
     */
    protected void useMoAi(){
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(filter);
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

}
