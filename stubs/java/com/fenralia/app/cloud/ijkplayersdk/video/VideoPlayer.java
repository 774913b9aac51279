// Stand-in for the in-house ijkplayer SDK's VideoPlayer (a native player, not rebuilt): a view that
// keeps the media it is given, its poster and its play state, with the pay layout over the video
// (the price, the VIP price, the tips and the VIP button). The detail screen's members keep the
// ads, settings and listeners they are given; auto play reports the media as prepared on the next turn of the main loop.
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.model.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout {
    private final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    private String poster;
    private boolean playing;
    private int errorViewVisibility = View.GONE;
    public final LinearLayout payLayout;
    public final TextView priceText, vipPriceText, tipsText, vipButton;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        payLayout = new LinearLayout(context);
        payLayout.setOrientation(LinearLayout.VERTICAL);
        payLayout.setGravity(Gravity.CENTER);
        payLayout.setVisibility(GONE);
        priceText = text(context);
        vipPriceText = text(context);
        tipsText = text(context);
        vipButton = text(context);
        vipButton.setText("开通会员");
        addView(payLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        payLayout.addView(view);
        return view;
    }

    public void hideButtonBack() {
    }

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenEnable = enable;
    }

    public void setFullScreenBtnVisible(int visibility) {
    }

    public void setErrorViewVisible(int visibility) {
        errorViewVisibility = visibility;
    }

    public int getErrorViewVisible() {
        return errorViewVisibility;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }

    public List<VideoPlayObj> getMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void play() {
        playing = !mediaObjs.isEmpty();
    }

    public void resume() {
        play();
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Shows (or hides) the price of the video. */
    public void showPayAmountLayout(boolean show, String price, String tips) {
        showPayAmountLayout(show, price, null, tips);
    }

    /** Shows (or hides) the price and, when given, the VIP price with the VIP button. */
    public void showPayAmountLayout(boolean show, String price, String vipPrice, String tips) {
        payLayout.setVisibility(show ? VISIBLE : GONE);
        priceText.setText(price == null ? "" : "¥" + price);
        vipPriceText.setText(TextUtils.isEmpty(vipPrice) ? "" : "会员价 ¥" + vipPrice);
        vipPriceText.setVisibility(TextUtils.isEmpty(vipPrice) ? GONE : VISIBLE);
        tipsText.setText(tips);
    }

    public void setVipPayAmountClickListener(View.OnClickListener listener) {
        vipButton.setOnClickListener(listener);
    }

    // The video detail screen's members.
    public interface OnPlayerListener {
        void onpause(int currentPlayPosition);
        void ontoggleFullScreen(int oldOrientation, boolean isFullScreen);
        void oncomplete(int currentPlayPosition);
        void onstop(int currentPlayPosition);
        void onPrepared(int currentPlayPosition);
        void onSeekComplete(int seekPosition);
        void onVideoComletionAd();

        /** Playing starts (or starts again). */
        default void onResume(int currentPlayPosition) {}
    }

    public boolean isHandModePause;
    public boolean pagePause;
    private boolean autoPlay, fullScreen, fullScreenEnable, loading, complete;
    private long position, duration;
    private String videoTitle, url;
    private int nonWifiTipsColor;
    private final List<com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem> adStart = new ArrayList<>(), adEnd = new ArrayList<>();
    private com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem shownPauseAd;
    private List<com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem> shareItems = new ArrayList<>();
    private OnPlayerListener playerListener;
    private com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener adPlayListener;
    private com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter adClickListener;
    private android.widget.AdapterView.OnItemClickListener shareOnItemClick;

    public void setNonWifiTipsMainColor(int color) { nonWifiTipsColor = color; }
    public void setDamuEnable(boolean enable) {}
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void setControlanthologyEnable(boolean enable) {}
    public void setControlProgrammeEnable(boolean enable) {}
    public void setShareItemData(List<com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem> items) { shareItems = items; }
    public void setShareBtnVisible(boolean visible) {}
    public void setAdCliclkListenter(com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter l) { adClickListener = l; }
    public void setAdPlayListener(com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener l) { adPlayListener = l; }
    public void setOnPlayerListener(OnPlayerListener l) { playerListener = l; }
    public void setShareOnItemClick(android.widget.AdapterView.OnItemClickListener l) { shareOnItemClick = l; }
    public void clearAdStartItem() { adStart.clear(); }
    public void clearAdEndItem() { adEnd.clear(); }
    public void addAdstartItem(List<com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem> items) { adStart.addAll(items); }
    public void addAdEndItem(List<com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem> items) { adEnd.addAll(items); }
    public void setAdStartTotalTime() {}
    public void setAdEndTotalTime() {}
    public void adResume() {}
    public void showAdPausevertiseView(com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem ad) { shownPauseAd = ad; }
    public void setvideoQualityTitleViseble(int visibility) {}
    public void showVideoTitleInfo(String title) { videoTitle = title; }
    public String getVideoTitle() { return videoTitle; }
    public void showLoadingView() { loading = true; }
    public boolean isFullScreen() { return fullScreen; }
    public void toggleFullScreen() {
        if (!fullScreenEnable && !fullScreen) return;
        fullScreen = !fullScreen;
        if (playerListener != null) playerListener.ontoggleFullScreen(0, fullScreen);
    }
    public void onUnregisterReceiver() {}
    public void resume_button_playstatus() { complete = false; }
    public boolean isComplete() { return complete; }
    public void setConfigDuration(int seconds) { duration = seconds * 1000L; }
    public long getDuration() { return duration; }
    public long getcurrentPlayPosition() { return position; }
    public void seek(long position) {
        this.position = position;
        if (playerListener != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> playerListener.onSeekComplete((int) position));
    }
    /** The url that plays: the first line of media i. */
    public String getUrl() { return url; }
    /** Takes the first line of media i; with auto play it plays. */
    public void playVideobj(int i) {
        url = mediaObjs.size() > i && !mediaObjs.get(i).getMediaItem().isEmpty() ? mediaObjs.get(i).getMediaItem().get(0).getAddress() : null;
        position = 0;
        complete = false;
        if (autoPlay) startPlay();
    }
    private void startPlay() {
        playing = url != null;
        loading = false;
        // A real player prepares the media apart: the listener hears of it from the main loop.
        if (playing && playerListener != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            playerListener.onResume((int) position);
            playerListener.onPrepared((int) position);
        });
    }

    // The live page's members: live and playback mode, full screen in the window's content, the big
    // play button, and the start from the beginning.
    private boolean live, liveReplay, fullScreenAdd2WindowContentLayer, begin;
    public final View centerBigPlay = new View(getContext());
    public boolean isLive() { return live; }
    public void setLive(boolean live) { this.live = live; }
    public boolean isLiveReplay() { return liveReplay; }
    public void setLiveReplay(boolean liveReplay) { this.liveReplay = liveReplay; }
    public boolean getFullScreenAdd2WindowContentLayer() { return fullScreenAdd2WindowContentLayer; }
    public void setFullScreenAdd2WindowContentLayer(boolean add) { fullScreenAdd2WindowContentLayer = add; }
    public boolean isAutoPlay() { return autoPlay; }
    public void setCollectionBtnVisible(boolean visible) {}
    public void setControlProgrammeAlarmEnable(boolean enable) {}
    public void hideLoadingView() { loading = false; }
    public void setBegin(boolean begin) { this.begin = begin; }
    public void release() { stop(); mediaObjs.clear(); url = null; }

    /** What the page keeps with the player (the micro-live: the index of the stream in it). */
    public Object data;

    /** The micro-live's members: hours in the time label, the top bar, the title, the centre play button, the poster's tap. */
    private boolean timeLabelShowHour, videoTitleShown, playCenterButtonShown = true;
    private int topControlViewVisible = VISIBLE;
    private View.OnClickListener posterClickListener;
    public void setTimeLabelShowHour(boolean show) { timeLabelShowHour = show; }
    public void setTopControlViewVisible(int visibility) { topControlViewVisible = visibility; }
    public int getTopControlViewVisible() { return topControlViewVisible; }
    public void showVideoTitle() { videoTitleShown = true; }
    public void showPlayCenterButton(boolean show) { playCenterButtonShown = show; }
    public boolean isPlayCenterButtonShown() { return playCenterButtonShown; }
    public void setPosterClickListener(View.OnClickListener listener) { posterClickListener = listener; }
    /** The centre play button was tapped: the media taken plays. */
    public void centerBigPlayClick() { startPlay(); }
}
