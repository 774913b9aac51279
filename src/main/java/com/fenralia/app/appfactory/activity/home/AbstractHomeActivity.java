/*
 * Base home-screen activity that sets up the sliding menu, broadcast receivers, the floating audio
 * window, update checks, statistics and interactive "ambush" dialogs for the subclasses that build
 * the actual home UI. onCreate schedules a tenant-specific open report and a share listener. The
 * first onResume runs showView once: it calls the subclass init(), configures the menu, and 1500
 * ms later runs delayCall, which registers most receivers and starts statistics. The back key
 * closes the menu or, for the multi-dex application, needs two presses to exit. Ambush triggers go
 * through clearLastAction, a presenter load and then showInteractData, with every presenter and
 * dialog tracked so the next trigger can dismiss them.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.SharedPreferencesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.util.LogcatHelper;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.interactsdk.utils.InteractTAG;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.IInteractTrigger;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.broadcast.AudioBackgroundBroad;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.utils.AudioFloatWinUtils;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.broadcast.HomeBtnReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.ixnevex.tmkit.dev.track2.AutoTracker;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subclasses only need to supply init(); this class passes itself as the handle of the general and
 * network receivers, so those broadcasts come back here.
 */
public abstract class AbstractHomeActivity extends SlidingFragmentActivity4ChangeTheme //\
        implements GeneralBroadcast.BroadcastReciveHandle, NetStatusBroadcast.NetStatusHandle //\
            ,IInteractTrigger,InteractDataIView {
    /**
     * Created in initNetStatusBroad, which sets its handle to this activity so connectivity
     * changes reach netstatusChange.
     */
    NetStatusBroadcast netStatusBroadcast;
    /**
     * Registered with LocalBroadcastManager for "ShowAction" and "HideAction" in
     * initAudioFloatWin.
     */
    AudioBackgroundBroad audioActionBroad;//音频播放器后台播放
    /**
     * Stays null until delayCall has run initAudioFloatWin, which is why onWindowFocusChanged
     * checks it before use.
     */
    AudioFloatWinUtils audioFloatWinUtils;
    /**
     * Registered locally in initBroadcaseReciver and unregistered in finish().
     */
    protected GeneralBroadcast broadcast;
    protected HomeBtnReciver homeBtnReciver;
    /**
     * Created lazily on the first share completion for the matching tenant and reused after that.
     */
    AppConfig appConfig;

    static {
        // 注册全局浮窗点击事件，用来将不同组件的逻辑处理切换到新闻模块内进行。
        FloatButtonGroup.ComponentClickClass = ComponentClickUtils.class;
    }

    /**
     * Subclass hook that builds the home UI; showView calls it once, on the first resume, just
     * before initMenu.
     */
    abstract void init();

    /**
     * Declared final, so subclasses cannot replace this startup order and must do their setup in
     * init().
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tenant report is posted to mRootView with a 500 ms delay, so it runs on the UI
        // thread after creation finishes instead of inside it.
        mRootView.postDelayed(() -> addShunYiOpenApp(), 500);

        addShareListener();
    }

    /**
     * With ThreadMode.BACKGROUND, EventBus may call this off the main thread, so
     * setAutoTrackerUserInfo must not touch views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginEvent loginEvent) {
        setAutoTrackerUserInfo();
    }

    /**
     * Copies the stored profile into the tracker's own user model and reports a login to
     * Statistics2MainInit with 1; a logged-out user is reported with 2 and whatever mobile value
     * the stored info holds.
     */
    public void setAutoTrackerUserInfo() {
        // 设置埋点用户信息
        UserInfo userInfo = UserInfo.getUserInfo(AbstractHomeActivity.this);
        if (userInfo.isLogin()) {
            com.ixnevex.tmkit.dev.track2.model.UserInfo userInfo1 = new com.ixnevex.tmkit.dev.track2.model.UserInfo();
            userInfo1.mobile = userInfo.getMobile();
            userInfo1.userName = userInfo.getUsername();
            userInfo1.realName = userInfo.getRealName();
            userInfo1.sex = userInfo.getSex();
            userInfo1.headPic = userInfo.getAvatar();
            userInfo1.userCode = userInfo.getUserid();
            // The tracker app id comes from a string resource, so each build flavour can supply
            // its own.
            userInfo1.appId = this.getResources().getString(R.string.fc_auto_tracker_app_id);
            AutoTracker.getInstance().setUser(userInfo1);
            Statistics2MainInit.appLogin(userInfo.getMobile(), 1);
        } else {
            Statistics2MainInit.appLogin(UserInfo.getUserInfo(this).getMobile(), 2);
        }
    }

    /**
     * Runs only for logged-in users. It fetches the privacy policy and shows the agreement dialog
     * again when the user's last consent predates the policy expiry time and that expiry time has
     * already passed.
     */
    private void checkUserAgreementRead(){
        if (com.fenralia.app.user.model.UserInfo.getUserInfo(this).isLogin()) {
            DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    Log.d(TAG , "checkUserAgreementRead success");

                    // A response whose "state" is false is ignored without logging.
                    if (jsonObject.optBoolean("state")) {
                        try {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                JSONObject meta = dataObject.optJSONObject("meta");
                                String privacy = meta.optString("privacy");
                                String extime = meta.optString("extime");   //用户授权协议过期的时间
                                // The return leaves onNext when either field is empty, so no
                                // dialog is shown and nothing is saved.
                                if (TextUtils.isEmpty(privacy) || TextUtils.isEmpty(extime)){
                                    Log.e(TAG , "checkUserAgreementRead success but privacy or privacy is null");
                                    return;
                                }

                                // 用户上次同意协议的时间
                                String agreeTime = UserAgreementUtils.getInstance(getApplication()).getAgreeTime() + "";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                if (!TextUtils.isEmpty(agreeTime)){
                                    try {
                                        agreeTime = sdf.format(Long.valueOf(UserAgreementUtils.getInstance(getApplication()).getAgreeTime()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                String nowTime = sdf.format(new Date());

                                Log.d(TAG , "checkUserAgreementRead success extime:: " + extime + "  nowTime:: " + nowTime + "  agreeTime:: " + agreeTime);
                                // 按同意时间、协议时间、当前时间比较，决定是否重新弹出授权框
                                if (UserAgreementUtils.compareDate(agreeTime,extime) < 0 && UserAgreementUtils.compareDate(extime,nowTime) <0){
                                    // The new privacy text is stored before the dialog is shown.
                                    UserAgreementUtils.getInstance(getApplication()).saveData(privacy);
                                    DialogUtils.showUserAgreementDialog(AbstractHomeActivity.this , privacy);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Log.e(TAG , "checkUserAgreementRead onError " + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Logged-in users only. It requests the red packet list with the user id and fixed arguments,
     * and shows the dialog only when the parsed meta list has at least one entry.
     */
    private void checkRedEnvelope(){
        com.fenralia.app.user.model.UserInfo userInfo = com.fenralia.app.user.model.UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            DataInvokeUtil.getLanmeLorApi().redPacketList(userInfo.getUserid() , 0, 1 , 10).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    if (jsonObject.optBoolean("state")) {
                        String dataJson = jsonObject.optString("data");
                        try {
                            // Gson parses the "data" field as text. Malformed JSON throws and is
                            // caught below, so no dialog appears.
                            RedEnvelopeListData redEnvelopeList = new Gson().fromJson(dataJson , RedEnvelopeListData.class);
                            if (redEnvelopeList != null && redEnvelopeList.getMeta() != null && redEnvelopeList.getMeta().size() != 0){
                                DialogUtils.showRedEnvelopeDialog(AbstractHomeActivity.this, redEnvelopeList);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG , "checkRedEnvelope onNext error");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Log.d(TAG , "checkRedEnvelope onError  " + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Runs once, 1500 ms after the first showView. Each display switch is true only when its
     * server config value is positive: a hit count setting of 0 hides hit counts, 1 shows them.
     */
    void delayCall() {
        GlobalSwitch.allowShowHitCount = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_hit_count() > 0;
        GlobalSwitch.allowShowInteractionCount = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_interaction_count() > 0;
        GlobalSwitch.allowShowPublishDate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_publish_date() > 0;
        GlobalSwitch.allowShowSource = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_source() > 0;
        GlobalSwitch.allowShowComment = AppFactoryGlobalConfig.getAppServerConfigInfo(this).isAllowShowComment();

        // Receivers are registered here, not in onCreate, so they exist only after the first
        // resume plus the delay.
        initBroadcaseReciver();

        initHomeBtnBroadCast();
        initNetStatusBroad();
        initAudioFloatWin();
        initStatistic();

        //如果使用了多Dex产品,则通过此方式更新
        if ("MultipleDexApplication".equals(getApplication().getClass().getSimpleName())) {
            checkIsNeedUpdate();
        }

        // Registered unconditionally; onDestroy unregisters it.
        initUpdateReciver();


        // For this tenant the live SDK is bound to the activity. If it supplies a push runnable, a
        // logged-in user starts it one second later on the main looper, while a logged-out user is
        // sent to login and the runnable is not started.
        if (JiNanTenant.isJiNanAll(this)) {
            JiNanLiveSDKRefelect.initActivity(this);
            if (JiNanLiveSDKRefelect.getPushRunnable() != null) {
                if (UserInfo.isLogin(this)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    Log.w(TAG , "JiNanLiveSDKRefelect.startPushRunnable()");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JiNanLiveSDKRefelect.startPushRunnable();
                        }
                    } , 1000);
                } else {
                    LoginUtils.invokeLogin(this);
                }
            }
        }

        // Only when notifications are disabled is the prompt scheduled, 3 s later;
        // showOpenPushDialog still applies its own first-run and interval checks.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // 通知未开启时，延迟展示开启推送对话框
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOpenPushDialog();
                }
            }, 3000);
        }

        // The SDK application hook is optional and is initialised with the Application only when
        // the singleton provides one.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication().init(getApplication());
        }
    }

    /**
     * Uses the application context, so the statistics calls do not hold a reference to this
     * activity.
     */
    protected final void initStatistic() {
        StatisticUtil.callStartStatistic(getApplicationContext());
        StatisticUtil.callFirstOpenStatistic(getApplicationContext());
    }

    /**
     * Registered with the global registerReceiver because ACTION_CLOSE_SYSTEM_DIALOGS is a system
     * broadcast, sent for example when the Home key is pressed.
     */
    void initHomeBtnBroadCast() {
        homeBtnReciver = new HomeBtnReciver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeBtnReciver, intentFilter2);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only when isHigh is false. An open menu is closed and the key
        // consumed. For the multi-dex application, super is skipped, so the default back handling
        // does not finish the activity and exitBy2Click decides. Every other case goes to super.
        if (!isHigh && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSliding.isMenuShowing()) {
                mSliding.showContent();
                return true;
            } else {
                //如果使用了多Dex产品,则增加2次退出,开启静默更新
                if ("MultipleDexApplication".equals(getApplication().getClass().getSimpleName())) {
                    exitBy2Click();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 双击退出函数
     */
    private boolean isExit;//判断是否该退出

    /**
     * Checks run in a fixed order: an exit from full screen already in progress blocks everything;
     * full-screen video is left first; a launch carrying HOME_ARGS_FROM_BENXI finishes at once;
     * otherwise two presses are needed. Example: a press at 0 s shows the toast, a press at 1.5 s
     * exits, a press at 2.5 s only shows the toast again.
     */
    protected final void exitBy2Click() {

        if (isOutFull) return;

        if (MultiUtils.isFull) {
            isOutFull = true;
            sendOutFull();
            // The Timer runs on its own thread and clears isOutFull after one second, so back
            // presses during that second are ignored.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isOutFull = false;
                }
            }, 1000);
            return;
        }

        // Reads the current intent, which onNewIntent keeps up to date through setIntent.
        boolean isBenxi = getIntent().getBooleanExtra("HOME_ARGS_FROM_BENXI", false);

        if (isBenxi) {
            finish();
            return;
        }

        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 取消退出
                    isExit = false;
                }
            };
            new Timer().schedule(task, 2000); // 2秒后取消退出状态
        } else {
            // Statistics stop and finish() is requested before the process teardown is scheduled.
            StatisticsMainInit.appStop();
            finish();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 退出
                    AnalysisUtils.killAppAnalysis(AbstractHomeActivity.this);
                    LogcatHelper.getInstance(AbstractHomeActivity.this).stop();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    AddShunYiFinish();
                    System.exit(0);
                }
            };
            // The teardown runs on a Timer thread 100 ms after finish() is requested.
            new Timer().schedule(task, 100);
        }
    }

    //租户为sydst时上报用户登录
    private void addShunYiOpenApp() {
        // The tenant id comes from a string resource and is compared with a fixed value; other
        // tenants skip the report.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            com.fenralia.app.user.model.UserInfo userInfo = com.fenralia.app.user.model.UserInfo.getUserInfo(this);
            // Fallback coordinates are used when the global longitude text is missing or not a
            // number; the parse exception is caught and the default kept.
            double longitude = 116.65;
            try {
                longitude = Double.parseDouble(AppFactoryGlobalConfig.longitude);
            } catch (Exception e) {e.getMessage();}
            final double finalLongitude = longitude;

            // Same fallback rule for latitude.
            double latitude = 40.13;
            try {
                latitude = Double.parseDouble(AppFactoryGlobalConfig.latitude);
            } catch (Exception e) {e.getMessage();}
            final double finalLatitude = latitude;

            // Logged-in users are reported by user id, others by the device IMEI from DeviceInfo.
            String userId = userInfo.isLogin() ? userInfo.getUserid() : DeviceInfo.getDeviceInfo(this).getMobileIMEI();
            // The coordinates and id are captured now, but locationAddress is read only when
            // SdkRun runs the task.
            SdkRun.addTask(() -> {
                UarStatisticsUtils.statisticsLogin(userId, finalLongitude, finalLatitude, AppFactoryGlobalConfig.locationAddress.getAddressLine(0));
            });
        }
    }
    //租户为sydst时上报用户登出
    private void AddShunYiFinish() {
        // Same tenant check as the open report; called from the exit teardown in exitBy2Click.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            UarStatisticsUtils.statisticsLogout();
        }
    }

    //是否正在退出全屏
    boolean isOutFull = false;

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for
     * MultiUtils.outFullbord get it.
     */
    protected final void sendOutFull() {
        Intent intent = new Intent();
        intent.setAction(MultiUtils.outFullbord);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //公共的广播
    @Override
    public void broadcastRecivehandle(Intent intent) {
        // Broadcasts that arrive before the sliding menu exists are dropped.
        if (mSliding == null)  return;

        // Both close actions call toggle only while a menu is showing, so toggle always closes and
        // never opens.
        if ("CloseLeftMenu".equals(intent.getAction())) {
            if (mSliding.isMenuShowing()) {
                mSliding.toggle();
            }
        } else if ("CloseRightMenu".equals(intent.getAction())) {
            if (mSliding.isMenuShowing()) {
                mSliding.toggle();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, such as the extras read in
        // exitBy2Click and onSaveInstanceState, see the newest launch.
        setIntent(intent);
    }

    /**
     * Both the start and the end of a close hide the mask, so it is gone whichever callback fires.
     */
    class MenuCloseListener implements SlidingMenu.OnClosedListener,
            com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener {

        @Override
        public void onClose() {
            mSliding.hideMask();
        }

        @Override
        public void onClosed() {
            mSliding.hideMask();
        }
    }

    /**
     * Both open callbacks show the mask and refresh the user panel, so it is up to date as soon as
     * the menu starts opening.
     */
    class MenuOpenListener implements SlidingMenu.OnOpenListener,
            SlidingMenu.OnOpenedListener {

        @Override
        public void onOpened() {
            // 显示阴影
            mSliding.showMask();
            checkUser();
        }

        @Override
        public void onOpen() {
            // 显示阴影
            mSliding.showMask();
            checkUser();
        }
    }

    private void checkUser() {
        //更新登录信息
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The instanceof test is already false for a null leftMenu, so only a logged-in user with
        // the user-centre fragment as the left menu gets a refresh.
        if (userInfo.isLogin() && leftMenu instanceof NewUserCenterHomeFragment && leftMenu != null) {
            NewUserCenterHomeFragment userCenterHome = (NewUserCenterHomeFragment) leftMenu;
            userCenterHome.refreshLoginInfo(userInfo);
            userCenterHome.setMenu(true);
        }
    }


    /**
     * Empty theme-change hook that subclasses may override.
     */
    public void changedTheme(int oldTheme, int newTheme) {

    }

    /**
     * One listener instance of each kind is shared by the primary and secondary menus.
     */
    MenuOpenListener openedListener = new MenuOpenListener();
    MenuCloseListener closeListener = new MenuCloseListener();

    @Override
    public void finish() {
        // Unregisters the receiver added in initBroadcaseReciver; this runs on every finish(),
        // including the double-press exit.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.dispose();
        }
        super.finish();
    }

    /**
     * Does nothing before mSliding exists. Frames "2", "3", "5" and "22" allow an edge swipe to
     * open the menu; any other value, for example "1", disables swiping.
     */
    protected void initMenu() {
        if (mSliding == null)
            return;

        mSliding.setOnOpenedListener(openedListener);
        mSliding.setSecondaryOnOpenListner(this.openedListener);
        mSliding.setOnCloseListener(this.closeListener);
        mSliding.setOnClosedListener(this.closeListener);

        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFrame();
        if ("3".equals(frame) || "2".equals(frame) || "5".equals(frame) || "22".equals(frame)) {
            mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        mSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSliding.setFadeDegree(0.35f);
        mSliding.setFitsSystemWindows(getFitSystemWindow());
        mSliding.setFadeEnabled(false);

        // getFitSystemWindow sets whether the menu fits system windows, and its inverse is passed
        // as the third argument of attachToActivity.
        mSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, !getFitSystemWindow());
        mSliding.setMenu(R.layout.sliding_frameleft);

        mSliding.setBehindOffset(0.25f);
    }

    protected final boolean isArable() {


        getResources().getConfiguration();

        this.getResources().getString(R.string.language_arabic);

        // The result depends only on Utility.isBirdLanguageConfig.
        return Utility.isBirdLanguageConfig(this);
    }


    /**
     * Registered locally for menu and weather actions; the handle sends every matching intent to
     * broadcastRecivehandle.
     */
    protected void initBroadcaseReciver() {
        broadcast = new GeneralBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("OpenLeftMenu");
        filter.addAction("OpenRightMenu");
        filter.addAction("CloseLeftMenu");
        filter.addAction("CloseRightMenu");
        filter.addAction("OpenWeather");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, filter);
        broadcast.handle = this;
    }


    /**
     * On each completed share, and only for the tenant matching the configured id, a per-user
     * count kept by AppConfig goes up and a toast is shown. Example with a maximum of 5: a stored
     * 2 becomes 3 and the toast says 2 remain; a stored 4 gives 5, which is not below 5, so 5 is
     * stored and the over-limit toast appears.
     */
    protected final void addShareListener() {
        SocialShareControl.addSocialShareListener(new SocialShareControl.SocialShareListener() {
            @Override
            public void shareComplete() {
                Log.w("Appfac", "share");
                String tenantId = getResources().getString(com.fenralia.app.newsmodule.R.string.tenantid);
                if (getResources().getString(com.fenralia.app.newsmodule.R.string.tenantid_dmqh).equals(tenantId)) {
                    if (appConfig == null) {
                        appConfig = new AppConfig(AbstractHomeActivity.this);
                    }
                    String userId = UserInfo.getUserInfo(AbstractHomeActivity.this).getUserid();
                    int maxCount = getResources().getInteger(com.fenralia.app.newsmodule.R.integer.dmqh_share_maxcount);
                    int count = appConfig.getEveryDayShareCount(userId) + 1;
                    if (count < maxCount) { // 分享次数不足上限
                        appConfig.updateEveryDayShareCount(count, userId);
                        ToastUtil.show(AbstractHomeActivity.this, getResources().getString(R.string.dmqh_remain_sharetip, maxCount - count));
                    } else {
                        // Storing maxCount, not count, keeps the saved value from going past the
                        // limit on later shares.
                        appConfig.updateEveryDayShareCount(maxCount, userId);
                        ToastUtil.show(AbstractHomeActivity.this, com.fenralia.app.newsmodule.R.string.dmqh_overmax_sharetip);
                    }
                }
            }

            @Override
            public void shareCancel(String via) {

            }

            @Override
            public void shareError(String via, Throwable err) {

            }
        });
    }

    /**
     * 初始化悬浮音频以及相应的广播
     */
    protected final void initAudioFloatWin() {
        // The helper is created before the receivers, so the handlers below can use it as soon as
        // a broadcast arrives.
        audioFloatWinUtils = new AudioFloatWinUtils(this);
        IntentFilter intentSer = new IntentFilter();
        intentSer.addAction("ShowAction");
        intentSer.addAction("HideAction");

        audioActionBroad = new AudioBackgroundBroad();
        audioActionBroad.handle = new AudioBackgroundBroad.AudioBackgroudHandle() {
            @Override
            public void handleAudioAction(final Intent intent) {
                // Show is posted to the UI thread and sets the article, catalog and album flag
                // before loading the logo. A missing "data" extra throws and is caught, so nothing
                // past that point runs. Any other action closes the window at once.
                if ("ShowAction".equals(intent.getAction())) {
                    AbstractHomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                audioFloatWinUtils.showFloatWin();
                                final ArticleItem intoArticleItem = intent.getParcelableExtra("data");
                                final CatalogItem intoCatalogItem = intent.getParcelableExtra("catalog");
                                final boolean isAlbum = intent.getBooleanExtra("isAlbum", false);
                                audioFloatWinUtils.articleItem = intoArticleItem;
                                audioFloatWinUtils.catalogItem = intoCatalogItem;
                                audioFloatWinUtils.isAlbum = isAlbum;
                                audioFloatWinUtils.showImg(intoArticleItem.getLogo());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    audioFloatWinUtils.closeDesk();
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(audioActionBroad, intentSer);

        AudioVodBroadcast vodBroadCastReciver = new AudioVodBroadcast();
        // Only audioComplete acts: when playback finishes, the floating window is closed.
        vodBroadCastReciver.audioLiveBroadHanlder = new AudioVodBroadcast.AudioVodBroad() {
            @Override
            public void togglePauseAudio(Intent intent) {

            }

            @Override
            public void seekComplete() {

            }

            @Override
            public void updateCurrentTime(Intent intent) {

            }

            @Override
            public void audioComplete(Intent intent) {
                audioFloatWinUtils.closeDesk();
            }
        };

        // This receiver uses the global registerReceiver, not the local manager, for the
        // "AudioVodComplete" action.
        this.registerReceiver(vodBroadCastReciver, new IntentFilter("AudioVodComplete"));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The top of the visible frame, below the status bar, is stored so the floating window
        // knows where the usable area begins; it is skipped before initAudioFloatWin has run.
        if (audioFloatWinUtils != null) {
            Rect rect = new Rect();
            // 取得整个视图部分,状态栏,actionbar
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            audioFloatWinUtils.top = rect.top;
        }
    }

    protected final void initNetStatusBroad() {
        netStatusBroadcast = new NetStatusBroadcast();
        IntentFilter intentSer = new IntentFilter();
        intentSer.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Besides system connectivity changes, the custom "NetStatusCheck" action lets the app ask
        // for a status check.
        intentSer.addAction("NetStatusCheck");
        registerReceiver(netStatusBroadcast, intentSer);
        netStatusBroadcast.handle = this;
    }

    @Override
    public final void netstatusChange(boolean canUseNet) {
        // Regaining the network dismisses every dialog shown through Utility. Losing it shows a
        // message whose button opens the wireless settings.
        if (canUseNet) {
            Utility.dismissAllDialog();
        } else {
            Utility.showMessage(this,
                    getResources().getString(R.string.home_tishi),
                    getResources().getString(R.string.network_checktips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            Intent intent = null;
                            // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                            if (Build.VERSION.SDK_INT > 10) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            startActivity(intent);
                        }
                    }, true);
        }
    }

    /**
     * Only the first ambush of the catalog is used. A missing catalog or an empty list does
     * nothing, so dialogs already on screen stay.
     */
    @Override
    public void triggerAmbushAction(Bundle bundle) {

        CatalogItem catalogItem = bundle.getParcelable("catalog");
        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        if (catalogItem != null &&
                catalogItem.getAmbushArrayList() != null &&
                catalogItem.getAmbushArrayList().size() > 0) {
            clearLastAction();
            initTriggerAction(catalogItem.getAmbushArrayList().get(0));
        }
    }

    @Override
    public void triggerAmbushAction(Ambush ambush) {
        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        // Earlier presenters and dialogs are torn down before a new load starts, so at most one
        // load stays active.
        clearLastAction();
        initTriggerAction(ambush);
    }

    /**
     * Tears down the current presenter and dialog, then every tracked one, and empties both lists.
     * Dismiss errors, for example from an invalid fragment state, are ignored so cleanup
     * continues.
     */
    @Override
    public void clearLastAction() {

        Log.w(InteractTAG.TAG, "清除");
        // dimissDialog
        if (interactDataPresenter != null) {
            interactDataPresenter.destory();
        }
        interactDataPresenter = null;
        if (interactDialog != null) {
            try {
                interactDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
            interactDialog = null;
        }


        // Entries are stored under key size() at insertion time, so keys are 0 to size-1 and
        // get(i) reaches every entry: after put(0,a) and put(1,b), size is 2 and get(0) and get(1)
        // return a and b.
        for (int i = 0; i < interactDialgList.size(); i++) {
            try {
                interactDialgList.get(i).dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }

        for (int i = 0; i < interactDataPresenterList.size(); i++) {

            interactDataPresenterList.get(i).destory();
        }

        interactDataPresenterList.clear();
        interactDialgList.clear();

    }

    final void initUpdateReciver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.fenralia.app.chinalmcloud.updateapps");
        // Registered locally; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, intent);
    }

    BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("test", "update brodcast onReceive:l?");
            // Each update broadcast builds a fresh UpdateConfigs and hands the follow-up to
            // updateInfoAfter.
            UpdateConfigs updateConfigs = new UpdateConfigs(AbstractHomeActivity.this);
            updateConfigs.updateInfoAfter(AbstractHomeActivity.this);
        }
    };

    final void checkIsNeedUpdate() {
        UpdateConfigs configs = new UpdateConfigs(this);
        // Only when the server version calls for an update and a network is up: on Wi-Fi the
        // package is downloaded from the configured URL, on another network updateInfo is called,
        // and with no network nothing happens.
        if (configs.isNeedUpdate(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAndroid_update_versio())) {
            // 支持wifi静默自动化升级
            // 是否是wifi
            if (StringUtils.isNetConnected(this)) {
                if (StringUtils.isWifiConnected(this)) {
                    configs.wifiToDownLoadApp(this, AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAndroid_update_url());
                } else {
                    configs.updateInfo(this);
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // For a launch whose intent has "fromAPP" true, super is skipped, so no instance state is
        // saved for that launch.
        if (!getIntent().getBooleanExtra("fromAPP",false)) {
            super.onSaveInstanceState(outState);
        }


    }


    protected final void initXGPush() {
    }


    @Override
    protected void onResume() {
        SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);

        // A true "user" flag makes the app rerun both init stages before super.onResume. commit()
        // writes the reset at once, so the next resume does not repeat it.
        if (sp.getBoolean("user", false)) {
            Log.w("APPTAG", "重新初始化======");
            AppInit.initMust(getApplication());
            AppInit.initNormal(this);
            sp.edit().putBoolean("user", false).commit();
        }

        super.onResume();

        // The location check runs on every resume; showView acts only on the first.
        regetLocation();

        showView();

    }

    /**
     * Set to true by the first showView so later resumes skip the one-time setup.
     */
    boolean flag = false;

    // 只在第一次 onResume 时初始化界面
    protected void showView() {

        if (flag) {
            return;
        }

        // The flag is set before init() runs, so an exception thrown from init() still stops a
        // second attempt.
        flag = true;

        init();
        initMenu();

        // The delay is posted to mRootView, so delayCall runs on the UI thread 1500 ms after the
        // first resume.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayCall();
            }
        }, 1500);

        UserAgreementUtils.getInstance(getApplication());
        // When the isLeader resource is "1", both the agreement check and the red packet check are
        // skipped.
        if (!"1".equals(getResources().getString(R.string.isLeader))) {
            //isLeader 版本不做用户隐私协议阅读校验
            //用户协议授权书校验
            checkUserAgreementRead();
            //红包列表
            checkRedEnvelope();
        }
    }

    void regetLocation() {
        // 需要刷新定位时，申请定位权限并获取地理位置信息
        if (MMKV.defaultMMKV().getBoolean("REFRESH_LOCATION", false)) {
            MMKV.defaultMMKV().putBoolean("REFRESH_LOCATION", false);
            PermissionUtil.INSTANCE.invokeLocationPermission(this, "APP申请【定位】权限，此权限用于实现天气组件获取所在地天气的功能。", new IPermissionsAgree() {
                @Override
                public void onAgree() {
                    PermissionUtil.INSTANCE.getLocation(AbstractHomeActivity.this, new ILocation() {
                        @Override
                        public void onLocation(Location location) {
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }

                @Override
                public void hasPermissions() {
                    PermissionUtil.INSTANCE.getLocation(AbstractHomeActivity.this, new ILocation() {
                        @Override
                        public void onLocation(Location location) {

                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added by initUpdateReciver and releases the agreement helper
        // before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        UserAgreementUtils.getInstance(getApplication()).destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the prompt unconditionally on the first check. After that it shows only when openPush
     * is on and more than push_day days have passed since the last check. Example: push_day 3
     * gives 3 × 86400 × 1000 = 259,200,000 ms.
     */
    protected void showOpenPushDialog() {
        SharedPreferences preferences = getSharedPreferences("PUSH_PERMISSION_CHECKINTERVAL", Context.MODE_PRIVATE);
        boolean isFirstOpenPush = preferences.getBoolean("FIRST_OPEN_PUSH", true);

        long checktime = 0;
        // Without a stored time the check time stays 0, so currentTime minus it is far larger than
        // any realistic interval.
        if (preferences.contains("PUSH_PERMISSION_CHECKINTERVAL")) {
            checktime = preferences.getLong("PUSH_PERMISSION_CHECKINTERVAL", 0);
        }

        long currentTime = System.currentTimeMillis();
        /** 配置开启推送提醒时按间隔天数检测，第一次进入APP时一定要去请求权限 */
        long afterTime = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day * (60 * 60 * 24) * 1000L;

        if (isFirstOpenPush || (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush && (currentTime - checktime) > afterTime)) {
            // 当前时间 > start_time + afterTime 则需要检测权限 并记录上次检测时间
            SharedPreferences.Editor editor = preferences.edit();
            // The time and the first-run flag are saved before the dialog appears, so the interval
            // restarts whether or not the user accepts.
            editor.putLong("PUSH_PERMISSION_CHECKINTERVAL", currentTime);
            editor.putBoolean("FIRST_OPEN_PUSH", false);
            // SharedPreferencesCompat uses apply where available, so the write does not block the
            // UI thread.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

            Utility.showMessage(AbstractHomeActivity.this, getResources().getString(R.string.open_push_permission_title), getResources().getString(R.string.open_push_permission_msg),
                    getString(R.string.open_push_ok), getString(R.string.open_push_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 跳转到系统通知设置界面
                            Utility.jumpNotificationSetting(AbstractHomeActivity.this);
                        }
                    }, false);
        }
    }

    /** 以下是互动伏击相关 **/
    InteractDataPresenter interactDataPresenter;
    InteractDialog interactDialog;
    /**
     * Keyed 0, 1, 2 and so on in insertion order, so clearLastAction can walk them by index.
     */
    SparseArray<DialogFragment> interactDialgList = new SparseArray<DialogFragment>();
    SparseArray<InteractDataPresenter> interactDataPresenterList = new SparseArray<InteractDataPresenter>();

    @Override
    public int getStatusBarColor() {
        // With FLAG_FULLSCREEN set the status bar is made transparent; otherwise the superclass
        // colour is used.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return Color.TRANSPARENT;
        }
        return super.getStatusBarColor();
    }

    /**
     * Creates a presenter with this activity as its view, tracks it, and asks for the ambush
     * detail by id; the result comes back through the InteractDataIView callbacks this class
     * implements, such as showInteractData.
     */
    protected final void initTriggerAction(Ambush ambush) {
        //loading data
        interactDataPresenter = new InteractDataPresenter(this, this);
        interactDataPresenterList.put(interactDataPresenterList.size(), interactDataPresenter);

        interactDataPresenter.loadAmbushDetailData(ambush.getId());


        Log.w(InteractTAG.TAG, "加载");
    }


    @Override
    public void showInteractData(AmbushDetail ambushDetail) {

        Log.w(InteractTAG.TAG, "显示");

        // Clearing first also destroys the presenter that delivered this detail and dismisses any
        // open dialog, so only the new dialog remains.
        clearLastAction();


        // The dialog is shown only if the activity is not destroyed and isFinish is false.
        if (!isDestroyed() && !isFinish) {
            interactDialog = new InteractDialog();

            interactDialgList.put(interactDialgList.size(), interactDialog);


            try {
                if (interactDialog != null) {
                    interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                        @Override
                        public void triggerAmbush(AmbushDetail ambushDetail) {
                            // URLs that SDKNewsItemJump handles itself just dismiss the dialog.
                            // Any other URL opens as a type-4 article titled with the activity
                            // name, through NewsItemClickUtils.
                            if (SDKNewsItemJump.isMoreFunSDK(AbstractHomeActivity.this, ambushDetail.getAct_url())) {
                                interactDialog.dismissAllowingStateLoss();
                                return;
                            }
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.setTitle(ambushDetail.getAct_name());
                            articleItem.setUrl(ambushDetail.getAct_url());
                            articleItem.setType(4);

                            CatalogItem tempCatlalog = new CatalogItem();
                            tempCatlalog.setCatname(ambushDetail.getAct_name());

                            NewsItemClickUtils.OpenItemNewsHandle(AbstractHomeActivity.this, 4, articleItem, tempCatlalog, 0,
                                    false, true);
                        }
                    });
                    // Exceptions while wiring or showing the dialog are swallowed, so a failed
                    // show leaves the dialog tracked but not visible.
                    interactDialog.show(getSupportFragmentManager(), ambushDetail);
                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * No ambush data means nothing changes; earlier dialogs were already cleared when the trigger
     * began.
     */
    @Override
    public void noInteract() {

    }
}
