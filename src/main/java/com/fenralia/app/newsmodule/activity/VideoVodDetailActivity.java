/*
 * Shows one on-demand video article, with a player at the top sized to 16:9 and a detail fragment
 * below it. The article comes from the intent or a deep-link URI and is fetched again from the
 * article API; success() then fills the fragment and builds the player's quality lines from the
 * article's video JSON. The playback position is kept in the read record's extendField. It is
 * restored as a delayed seek once the player is prepared, and saved on pause, on finish and when
 * the article is switched. Ad lists arrive as EventBus events filtered by the mark token, and the
 * handler carries share, like, read-count and article-switch messages. finish() releases the
 * invokers, disposables, player and receivers.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.utils.statics.SobeyNewsInfoVisit;
import com.utils.statics.SobeyStatic;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class VideoVodDetailActivity extends HandleDataCollectActivity implements AdapterView.OnItemClickListener,
        DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {
    /**
     * 是否自动播放
     */
    protected boolean isAutoPlay;
    /**
     * Share grid data built in initShare(); onItemClick resolves grid positions against it, so
     * both must describe the same list.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * Popup that shows the share grid; onBackPressed dismisses it before any other back handling.
     */
    protected SharePopGridWindow sharePopGridWindow;
    public VideoPlayer mBaiduPlayer;
    /**
     * mp4原始数据
     */
    public String mp4Data;
    /**
     * Receives messages from the fragment and from the read-count callback; see
     * RecommendClickHandle for what each what-code does.
     */
    protected Handler handler = new RecommendClickHandle();
    /**
     * 点播播放时上一次退出时的播放位置
     */
    long seekTime = 0;
    /**
     * 在其他界面
     */
    boolean isOutView = false;
    /**
     * Keeps the last power action it received; onPause reads it to decide whether to pause, then
     * clears it.
     */
    PowerStateReciver powerStateReciver;
    final int SPIDER_LOGIN = 1090;
    VideoDetailControl videoDetailControl;
    private final CompositeDisposable detailDisposables = new CompositeDisposable();
    /**
     * Token that tags the current detail and ad request. Events are compared by reference (!=), so
     * only events carrying this exact object pass. The token is replaced when another article is
     * opened, which drops replies meant for the previous one.
     */
    Object mark = System.currentTimeMillis();
    /**
     * Display switch from the article the page was opened with; success() copies it onto each
     * fetched article, so it survives the refetch.
     */
    ShowSwitch showSwitch;
    @Override
    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * First pause ad from the latest pause-ad event, or null; shown by the player listener each
     * time playback pauses.
     */
    AppVideoAdItem pauseAd;

    /**
     * Catalog of the article; never null after onCreate, because an empty CatalogItem is put in
     * place when none is supplied.
     */
    CatalogItem catalogItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        videoDetailControl = new VideoDetailControl();
        EventBus.getDefault().register(this);

        // Clears any other registered video or audio pages before this one registers itself, so at
        // most this page is tracked as the running video activity.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);

        // EventBus registration and the task list happen before super.onCreate, so both are
        // already in place while the base class sets up the page.
        super.onCreate(savedInstanceState);

        Uri uri = this.getIntent().getData();
        /**
         * 如果是通过链接打开的，则根据链接参数初始化新闻数据
         */
        if (uri != null) {
            // Deep-link path: the article is built only from query parameters; the full content
            // comes later from getVideoDetail().
            String articleid = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                // Long.valueOf throws on a missing or non-numeric articleid; the catch leaves the
                // id at the ArticleItem default and keeps the title already set.
                articleItem.setId(Long.valueOf(articleid));
            } catch (Exception e) {
            }
        } else {
            catalogItem = this.getIntent().getParcelableExtra("catalog");
            // 其他地应用跳转过来 没有parcelable的data后续处理 首先 catalog也为空
            articleItem = this.getIntent().getParcelableExtra("data");
            if (articleItem == null) {
                // Fallback for launches without a parcelable article: the item is rebuilt from
                // intent extras.
                articleItem = ArticleItem.praseIntentDataToArticleItem(getIntent(), 5);
            }
        }

        if (articleItem != null){
            // Read statistics and the show switch are taken from the initial article before the
            // network refetch replaces articleItem.
            readStatus();
            showSwitch = articleItem.getmShowSwitch();
        }

        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        mBaiduPlayer = Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(DefaultBgUtil.getTintColor(this));
        mBaiduPlayer.setDamuEnable(false);
        // Autoplay comes from the stored app configuration and is given to the player after
        // stop(), so the player starts from a stopped state.
        isAutoPlay = new AppConfig(this).isAutoplay();
        mBaiduPlayer.stop();
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        newsDetailInvoker = new NewsDetailInvoker(this);
        initShare();
        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        //16:9
        layoutParams.height = (int) (widthPixels / 1.7777778f);
        mBaiduPlayer.setLayoutParams(layoutParams);
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        List<ShareItem> mShareItemData = new VideoPlayerShareData().getShareItem(this);
        // The player's own share button is hidden when no share targets are configured.
        if (mShareItemData.size() > 0) {
            mBaiduPlayer.setShareItemData(mShareItemData);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String advertiseLinkUrl, boolean isH5Ad, AdItem adItem) {
                Log.d(TAG, "adclick:" + advertiseLinkUrl);
                // Ad clicks without a link are ignored. Otherwise a plain link article is opened,
                // and click tracking is reported only when the ad item is present.
                if (TextUtils.isEmpty(advertiseLinkUrl)) {
                    return;
                }
                ArticleItem articleItem = new ArticleItem();
                articleItem.setLinkNews(false);
                articleItem.setUrl(advertiseLinkUrl);
                articleItem.setTitle(getString(R.string.adtitile));
                AppVideoAdItem afpAdItem = (AppVideoAdItem) adItem;
                if (afpAdItem != null)
                    DataInvokeUtil.invokeAfpStatics(afpAdItem.clickTracking);

                NewsItemClickUtils.OpenItemNewsHandle(VideoVodDetailActivity.this, 1001011, articleItem, null, 0, false, false);
            }
        });
        // Without an article none of the rest is set up: the fragment, the detail request, the
        // like presenter and the power receiver all stay unset.
        if (articleItem == null) {
            return;
        }
        fragment = new VideoVodDetailFragment();
        // The fragment sends share and like requests back through this activity's handler.
        fragment.handler = this.handler;

        if (isAutoPlay) {
            // When autoplay is on, any running audio is stopped right away; otherwise this waits
            // until the player reports it is prepared.
            KillMusicUtils.stopAudioPlay(this);
        }

        // Fullscreen stays disabled until the video is prepared or start ads are set.
        mBaiduPlayer.toggleFullScreenEnable(false);
        getVideoDetail();
        newsLikePresenter = new NewsLikePresenter(this, this);
        powerStateReciver = new PowerStateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Power connect and disconnect broadcasts drive the pause decision in onPause.
        registerReceiver(powerStateReciver, intentFilter);

        setNewsTitle();
        mBaiduPlayer.hideButtonBack();

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        onPageStart();
        showPageTransition();
        new DisplayCutoutManager(this).set(1);

        // The catalog check is always true here, because catalogItem was replaced with an empty
        // item above when it was missing.
        new SobeyNewsInfoVisit(this, articleItem, catalogItem!=null?catalogItem.getId():"");
    }
    public ArticleItem getArticleItem(){
        return this.articleItem;
    }
    /**
     * 设置页面标题
     */
    protected void setNewsTitle() {
        // The server config picks the title source: 0 for the frame type title, 1 for the catalog
        // name, 2 for the article title, 3 for no title. Any other value leaves the title
        // unchanged.
        int navigationTitleType = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (navigationTitleType == 0) {
            setFrameTypeTitle();
        } else if (navigationTitleType == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (navigationTitleType == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (navigationTitleType == 3) {
            setTitle("");
        }
    }

    /**
     * Reloads the article by id. It is called from onCreate, after login, and when the handler
     * switches articles, each time using the current articleItem id.
     */
    protected void getVideoDetail() {

        // The catalog is read from the intent again rather than from the field, so the navigate_id
        // sent to the API always matches the launch extras.
        CatalogItem catalogItem = this.getIntent().getParcelableExtra("catalog");
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
            String navigateId = this.getIntent().getStringExtra("navigate_id");
            if (navigateId == null) {
                navigateId = "";
            }
            catalogItem.setCatid(navigateId);
        }

        String catalogId = "";
        if (catalogItem != null) {
            catalogId = catalogItem.getCatid();
        }
        UserInfo.getUserInfo(getBaseContext());
        Map<String, String> map = new HashMap<>();
        map.put("client", "android");
        // navigate_id is sent only when non-empty; client and no_content are always sent.
        if (!TextUtils.isEmpty(catalogId)) map.put("navigate_id", catalogId);
        map.put("no_content", "0");
        // The JSON body is parsed on the io scheduler and delivered on the main thread. The
        // disposable is kept in detailDisposables so finish() can cancel a request still in
        // flight. Errors end the stream silently and change no view.
        DataInvokeUtil.getLanmeLorApi().getArticleById("" + articleItem.getId(), map).map(new Function<Response<JSONObject>, ArticleItemReciver>() {
            @Override
            public ArticleItemReciver apply(Response<JSONObject> jsonObject) throws Exception {
                ArticleItemReciver reciver = new ArticleItemReciver();
                reciver.readFromJson(jsonObject.body());
                return reciver;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArticleItemReciver>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        detailDisposables.add(disposable);

                    }

                    @Override
                    public void onNext(ArticleItemReciver articleItemReciver) {
                        success(articleItemReciver);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 点播的广告数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> videoAdEvent) {
        // Drops events from another request (a different mark), plus null or empty lists. Only
        // pause and end ad types are handled; any other type is ignored.
        if (videoAdEvent.mark != mark || videoAdEvent.getData() == null || videoAdEvent.getData().size() == 0)
            return;

        if (videoAdEvent.getType() == VideoAdEvent.PauseAd) {
            setPauseAd(videoAdEvent.getData());
        } else if (videoAdEvent.getType() == VideoAdEvent.EndAd) {
            //结束视频广告
            setEndAd(videoAdEvent.getData());
        }

    }

    /**
     * 设置暂停广告
     *
     * @param adItemList
     */
    protected void setPauseAd(List<AppVideoAdItem> adItemList) {
        // Only the first item of the list is kept as the pause ad.
        this.pauseAd = (adItemList != null && adItemList.size() > 0) ? adItemList.get(0) : null;
    }

    /**
     * 设置结束广告
     *
     * @param adItemList
     */
    protected void setEndAd(List<AppVideoAdItem> adItemList) {
        // End ads are replaced, not appended: the old list is cleared, the new one added, and then
        // the total time is worked out from it.
        mBaiduPlayer.clearAdEndItem();
        mBaiduPlayer.addAdEndItem(adItemList);
        mBaiduPlayer.setAdEndTotalTime();
    }

    /**
     * Builds the share grid from the base items with comment, likes and collection removed. The
     * adaptor is set last so it receives the trimmed list.
     */
    protected void initShare() {
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Maps the tapped grid position to a share or like action for the current article and
        // catalog.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter);
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The more button opens the shared popup utility for this article, not sharePopGridWindow.
        ShareGridPopUtils.show(this,articleItem,catalogItem,true,false,mRootView);
    }

    @Override
    public void onBackPressed() {
        // One back press can both leave fullscreen and close the share popup; the activity closes
        // only when neither happened.
        boolean isHandle = false;
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            isHandle = true;
        }
        if (sharePopGridWindow.isShowing()) {
            sharePopGridWindow.dismiss();
            isOutView = false;
            isHandle = true;
        }
        if (isHandle) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // isOutView is set before anything else so player callbacks arriving during the pause
        // already treat the page as hidden.
        isOutView = true;
        super.onPause();
        Log.w("vodplayer", "videoactivity onPause 了。。。。");
        if (mBaiduPlayer != null) {
            // Skipped while finishing, because finish() saves history and stops the player itself.
            if (!isFinish) {
                saveViewHistory();
                // On a power-connected event the pause is marked as a hand-mode pause and the
                // player is not paused. Otherwise the player is paused and the pause is flagged as
                // a page pause.
                if (powerStateReciver != null && Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
                    mBaiduPlayer.isHandModePause = true;
                } else {
                    mBaiduPlayer.isHandModePause = false;
                    mBaiduPlayer.pagePause = true;
                    mBaiduPlayer.pause();
                }
                if (powerStateReciver != null) {
                    // The power state is consumed once, so a later pause without a new broadcast
                    // takes the normal pause path.
                    powerStateReciver.setState(null);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        isOutView = false;
        Log.w("vodplayer", "videoactivity onResume 了。。。。");
        super.onResume();
        // Ad playback resumes only when the last pause was not marked as a hand-mode pause.
        if (mBaiduPlayer != null && (mBaiduPlayer.isHandModePause == false)) {
            mBaiduPlayer.adResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() unregisters too; this covers a page the system destroys without finish().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish(). Each release is guarded by a null check because
        // onCreate may have returned before creating the objects.
        super.finish();

        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (videoDetailControl != null) {
            videoDetailControl.dispose();
            videoDetailControl = null;
        }
        // clear() disposes the pending detail request, so its result cannot reach success() after
        // the page has closed.
        detailDisposables.clear();
        EventBus.getDefault().unregister(this);

        if (mBaiduPlayer != null) {
            // The position is saved before the player is stopped and its receivers are removed.
            saveViewHistory();
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        // Empties the whole running-video list, not just this entry.
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (newsDetailInvoker != null)
            newsDetailInvoker.destory();
        if(newsLikePresenter != null)
            newsLikePresenter.addLikeDataInvoke.destory();
        try {
            // When onCreate returned early the receiver was never registered, so
            // unregisterReceiver throws IllegalArgumentException. The catch swallows it, and that
            // also skips the fragment removal.
            unregisterReceiver(powerStateReciver);
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // Removal is committed right away and allows state loss, because the activity is
                // finishing.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getStatusBarColor() {
        // In fullscreen the status bar is transparent; otherwise the base class colour is used.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) return Color.TRANSPARENT;
        return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_detail;
    }

    /**
     * Opened through handler message 0, which the fragment sends.
     */
    protected void showSharePanel() {
        sharePopGridWindow.show(mRootView);
    }

    /**
     * Installs the ad, playback and share listeners on the player. setVideoContent calls it each
     * time a video with playable lines is loaded, replacing the previous listeners, which capture
     * the current articleItem for sharing.
     */
    public void setVideoPlayerData() {
        mBaiduPlayer.setAdPlayListener(new AdPlayListener() {
            @Override
            public void adComplete(boolean isplayCompletion, ADType mADType) {
                // The quality title is shown only after a start ad plays to the end; skipped or
                // end ads change nothing.
                if (!isplayCompletion) return;
                if (mADType == ADType.START_AD) {
                    mBaiduPlayer.setvideoQualityTitleViseble(0);
                }
            }
        });

        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int currentPlayPosition) {
                super.onpause(currentPlayPosition);
                // Each pause shows the stored pause ad, if one has arrived.
                if (pauseAd != null) {
                    mBaiduPlayer.showAdPausevertiseView(pauseAd);
                }
            }

            @Override
            public void ontoggleFullScreen(int oldOrientation, boolean isFullScreen) {
                super.ontoggleFullScreen(oldOrientation, isFullScreen);
                // The fragment's collection controller is handed the player again on every
                // fullscreen change. The collection label is restored only after leaving
                // fullscreen, and only once the fragment has been added.
                fragment.collectionController.setVideoPlayer(mBaiduPlayer);
                DisplayCutoutManager displayCutoutManager = new DisplayCutoutManager(VideoVodDetailActivity.this);
                if (!isFullScreen && hadAdded) {
                    fragment.showCollectionLabel();
                }
                if (isFullScreen) {
                    mTitileBar.setVisibility(View.GONE);
                    findViewById(R.id.vodBottomContent).setVisibility(View.GONE);
                    // On cutout screens fullscreen switches to sticky immersive flags, and leaving
                    // fullscreen restores plain visible flags. Other screens only hide or show the
                    // title bar and the bottom content.
                    if(displayCutoutManager.isCutoutScreen())
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else {
                    findViewById(R.id.vodBottomContent).setVisibility(View.VISIBLE);
                    mTitileBar.setVisibility(View.VISIBLE);
                    if(displayCutoutManager.isCutoutScreen())
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                }
            }

            @Override
            public void oncomplete(int currentPlayPosition) {
                super.oncomplete(currentPlayPosition);
                // Reports a completed play with the duration divided by 1000. For example, a
                // duration of 125000 gives 125. The saved position is cleared so the next visit
                // starts at the beginning.
                SobeyStatic.INSTANCE.newsVideoPlay(VideoVodDetailActivity.this,articleItem,  (int) mBaiduPlayer.getDuration() / 1000,true);
                seekTime = 0;
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            @Override
            public void onstop(int currentPlayPosition) {
                super.onstop(currentPlayPosition);
                // A stop outside of finishing also clears the saved position, so the next open
                // starts from zero.
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            @Override
            public void onPrepared(int currentPlayPosition) {
                super.onPrepared(currentPlayPosition);
                // Reports the start of a play, then enables fullscreen and stops any audio
                // playback, now that the video is ready.
                SobeyStatic.INSTANCE.newsVideoPlay(VideoVodDetailActivity.this,articleItem,  (int) mBaiduPlayer.getDuration() / 1000,false);
                mBaiduPlayer.toggleFullScreenEnable(true);
                KillMusicUtils.stopAudioPlay(VideoVodDetailActivity.this);

                try {
                    // Prop4 is read as hours:minutes:seconds; for example, "01:02:03" gives 1*3600
                    // + 2*60 + 3 = 3723 seconds, passed on as the configured duration. A null,
                    // short or non-numeric value throws and is ignored.
                    String Prop4 = articleItem.getProp4();
                    String[] split = Prop4.split(":");
                    int time = Integer.valueOf(split[0] + "") * 3600 + Integer.valueOf(split[1] + "") * 60 + Integer.valueOf(split[2] + "");
                    if (time > 0) {
                        mBaiduPlayer.setConfigDuration(time);
                    }
                } catch (Exception e) {

                }

                // The saved position is applied one second after preparing. A position at or
                // beyond the duration is not applied, and in that case seekTime stays set. The
                // toast is shown only when the page is in the foreground.
                if (seekTime > 0) {
                    mBaiduPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seekTime >= mBaiduPlayer.getDuration()) return;
                            mBaiduPlayer.seek(seekTime);
                            String resultstring = getResources().getString(R.string.seek_last_position_tips) + Tools.convertTimeFormat((int) seekTime);
                            seekTime = 0;
                            if (!isOutView) {
                                ToastUtil.show(VideoVodDetailActivity.this, resultstring, Gravity.CENTER);
                            }
                        }
                    }, 1000);
                } else if (isOutView) {
                    // When the video is prepared while the page is hidden and there is no seek to
                    // make, playback is paused again shortly after.
                    stopShareBgPlayBug();
                }
            }

            @Override
            public void onSeekComplete(int seekPosition) {
                super.onSeekComplete(seekPosition);
                // seekTime is reset after every seek, so a restored position is used only once.
                if (isOutView) stopShareBgPlayBug();
                seekTime = 0;
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }
        });

        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, VideoVodDetailActivity.this));
    }

    /**
     * 页面不在前台时延迟暂停播放，避免后台继续播放
     */
    protected final void stopShareBgPlayBug() {
        // Waits 500 ms, then pauses only if the page is still hidden, so a quick return to the
        // page keeps playing.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView && mBaiduPlayer != null) {
                    mBaiduPlayer.pause();
                }
            }
        }, 500);
    }

    /**
     * 删除历史播放位置
     */
    protected void deleteHistoryPosition() {

        // Resets the stored position to 0 but keeps its date. When the field cannot be parsed, a
        // new history dated today is used instead. The read record is written even when the field
        // is empty.
        String extendField = articleItem.extendField + "";
        if (!TextUtils.isEmpty(extendField)) {
            VideoPlayHistory history = VideoPlayHistory.parse(extendField);
            if (history == null) {
                history = new VideoPlayHistory();
                history.date = DateParse.getNowDate(null);
            }
            history.time = 0;
            articleItem.extendField = history;
        }
        CollectionUtils.addReadRecord(this, articleItem);
    }

    /**
     * 保存历史播放位置
     */
    public void saveViewHistory() {
        // A finished video has its position cleared. Positions at 0 or below, or at or past the
        // duration, are not saved. For example, position 45000 of 120000 is stored as 45000.
        if (mBaiduPlayer != null) {
            if (mBaiduPlayer.isComplete()) {
                deleteHistoryPosition();
                return;
            }
            if (mBaiduPlayer.getcurrentPlayPosition() <= 0 || mBaiduPlayer.getcurrentPlayPosition() >= mBaiduPlayer.getDuration()) {
                return;
            }
            addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
        }
    }

    /**
     * 记录历史播放位置
     *
     * @param time 播放位置时间
     */
    protected void addViewHistory(long time) {
        // Starts from the history in the existing read record, so a call with time 0 keeps a
        // previously stored position and only refreshes the date. For example, a stored 30000
        // stays 30000 when addViewHistory(0) runs.
        CollectionUtils.ReadNewsItem readNewsItem = CollectionUtils.getReadItem(VideoVodDetailActivity.this, articleItem);
        VideoPlayHistory history = null;
        if (readNewsItem != null) {
            String extendField = ArticleItem.parse(readNewsItem.newsContent).extendField + "";
            history = VideoPlayHistory.parse(extendField);
            if (history == null) {
                history = new VideoPlayHistory();
            }
        } else {
            history = new VideoPlayHistory();
        }
        history.date = DateParse.getNowDate(null);
        if (time > 0) {
            history.time = time;
        }
        articleItem.extendField = history.toString();
        // The record is stored under the catalog id, which catalogItem always has after onCreate
        // because it is never left null.
        articleItem.setParentId(catalogItem.getCatid());
        CollectionUtils.addReadRecord(VideoVodDetailActivity.this, articleItem);
    }

    /**
     * 视频详情数据+广告数据
     *
     * @param videoDetailEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> videoDetailEvent) {
        // ResultDetail events skip the mark check; every other type must carry the current mark in
        // otherData.
        if (videoDetailEvent.getType() != VideoDetailEvent.ResultDetail) {
            if (videoDetailEvent.getData().otherData != mark)
                return;
        }
        //广告数据
        mBaiduPlayer.clearAdStartItem();
        // Start ads are cleared and then set from this event before the article data is applied.
        setBufferAd(videoDetailEvent.adData);
        success(videoDetailEvent.getData());
    }

    /**
     * 设置缓冲广告
     *
     * @param mAdItems
     */
    protected void setBufferAd(List<AppVideoAdItem> mAdItems) {

        // Fullscreen is allowed during start ads; with no ads it stays off until the video is
        // prepared.
        if (mAdItems != null && mAdItems.size() > 0) {
            mBaiduPlayer.addAdstartItem(mAdItems);
            // 设置第一个广告的时间
            mBaiduPlayer.setAdStartTotalTime();
            mBaiduPlayer.toggleFullScreenEnable(true);
        } else {
            // 无广告的情况
            mBaiduPlayer.toggleFullScreenEnable(false);
        }
    }

    /**
     * Handles both the direct API result and the EventBus detail result.
     */
    @Override
    public void success(ArticleItemReciver reciver) {
        if (reciver.state && reciver.articleItem != null) {
            // The fetched article replaces the current one, then gets back the show switch from
            // the launch article.
            articleItem = reciver.articleItem;
            UserRecommend.addItemKeyWord(articleItem, this);
            articleItem.mShowSwitch = showSwitch;
            // On later loads the already-added fragment is updated in place. On the first load
            // initDetailFragment adds it, and its appfacBuy flag is true only when the article has
            // no goods id.
            if (hadAdded) {
                fragment.setArticleItem(articleItem);
                fragment.decideLetmeSayVisible();
            }
            fragment.setHtmlContent(articleItem.getContent());
            if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                initDetailFragment(reciver, true);
            } else {
                initDetailFragment(reciver, false);
            }
            // The player is stopped and its error view hidden before the new media list is built.
            mBaiduPlayer.stop();
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            if (articleItem.getTitle() != null) {
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
            }
            setVideoContent(articleItem.getVideo());

        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // The integral call runs after both branches and reads the study flag from the article's
        // movie object.
        Addintegral.addintegral(this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
    }

    /**
     * Parses the article's video JSON into the player's media object. Invalid JSON or a null
     * string throws, and the catch shows the error view.
     */
    private void setVideoContent(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String cdnConfigEncrypt = json.optString("cdnConfigEncrypt");
            String mPlayerThumbStr = json.optString("poster", "");
            mBaiduPlayer.setPoster(mPlayerThumbStr);
            JSONArray mp4ds = VideoAddressGet.getAddress(json);
            if (mp4ds != null) {
                // Keeps the raw address array as a string in mp4Data.
                mp4Data = mp4ds.toString();
            }
            VideoPlayObj mVideoPlayObj = new VideoPlayObj();
            mVideoPlayObj.setTitle(articleItem.getTitle());
            mVideoPlayObj.setVID(articleItem.getVid());
            mVideoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            mVideoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            // Each address entry becomes one quality line (url, title, shared cdn flag); entries
            // without a url are skipped. For example, two entries where one has an empty url give
            // one line.
            for (int i = 0; mp4ds != null && i < mp4ds.length(); i++) {
                JSONObject jsonObject = mp4ds.optJSONObject(i);
                VideoPlayObj.VideoLineItem mlineItem = new VideoPlayObj.VideoLineItem();
                mlineItem.setAddress(jsonObject.optString("url"));
                mlineItem.setQuality(jsonObject.optString("title"));
                mlineItem.setCdnEncypt(cdnConfigEncrypt);
                if (!TextUtils.isEmpty(mlineItem.getAddress())) {
                    mVideoPlayObj.getMediaItem().add(mlineItem);
                }
            }
            // Media objects are replaced, not appended, so a switch to another article does not
            // keep the old lines.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(mVideoPlayObj);
            CollectionUtils.ReadNewsItem readNewsItem = CollectionUtils.getReadItem(this, articleItem);
            if (mVideoPlayObj.getMediaItem().size() > 0) {
                setVideoPlayerData();
                // With an earlier read record the stored position becomes seekTime, which
                // onPrepared applies. Without one, playback starts at zero and a record is created
                // at once.
                if (readNewsItem != null) {
                    VideoPlayHistory recodeHistory;
                    String extendField = "" + ArticleItem.parse(readNewsItem.newsContent).extendField;
                    recodeHistory = VideoPlayHistory.parse(extendField);
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    mBaiduPlayer.playVideobj(0);
                    if (recodeHistory != null && recodeHistory.time > 0) {
                        seekTime = recodeHistory.time;
                        addViewHistory(seekTime);
                    } else {
                        seekTime = 0;
                        addViewHistory(0);
                    }
                } else {
                    seekTime = 0;
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    mBaiduPlayer.playVideobj(0);
                    addViewHistory(0);
                }
            } else {
                // A video with no usable lines shows the error view instead of playing.
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "" + ex.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }

    }

    /**
     * Detail fragment; it is created in onCreate and added to the view only once, by
     * initDetailFragment.
     */
    VideoVodDetailFragment fragment;

    /**
     * True after the fragment has been added; it stops initDetailFragment from adding it again and
     * gates the fragment updates in success() and on fullscreen changes.
     */
    boolean hadAdded = false;

    /**
     * Runs only the first time. The fragment gets a copy of the article parsed from its original
     * data with the content set to null, because success() passes the HTML through setHtmlContent.
     */
    protected void initDetailFragment(ArticleItemReciver reciver, boolean isAdd) {

        if (hadAdded) return;

        Bundle bundle = new Bundle();
        ArticleItem articleItem = ArticleItem.parse(reciver.articleItem.orginDataObject);
        articleItem.setContent(null);
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);
        bundle.putBoolean("appfacBuy", isAdd);
        bundle.putParcelableArrayList("components", reciver.components);
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Replaces whatever is in the bottom container and commits allowing state loss, since the
        // call can arrive from an async callback.
        transaction.replace(R.id.vodBottomContent, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        hadAdded = true;
    }

    @Override
    public void fault(Object reciver) {
        // A failed detail load shows the player's error view.
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12135) {
            if (data != null) {
                data.getBooleanExtra("buyVip", false);
            }
        }
        // Every result is forwarded to the share control, including those handled above.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read-count request; finish() destroys and clears it.
     */
    ReadStatusInvoker readStatusInvoker;

    public void readStatus() {
        // On success the analytics record the virtual increment, and the read count is posted as
        // message 100 after 2 seconds to update the fragment. On failure an increment of 1 is
        // recorded.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem,reciver.virtualIncrement);
                Message message = new Message();
                message.what = 100;
                message.arg1 = (int) reciver.reads;
                handler.sendMessageDelayed(message, 2000);
            }

            @Override
            public void fault(Object reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem,  1);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();
    }

    /**
     * Reports a read behaviour for the current article id; it needs articleItem to be set.
     */
    protected void pushBehavior() {
        BehaviorInvoker invoker_ = new BehaviorInvoker(null);
        invoker_.readStatistics(this, articleItem.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // readEnter here and readExit in onStop bracket each visible period of the article.
        if(articleItem!=null){
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId()+"",DomainUtil.getDomain(articleItem.getUrl()),articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(this.articleItem!=null){
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId()+"",DomainUtil.getDomain(articleItem.getUrl()),articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }

    }


    /**
     * A login reloads the details, so user-specific data is fetched again. A login event with no
     * logged-in user does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (UserInfo.getUserInfo(this).isLogin()) {
            getVideoDetail();
        }
    }

    /**
     * Message codes: 0 opens the share panel, 2 adds a like, and 100 updates the read count. Any
     * other code is read as a request to switch to the ArticleItem in obj.
     */
    protected class RecommendClickHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showSharePanel();
            } else if (msg.what == 2) {
                newsLikePresenter.addLikeDataInvoke.addNewsLike(VideoVodDetailActivity.this, articleItem,"");
            } else {
                if (msg.what == 100) {
                    fragment.setVideoReades(msg.arg1);
                }
                try {
                    ArticleItem ai = (ArticleItem) msg.obj;
                    // The same article is ignored. Otherwise the old article's position is saved,
                    // autoplay is forced on, all ads are cleared, and a new mark is created before
                    // the reload so events from the old request are dropped.
                    if (ai.getId() == articleItem.getId()) return;
                    saveViewHistory();
                    mBaiduPlayer.resume_button_playstatus();
                    isAutoPlay = true;
                    mBaiduPlayer.setAutoPlay(true);
                    mBaiduPlayer.showLoadingView();
                    mBaiduPlayer.clearAdEndItem();
                    mBaiduPlayer.clearAdStartItem();
                    pauseAd = null;
                    mark = System.currentTimeMillis();
                    articleItem = ai;
                    getVideoDetail();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Like presenter, created in onCreate; handler message 2 and the share grid use it, and
     * finish() destroys its invoker.
     */
    NewsLikePresenter newsLikePresenter;

    /**
     * Like count updates have no effect on this page.
     */
    @Override
    public void updateLikesNum(int count) {
    }

    @Override
    public void updateLikesFault(Object reciver) {
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
    }

    /**
     * Detail invoker created in onCreate and destroyed in finish().
     */
    NewsDetailInvoker newsDetailInvoker;



}
