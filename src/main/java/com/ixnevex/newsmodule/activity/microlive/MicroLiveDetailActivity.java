/*
 * Shows a micro-live article: the article and its catalogue come either from a link URI's query
 * parameters or from parcelable extras, then getMicroLiveData fetches the live details on a
 * callback. The live type in that response picks one of two ViewStub layouts, a player layout with
 * three tabs, a horizontal stream list and a VideoPlayer, or an image layout with a header and two
 * tabs; any type other than "2", including a failed request, gives the image layout. For the
 * player layout, updateVideoLiveStream later fills the stream list once and may start a muted
 * IjkMediaPlayer preview. EventBus events are accepted only when their otherData is the same
 * object as timeStamp, and they update comment, like and read-count state. Teardown of the
 * players, comment views and EventBus registration is split between finish and onDestroy.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.user.model.UserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.DrawableUtils;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.activity.CommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.fragment.comment.MicroCommentFragment;
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.ReadsInterfaceUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.newsmodule.view.AppfacSpider;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.lanmelor.view.CollapsedTextViewFuck;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as its own listener for stream-list taps (BaseRecyclerAdapter), share-grid taps
 * (AdapterView), clicks on the order icon (View) and collection results (CollectStatusListener),
 * so each of these callbacks lands on a method of this class.
 */
public class MicroLiveDetailActivity extends BasePresenterActivity<MicroLivePrestener> implements IMicroLiveView, BaseRecyclerAdapter.ItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener, CollectionController.CollectStatusListener {
    MicroLiveTableAdaptor microLiveTableAdaptor;
    ViewPager viewPager;
    XTabLayout tabLayout;
    RecyclerView streamPicker;
    /**
     * Holds the stream list shown in streamPicker; it exists only in the player layout and is set
     * to null by destory().
     */
    J8ItemVideoAdapter j8ItemVideoAdapter;
    /**
     * Created only in the player layout; its timeStamp object becomes the key that incoming events
     * must match.
     */
    MicroImageTextDetailFragment imageTextDetailFragment;
    CatalogItem catalogItem;
    MicroLiveDetailData microLiveDetailData;
    /**
     * Only found in the player layout, so it stays null for the image layout; this is why onPause,
     * onResume, finish and onBackPressed check it first.
     */
    VideoPlayer player;
    View loadingView;
    protected ViewGroup playerRoot;
    /**
     * Seeded from AppConfig in onCreate; onItemClick sets it to true after the first selection, so
     * later stream picks start playing on their own.
     */
    boolean isAutoPlay = false;
    protected FrameLayout placeholderView;
    /**
     * A muted preview player, created in dealVideoType only when the first stream has mainType 2;
     * it is stopped whenever the full player is shown.
     */
    IjkMediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    protected CommentInputView commentInputView;
    private TextView readNumb;
    private View readLayout;
    /**
     * Set only when the server config has open_micro_webview == 1; onClick then sends order
     * changes to it through JavaScript rather than through EventBus.
     */
    MicroLiveWebviewFragment microLiveWebviewFragment;
    NewsLikePresenter newsLikePresenter;
    private ImageView backImage;
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    private CollectionController collectionController;
    /**
     * imagePath, title and summary come from the first LivesType3 entry of the live response and
     * feed the header of the image layout; they stay null if the request fails.
     */
    private String imagePath;
    private String title;
    private String summary;
    private TextView liveSubscribe;
    /**
     * Last read count received in reciveReadsCount, shown in readNumb and passed to the spider
     * view.
     */
    private long readformShow;
    /**
     * Compared with the response's liveType: only the exact string "2" selects the player layout.
     * currentType starts empty, so when the request fails and onFailure calls initMicroType, the
     * image layout is built.
     */
    private final String TYPE_PLAYER = "2";
    private final String TYPE_IMAGE = "1";
    private String currentType = "";
    /**
     * Starts at -2, which no list index can equal, so the first onItemClick call always loads its
     * stream instead of taking the early return for a repeated tap.
     */
    int playIndex = -2;
    /**
     * Sort order of the live feed, toggled between 0 and 1 by onClick; 0 shows the up icon and
     * posts an order event with data true.
     */
    public int order = 0;
    /**
     * Compared with event.otherData using !=, that is by reference, so only events carrying this
     * exact object pass. The player layout takes the image-text fragment's object; the image
     * layout boxes the current millisecond time into a new Long and hands that object to
     * getDetail.
     */
    private Object timeStamp;
    protected ImageView orderImage;

    @Override
    public int getLayoutResID() {
        // Root layout; the two ViewStubs it contains are inflated later by initPlayerType or
        // initImageType.
        return R.layout.microlive_detail;
    }

    @Override
    MicroLivePrestener createPresenter() {
        // Supplies the presenter bound to this activity, with the activity passed in as its
        // IMicroLiveView.
        return new MicroLivePrestener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initView. Sticky events already posted are therefore delivered
        // at once, but updateLikeNum drops them because timeStamp is still null at this point
        // unless their otherData is also null.
        EventBus.getDefault().register(this);
        // initView reads the intent, sets articleItem and catalogItem and starts the async live
        // request; everything below that uses either item depends on this call having run first.
        initView();
        initShare();
        isAutoPlay = new AppConfig(this).isAutoplay();
        newsLikePresenter = new NewsLikePresenter(this, likeBadgeView);
        // Stops the audio on-demand and live services and hides their mini player before any video
        // can start.
        stopAudio();
        setNewsTitle();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // Needs catalogItem and articleItem, so it must come after initView; onCollectClick,
        // onShareClick and onResume all rely on it being non-null.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);
        onPageStart();
        //展示页面转场动画
        showPageTransition();
    }

    /**
     * 统计代码开始
     */
    @Override
    protected void onStart() {
        // Reports entering the article to AcquisitionManager with the id as a string and the
        // domain taken from the article URL; onStop sends the matching exit with the same fields.
        super.onStart();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onCommentClick() {
        intoComment();
    }

    @Override
    protected void onShareClick() {
        // The grid is relabelled on every open because the collection state can change between
        // openings; when isComment is "0" the comment entry is removed from the grid.
        if (articleItem != null) {
            if (collectionController.isCollected()) {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
            } else {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
            }
            if ("0".equals(articleItem.getIsComment())) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
            }
        }

        // Tints the like badge with the server's main colour and loads the current like state and
        // count before the popup is shown.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);


        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    @Override
    protected void onCollectClick() {
        // The button stays disabled until onCollectionStatus, onCollectionOk or onCollectionErr
        // re-enables it, so a second tap cannot start another request while one is pending.
        bottomCollectionBtn.setEnabled(false);
        collectionController.collection();
    }

    @Override
    protected void onLetMeSayClick() {
        // The popup is given the current article before showing, because updateLikeNum may have
        // replaced articleItem since initView.
        commentDialogFram.articleItem = articleItem;
        commentDialogFram.show(mRootView);
    }

    protected void setNewsTitle() {
        // Chooses the title from the server's base setting: 0 uses the frame title, 1 the
        // catalogue name, 2 the article title and 3 an empty title. For example, base 2 with an
        // article titled "Match day" shows "Match day"; any other value leaves the title as it is.
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }

    protected void stopPlay() {
        // Sends AudioVodPlayService an intent with Action 5 through startService; stopAudio calls
        // this together with stopLive.
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    protected void stopLive() {
        // Same pattern as stopPlay, but sends Action 4 to AudioLivePlayService.
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources, then drops the reference so later code does
        // not use it.
        if (presenter != null) {
            presenter.destory();
        }
        presenter = null;
        if (mediaPlayer != null) {
            // Exceptions from stop and release are swallowed, so the EventBus unregister below
            // still runs.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        // Registration may already be gone, because finish and reciveReadsCount also unregister;
        // the isRegistered check keeps the call from repeating.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        // Most cleanup runs in finish() rather than onDestroy; the preview player and EventBus
        // registration are also released in onDestroy.
        super.finish();
        // This fragment exists only in the player layout, so for the image layout the check skips
        // the WebView cleanup.
        if (imageTextDetailFragment != null) {
            imageTextDetailFragment.clearWebView();
        }

        if (player != null) {
            player.stop();
            // Besides stopping playback, this lets the player unregister the receivers it
            // registered.
            player.onUnregisterReceiver();
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        if (commentInputView != null) {
            commentInputView.destory();
        }
        if (commentDialogFram != null)
            commentDialogFram.destory();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initShare() {
        // The activity itself receives grid taps (onItemClick below).
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        // The grid starts without Likes, Comment and Collection entries.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
    }

    @Override
    public void initView() {
        // A data URI means the page was opened from a link. Only articleid, title and cname are
        // used to build bare article and catalogue items; tag is read but its value is not kept.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //内容id 			articleid
            //频道名称 		cname
            //内容标题 		title
            //标签 				tag
            String contentId = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            // A non-numeric articleid makes Long.valueOf throw; the exception is swallowed, so the
            // title is kept but no id is set.
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(contentId))
                    articleItem.setId(Long.valueOf(contentId));
            } catch (Exception e) {
            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        if (articleItem != null) {
            // Records a read for the article; it runs only when an article is present.
            ReadsInterfaceUtils.addReads(MicroLiveDetailActivity.this, articleItem);
            if ("0".equals(articleItem.getIsComment())) {
                showCommentRelativeView(false);
            }
        }
        commentDialogFram.articleItem = articleItem;
        // The badge text is always set, but it is shown only for a positive count; for example 0
        // comments hides it and 3 shows "3".
        commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
        if (articleItem.getCommentCount() > 0) {
            commentBadgeView.showBadgeText(true);
        } else {
            commentBadgeView.showBadgeText(false);
        }
        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);
        commentInputView = Utility.findViewById(mRootView, R.id.commentInputView);
        // The article id is passed as its decimal string. The callback may arrive after the user
        // has left, which is why both branches check isDestroyed or isFinish before building
        // views.
        DataInvokeUtil.getMicroLiveData(false, "", articleItem.getId() + "", null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (isDestroyed() || isFinish)
                    return;
                try {
                    // Parsing, the nested getters and get(0) are all inside the try. If any of
                    // them throws, for example on an empty livesType3 list, the catch only logs,
                    // so no stub is inflated and the loading view stays up.
                    microLiveDetailData = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                    currentType = microLiveDetailData.getData().getMeta().getLiveType();
                    LivesType3 livesType3 = microLiveDetailData.getData().getMeta().getLivesType3().get(0);
                    imagePath = livesType3.getImagepath();
                    title = livesType3.getTitle();
                    summary = livesType3.getSummary();
                    // initMicroType must run before hideLoadingView, because loadingView is found
                    // only inside the inflated stub.
                    initMicroType();
                    hideLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // currentType is still empty here, so this always builds the image layout, with
                // null header text.
                initMicroType();
            }
        });
        // The like button appears only when the article has tagsflag 1 and the server config has
        // another-function support above 0; updateLikeNum later recomputes the same flag from the
        // refreshed article.
        boolean flag = articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;
        showLikeButtonWithConfig(flag);
    }

    private void initMicroType() {
        // Guards against building views after the activity is finishing, since this is reached
        // from the async callback.
        if (isDestroyed() || isFinish)
            return;
        if (!TYPE_PLAYER.equals(currentType)) {
            initImageType();
        } else {
            initPlayerType();
        }
    }

    private void initPlayerType() {
        // Views inside the stub exist only after inflate, so every lookup below has to follow it;
        // inflating the same stub a second time would throw.
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_micro_live_type_player);
        viewStub.inflate();

        viewPager = Utility.findViewById(mRootView, R.id.viewPager);
        tabLayout = Utility.findViewById(mRootView, R.id.tableLayout);
        loadingView = Utility.findViewById(mRootView, R.id.loadingView);
        streamPicker = Utility.findViewById(mRootView, R.id.j8j8j8);
        player = Utility.findViewById(mRootView, R.id.player);
        player.setTimeLabelShowHour(true);
        player.hideButtonBack();
        liveSubscribe = Utility.findViewById(mRootView, R.id.live_subscribe);
        liveSubscribe.setVisibility(View.GONE);
        readNumb = Utility.findViewById(mRootView, R.id.readNumb);
        readLayout = Utility.findViewById(mRootView, R.id.readLayout);
        // Kept hidden and full width until fuck() or reciveReadsCount shows it; dealVideoType
        // narrows it to wrap content when a subscribe text is shown beside it.
        readLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = readLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        readLayout.setLayoutParams(layoutParams);

        List<Fragment> fragmentList = new ArrayList<>();
        Fragment fragment = buildMircoliveDetailFragment();


        imageTextDetailFragment = new MicroImageTextDetailFragment();
        // Taking the fragment's timeStamp object means this activity reacts only to
        // ArticleItemReciver and ReadDataReciver events that carry that same object.
        timeStamp = imageTextDetailFragment.timeStamp;
        Bundle imageTextBd = new Bundle();
        imageTextBd.putBoolean("FROM_MICROLIVE", true);
        imageTextBd.putParcelable("data", articleItem);
        imageTextBd.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(imageTextBd);

        MicroCommentFragment newsCommentFragment = new MicroCommentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putBoolean("fuck", true);
        newsCommentFragment.setArguments(bundle);
        // Page order is intro (0), live feed (1) and comments (2); the titles below are added in
        // the same order.
        fragmentList.add(imageTextDetailFragment);
        fragmentList.add(fragment);
        fragmentList.add(newsCommentFragment);

        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragmentList);
        // Each title is keyed by the map's current size, so the keys come out as 0, 1 and 2 and
        // line up with the page positions above.
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.jianjie));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));
        orderImage = Utility.findViewById(mRootView, R.id.order_image);
        orderImage.setOnClickListener(this);


        // Setting the limit to the page count (3 here) keeps every tab's fragment alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                // The order icon only applies to the live feed, so it is shown on page 1 and
                // hidden on the others.
                if (position == 1) {
                    orderImage.setVisibility(View.VISIBLE);
                } else {
                    orderImage.setVisibility(View.GONE);
                }
                setOrderImageSrc();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.fuck_microlive_jinan), DefaultBgUtil.getTintColor(this));
        tabLayout.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this));

        // Opens on the live-feed tab instead of the intro.
        viewPager.setCurrentItem(1);


        //视频列表适配器
        j8ItemVideoAdapter = new J8ItemVideoAdapter(this, player);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        streamPicker.setLayoutManager(linearLayoutManager);
        streamPicker.setAdapter(j8ItemVideoAdapter);
        // Stays hidden until dealVideoType finds at least two streams.
        streamPicker.setVisibility(View.GONE);
        // 播放器
        player.toggleFullScreenEnable(false);
        player.setTopControlViewVisible(View.GONE);
        player.setvideoQualityTitleViseble(View.GONE);
        // The listener stops audio on resume, hides the title bar in fullscreen and enables
        // fullscreen once prepared.
        player.setOnPlayerListener(new VideoPlayerListenerImplX());
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }
        j8ItemVideoAdapter.itemClickListener = this;
        // After a comment is submitted successfully, the comment tab reloads so the new comment
        // appears.
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };


    }


    Fragment buildMircoliveDetailFragment() {
        // Returns the web-based live feed when open_micro_webview is 1 and the native
        // MicroLiveDetailFragment otherwise. Both get the article under "data"; the web content is
        // empty when no response data has been stored.
        Fragment fragment;
        String content = "";
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).open_micro_webview == 1) {
            if (microLiveDetailData != null && microLiveDetailData.getData() != null) {
                content = microLiveDetailData.getData().getWebview_content();
            }
            microLiveWebviewFragment = new MicroLiveWebviewFragment(content);
            fragment = microLiveWebviewFragment;
        } else {
            fragment = new MicroLiveDetailFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initImageType() {
        // Same inflate-before-lookup rule as initPlayerType, using the image stub.
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_micro_live_type_image);
        viewStub.inflate();
        viewPager = Utility.findViewById(mRootView, R.id.viewPager);
        tabLayout = Utility.findViewById(mRootView, R.id.tableLayout);
        loadingView = Utility.findViewById(mRootView, R.id.loadingView);
        readLayout = Utility.findViewById(mRootView, R.id.readLayout);

        GradientDrawable drawable = new DrawableUtils.GradientDrawableBuilder(this, R.drawable.common_gradient_drawable)
                .setColor(0x99000000).setRadius((int) getResources().getDimension(R.dimen.dimen11)).create();
        readLayout.setBackground(drawable);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_reads);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // The drawable is mutated before tinting so the white tint stays on this instance only.
        Drawable mDrawable = bitmapDrawable.mutate();
        mDrawable = Utility.tintDrawable(Color.WHITE, mDrawable);
        ImageView imageView = Utility.findViewById(mRootView, R.id.image_common_reads);
        imageView.setImageDrawable(mDrawable);
        readNumb = Utility.findViewById(mRootView, R.id.readNumb);
        ImageView micro_live_title_img = Utility.findViewById(mRootView, R.id.image_micro_live_title);
        GlideUtils.loadUrl(imagePath, micro_live_title_img, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        TextView news_title = Utility.findViewById(mRootView, R.id.tv_micro_live_news_title);
        news_title.setText(title);

        // A collapsible summary whose expand and collapse icons and tip text use the server's main
        // colour.
        CollapsedTextViewFuck news_summary = Utility.findViewById(mRootView, R.id.tv_micro_live_news_info);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        news_summary.setTipsColor(mainColor);
        news_summary.setCollapsedDrawable(Utility.tintDrawable(mainColor, ContextCompat.getDrawable(this, R.drawable.ic_close_12)));
        news_summary.setExpandedDrawable(Utility.tintDrawable(mainColor, ContextCompat.getDrawable(this, R.drawable.ic_open_12)));
        news_summary.setCollapsedText(getResources().getString(R.string.collapsed));
        news_summary.setExpandedText(getResources().getString(R.string.open_detail));
        news_summary.setShowTipsTextAndDrawable(true);
        news_summary.setText(summary);

        List<Fragment> fragmentList = new ArrayList<>();
        Fragment detailFragment = buildMircoliveDetailFragment();

        MicroCommentFragment newsCommentFragment = new MicroCommentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("data", articleItem);
        bundle1.putBoolean("fuck", true);
        newsCommentFragment.setArguments(bundle1);

        // Only two pages here, the live feed (0) and comments (1), with titles added in that
        // order.
        fragmentList.add(detailFragment);
        fragmentList.add(newsCommentFragment);

        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragmentList);
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));

        orderImage = Utility.findViewById(mRootView, R.id.order_image);
        orderImage.setOnClickListener(this);
        orderImage.setVisibility(View.VISIBLE);
        // Called once here because the page listener runs only when the page changes, and this
        // layout opens with the icon visible.
        setOrderImageSrc();


        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                // Decides by the fragment's type instead of by index: any page whose fragment
                // implements IMicroLiveX shows the order icon.
                Fragment fragment = microLiveTableAdaptor.getItem(position);
                if (fragment instanceof IMicroLiveX) {
                    orderImage.setVisibility(View.VISIBLE);

                } else {
                    orderImage.setVisibility(View.GONE);
                }
                setOrderImageSrc();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.fuck_microlive_jinan), DefaultBgUtil.getTintColor(this));
        tabLayout.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this));
        // Opens on the live feed, which is page 0 in this layout.
        viewPager.setCurrentItem(0);

        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };
        // Requests article details with a freshly boxed timestamp; the ArticleItemReciver and
        // ReadDataReciver events that come back are accepted only if they carry this same object.
        // Logged-out users send an empty user id and a missing catalogue sends an empty catalogue
        // id.
        String catId = catalogItem != null ? catalogItem.getCatid() : "";
        NormalNewsDetailControl normalNewsDetailControl = new NormalNewsDetailControl();
        String userId = UserInfo.getUserInfo(this).isLogin() ? UserInfo.getUserInfo(this).getUserid() : "";
        timeStamp = System.currentTimeMillis();
        normalNewsDetailControl.getDetail(articleItem.getId(), catId, userId, timeStamp);
    }


    protected void intoComment() {
        // Does nothing without an article.
        if (articleItem == null)
            return;
        Intent cmtIt = new Intent();
        // Clears the content on the article held by this activity, not on a copy, before it is put
        // in the intent.
        articleItem.setContent(null);
        cmtIt.putExtra("data", articleItem);
        cmtIt.setClass(this, CommentActivity.class);
        startActivity(cmtIt);
    }

    protected void showCollectionBtnStatus(boolean status) {
        // Loads the on or off icon URL from the style config, with a local drawable as the
        // placeholder.
        if (status) {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_collected));
        } else {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_un_collect));
        }
    }

    private void showPlayerView(boolean show) {
        if (show) {
            // Showing the full player also stops the muted preview, so both never play at once;
            // hiding it brings back the placeholder poster and surface.
            playerRoot.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } else {
            playerRoot.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int postion, boolean autoPlay, BaseRecyclerAdapter adapter) {
        // The player view is shown first, but the branch below can switch back to the placeholder
        // when neither autoplay flag is set.
        showPlayerView(true);
        // For example, tapping index 1 twice: the first tap loads stream 1, and the second only
        // sets isAutoPlay when autoPlay is true, then returns.
        if (postion == playIndex) {
            if (autoPlay)
                isAutoPlay = true;
            return;
        }
        playIndex = postion;
        final LivesType3 livesType3 = j8ItemVideoAdapter.getItem(postion);
        player.setErrorViewVisible(View.GONE);
        player.stop();
        player.setvideoQualityTitleViseble(View.GONE);
        VideoPlayObj videoPlayObj = new VideoPlayObj();
        videoPlayObj.setTitle(livesType3.getContent());
        VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
        item.setAddress(livesType3.getVideopath());
        item.setQuality(getString(R.string.standard_quility));
        videoPlayObj.getMediaItem().add(item);
        player.getMediaObjs().clear();
        player.addMediaObjs(videoPlayObj);
        player.setTopControlViewVisible(View.VISIBLE);
        player.setAutoPlay(isAutoPlay);
        player.showVideoTitle();
        player.setPoster(livesType3.getImagepath());
        GlideUtils.loadUrl(livesType3.getImagepath(), backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        player.setCollectionBtnVisible(false);
        player.setShareBtnVisible(false);

        // With no video path the centre play button is hidden, so the poster cannot start
        // playback.
        if (TextUtils.isEmpty(livesType3.getVideopath())) {
            player.showPlayCenterButton(false);
        } else {
            player.showPlayCenterButton(true);
        }
        player.setPosterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        if (isAutoPlay || autoPlay) {
            showPlayerView(true);
            player.resume_button_playstatus();
            player.showLoadingView();
            if (autoPlay)
                player.setAutoPlay(true);
        } else {
            showPlayerView(false);
        }

        // The single line just added is loaded as entry 0.
        if (videoPlayObj.getMediaItem().size() > 0)
            player.playVideobj(0);

        // The player is told which stream index it is showing.
        player.data = postion;
        isAutoPlay = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // pagePause tells the player that the pause came from the page rather than from the
            // user; onResume clears it.
            player.pagePause = true;
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.pagePause = false;
        }

        if (articleItem != null) {//更新点赞状态
            // Like and collection state are re-queried on every resume, because they can change on
            // other screens.
            LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
            collectionController.checkCollection();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Share grid taps, including like, comment and collection, are handled by
        // ShareGridClickUtil with this activity as context and collection listener.
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, null, this);
    }

    @Override
    public void onClick(View v) {
        // Both the table image and the order icon toggle the sort order. For example, order 0
        // becomes 1, and the event carries data false and the icon switches to down; the webview
        // variant gets the new order through callOrderJS instead of an event.
        if (v.getId() == R.id.table_image_video || v.getId() == R.id.order_image) {
            if (order == 0) {
                order = 1;
            } else if (order == 1) {
                order = 0;
            }
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).open_micro_webview == 1) {
                if (microLiveWebviewFragment != null) {
                    microLiveWebviewFragment.callOrderJS(order);
                }
            } else {
                ChangeMicroLiveDetailOrderEvent changeMicroLiveDetailOrderEvent = new ChangeMicroLiveDetailOrderEvent();
                changeMicroLiveDetailOrderEvent.setData(order == 0);
                EventBus.getDefault().post(changeMicroLiveDetailOrderEvent);
            }
            setOrderImageSrc();
        }
    }

    private void setOrderImageSrc() {
        // Order 0 shows the up icon; any other value shows down.
        if (order == 0) {
            orderImage.setImageResource(R.drawable.text_image_order_up);
        } else {
            orderImage.setImageResource(R.drawable.text_image_order_down);
        }
    }

    @Override
    public void onCollectionStatus(boolean collection) {
        // Each of the three collection callbacks re-enables the button that onCollectClick
        // disabled; the two success callbacks also redraw its icon.
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(collection);
    }

    @Override
    public void onCollectionOk(boolean isCollect, String message) {
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollect);
    }

    @Override
    public void onCollectionErr(String message) {
        bottomCollectionBtn.setEnabled(true);
    }

    @Override
    public void errorCall() {
    }

    protected void stopAudio() {
        stopPlay();
        stopLive();
        //发送广播 隐藏音频播放器
        Intent audioIntent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers in this app get the hide request.
        audioIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(audioIntent);
    }

    @Override
    public void destory() {
        // j8ItemVideoAdapter exists only in the player layout, so both adapters are cleared only
        // there.
        if (j8ItemVideoAdapter != null) {
            microLiveTableAdaptor.removeAllItem();
            j8ItemVideoAdapter.getData().clear();
            j8ItemVideoAdapter.setData(null);
            j8ItemVideoAdapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen instead of closing the page.
        if (player != null && player.isFullScreen()) {
            player.toggleFullScreen();
            return;
        }
        super.onBackPressed();
    }

    /**
     * player 的回调
     */
    class VideoPlayerListenerImplX extends VideoPlayerListenerImpl {
        @Override
        public void onResume(int id) {
            super.onResume(id);
            stopAudio();
        }

        @Override
        public void onpause(int id) {
            super.onpause(id);
        }

        @Override
        public void ontoggleFullScreen(int id, boolean isFullScreen) {
            super.ontoggleFullScreen(id, isFullScreen);
            if (isFullScreen) {
                mTitileBar.setVisibility(View.GONE);
            } else {
                mTitileBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPrepared(int id) {
            super.onPrepared(id);
            // Fullscreen was disabled in initPlayerType and is enabled only once a video is
            // prepared.
            player.toggleFullScreenEnable(true);
        }


    }

    @Override
    public void updateVideoLiveStream(List<LivesType3> livesType3s) {
        // Only the player layout uses the stream list; for the image layout this does nothing.
        if (!TYPE_PLAYER.equals(currentType)) {
            dealImageType();
        } else {
            dealVideoType(livesType3s);
        }
    }

    private void dealImageType() {
    }

    /**
     * Set on the first call to dealVideoType, so the stream list, posters and preview are built
     * only once even if streams are delivered again.
     */
    private boolean isInit = false;

    private void dealVideoType(List<LivesType3> livesType3s) {
        if (isInit)
            return;
        isInit = true;
        // These views belong to the player stub, so this must run after initPlayerType has
        // inflated it.
        ImageView imageView = Utility.findViewById(mRootView, R.id.poster);
        playerRoot = Utility.findViewById(mRootView, R.id.root_view_player);
        playerRoot.setVisibility(View.VISIBLE);
        placeholderView = Utility.findViewById(mRootView, R.id.placeholder_poster);
        surfaceView = placeholderView.findViewById(R.id.mSurfaceView);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new MyCall());

        final ImageView playerbtn = placeholderView.findViewById(R.id.placeholder_poster_play);
        playerbtn.setImageResource(R.drawable.ppllaayyiiccoonn);
        // Tapping the placeholder swaps in the full player and presses its big play button; the
        // branch below replaces this listener with an empty one when the first stream has no video
        // path.
        placeholderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerView(true);
                player.centerBigPlayClick();
            }
        });

        // The poster is the first custom-style image when there is one, and the article logo
        // otherwise.
        String imagePath =
                articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getImgPath() != null
                        && articleItem.getCmsCustomStyle().getImgPath().size() > 0 ?
                        articleItem.getCmsCustomStyle().getImgPath().get(0) :
                        articleItem.getLogo();
        backImage = placeholderView.findViewById(R.id.placeholder_poster_back);
        backImage.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
        GlideUtils.loadUrl(imagePath, backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());


        // Runs only when streams arrived and the adapter is still empty; otherwise the else branch
        // shows a static poster instead of a player.
        if (livesType3s != null && livesType3s.size() > 0 && j8ItemVideoAdapter.getItemCount() == 0) {
            if (!TextUtils.isEmpty(livesType3s.get(0).getSummary())) {
                liveSubscribe.setText(livesType3s.get(0).getSummary());
                liveSubscribe.setVisibility(View.VISIBLE);
                // With a subscribe text shown, the read layout shrinks to wrap content so both
                // fit; without it, the read layout takes the full width.
                ViewGroup.LayoutParams layoutParams = readLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                readLayout.setLayoutParams(layoutParams);
            } else {
                liveSubscribe.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = readLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                readLayout.setLayoutParams(layoutParams);
            }
            if (!isAutoPlay) {
                player.data = 0;
            }
            j8ItemVideoAdapter.getData().clear();
            j8ItemVideoAdapter.getData().addAll(livesType3s);
            j8ItemVideoAdapter.notifyDataSetChanged();
            // The horizontal picker appears only when there is a choice, for example 2 or more
            // streams; with 1 stream it stays hidden.
            if (j8ItemVideoAdapter.getItemCount() >= 2) {
                streamPicker.setVisibility(View.VISIBLE);
            } else {
                streamPicker.setVisibility(View.GONE);
            }


            // A single stream without a video path is shown as a still image, with both the player
            // and the play button hidden.
            if (livesType3s.size() == 1 && TextUtils.isEmpty(livesType3s.get(0).getVideopath())) {
                imageView.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
                GlideUtils.loadUrl(livesType3s.get(0).getImagepath(), imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                GlideUtils.loadUrl(livesType3s.get(0).getImagepath(), backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                player.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                showPlayerView(false);
                playerbtn.setVisibility(View.GONE);

            } else {
                imageView.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(livesType3s.get(0).getVideopath())) {
                    playerbtn.setVisibility(View.GONE);
                    placeholderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    playerbtn.setVisibility(View.VISIBLE);
                }
                // Streams whose first entry has mainType 2 are not auto-selected here; the muted
                // preview below plays them instead.
                if (livesType3s != null && livesType3s.size() > 0 && livesType3s.get(0).getMainType() != 2) {
                    onItemClick(0, false, j8ItemVideoAdapter);
                }
            }
        } else {
            // No streams: the custom-style image or logo is shown as a still and the player is
            // hidden.
            imageView.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
            String imgPath2 =
                    articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getImgPath() != null
                            && articleItem.getCmsCustomStyle().getImgPath().size() > 0 ?
                            articleItem.getCmsCustomStyle().getImgPath().get(0) :
                            articleItem.getLogo();
            player.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadUrl(imgPath2, imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            GlideUtils.loadUrl(imgPath2, backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            showPlayerView(false);
        }

        if (livesType3s != null && livesType3s.size() > 0) {
            LivesType3 livesType3 = livesType3s.get(0);
            // mainType 2 replaces the back poster with a muted IjkMediaPlayer drawing into the
            // placeholder surface.
            if (livesType3.getMainType() == 2) {
                backImage.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);
                mediaPlayer = new IjkMediaPlayer();
                // Must come after the player is constructed, because it sets looping on
                // mediaPlayer.
                checkNetType();
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                try {
                    // An unreadable source is only logged, and preparation is still attempted
                    // below.
                    mediaPlayer.setDataSource(livesType3.getMainVideopath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


                int[] outsize = Utility.getScreenSize(this);
                // screen_bli is the ratio of screen width to the dime_200 height. For example,
                // with a 1080 px wide screen and 600 px for dime_200, it is 1.8.
                float screen_bli = (float) outsize[0] * 1.0f / (float) getResources().getDimensionPixelOffset(R.dimen.dime_200);
                mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(IMediaPlayer mp, int i, int i1, int i2, int i3) {
                        int width = i;
                        int height = i1;
                        // Videos wider than screen_bli fill the screen width and take their height
                        // from the placeholder width. With screen_bli 1.8, a 2000x1000 video (2.0)
                        // gets height placeholderWidth / 2; a 1920x1080 video (about 1.78) gets
                        // height 600 and width about 1067.
                        float bili = (float) width * 1.0f / (float) height;
                        if (bili > screen_bli) {
                            if (surfaceView.getLayoutParams() != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                                layoutParams.width = Utility.getScreenSize(MicroLiveDetailActivity.this)[0];
                                layoutParams.height = (int) ((float) placeholderView.getMeasuredWidth() / bili);
                                surfaceView.setLayoutParams(layoutParams);
                            }
                        } else {
                            if (surfaceView.getLayoutParams() != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                                layoutParams.width = (int) ((float) getResources().getDimensionPixelOffset(R.dimen.dime_200) * bili);
                                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dime_200);
                                surfaceView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
                // Attaches the display again before starting, in case the surface was recreated
                // while preparing.
                IMediaPlayer.OnPreparedListener onPreparedListener = (IMediaPlayer mp) -> {
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    mediaPlayer.start();
                };
                mediaPlayer.setOnPreparedListener(onPreparedListener);


                mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        Log.e("mediaPlayer", "mediaPlayer " + extra);
                        return false;
                    }
                });

                // Preparation is asynchronous; playback begins only in the prepared listener
                // above.
                mediaPlayer.prepareAsync();
            }
        }
    }

    /**
     * Reattaches mediaPlayer whenever the surface is created; the callback is added only after
     * mediaPlayer might exist, and it is used only when the preview was built.
     */
    class MyCall implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }


    public void checkNetType() {
        // Wi-Fi makes the preview loop and mobile data stops it looping; with no network, or any
        // other network type, looping is left unchanged.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            int netType = mNetworkInfo.getType();

            if (netType == ConnectivityManager.TYPE_MOBILE) {  //手机网络

                mediaPlayer.setLooping(false);

            } else if (netType == ConnectivityManager.TYPE_WIFI) {  //WIFI

                mediaPlayer.setLooping(true);


            }
        }
    }

    @Override
    public void hideLoadingView() {
        // loadingView is found only inside an inflated stub, so this must run after initMicroType.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onLikeClick() {
    }

    /**
     * Sticky, so an event posted before registration is still delivered. Events whose otherData is
     * not this activity's timeStamp are ignored, and a handled event is removed so it is not
     * delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLikeNum(ArticleItemReciver event) {
        if (event.otherData != timeStamp) {
            return;
        }
        // Replaces the article with the server copy, so comment, like and title state below all
        // come from the refreshed data.
        articleItem = event.articleItem;
        showCommentRelativeView("1".equals(articleItem.getIsComment()));
        fuck();
        commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
        if (articleItem.getCommentCount() > 0) {
            commentBadgeView.showBadgeText(true);
        } else {
            commentBadgeView.showBadgeText(false);
        }
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
        EventBus.getDefault().removeStickyEvent(event);
        // Same like condition as in initView, recomputed from the refreshed article.
        boolean flag = articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;
        if (flag) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            likeBadgeView.setArticleItem(articleItem);
            likeBadgeView.setLikeNum(articleItem);
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, this);
        }
        showLikeButtonWithConfig(flag);
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }
    }

    void fuck() {
        // When the layout has a spider view and the article has spider data, the spider view is
        // filled and the read layout is hidden; otherwise the read layout is shown and the spider
        // view, if any, is hidden.
        AppfacSpider fuckSpider = (AppfacSpider) this.findViewById(R.id.fuckSpider);
        if (fuckSpider != null && articleItem.getSpider() != null) {

            fuckSpider.setArticleItem(articleItem);
            fuckSpider.appfac(true);
            fuckSpider.goneSpiderPushTime();
            readLayout.setVisibility(View.GONE);
        } else if (readLayout != null) {
            if (fuckSpider != null) {
                fuckSpider.setVisibility(View.GONE);
            }
            readLayout.setVisibility(View.VISIBLE);

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver event) {
        // Ignores read-count events that do not carry this activity's timeStamp object.
        if (event.otherData != timeStamp) {
            return;
        }
        // After the first matching read count this activity unregisters from EventBus entirely, so
        // later events of either type are no longer received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Both branches report the virtual increment to analytics; only a true state also shows
        // the read count, in readNumb and in the spider view.
        if (event.state) {
            AnalysisUtils.readsAnalysis(this, articleItem, event.virtualIncrement);
            readformShow = event.reads;
            readNumb.setVisibility(View.VISIBLE);
            readNumb.setText(readformShow + "");
            AppfacSpider fuckSpider = (AppfacSpider) this.findViewById(R.id.fuckSpider);
            if (fuckSpider != null) {
                fuckSpider.setReads(readformShow);
            }
            readLayout.setVisibility(View.VISIBLE);
        } else {
            AnalysisUtils.readsAnalysis(this, articleItem, event.virtualIncrement);
        }
    }

    protected void decideTitileBarStyle(boolean refresh, int isSupport, long supportCount) {
        // The comment button and its badge appear only when isShowComment allows it for this
        // article, and the input view's cancel button then hides the input.
        if (isShowComment(articleItem)) {
            showCommentButtonWithConfig(true);
            commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
            commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInputComment();
                }
            });
        } else {
            showCommentButtonWithConfig(false);
        }
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, isSupport, supportCount);


        // The title-bar menu opens the same share grid as onShareClick, relabelled on each tap
        // from the current collection and like state.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleItem != null) {
                    if (collectionController.isCollected()) {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                    }
                }

                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);


                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        mTitlebar_MoreContainer.setOnClickListener(menuClickListener);
    }

    protected void hideInputComment() {
        // Hides the input view itself and also calls its own hide routine.
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

}
