// Stand-in for the in-house ijkplayer SDK's VideoPlayer (a native player, not rebuilt): a view that
// keeps the media it is given, its poster and its play state, with the pay layout over the video
// (the price, the VIP price, the tips and the VIP button).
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
}
