package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The live card's player: JzvdStd with a cast button ("投屏") that calls the card's click listener,
 * and an audio mode (setMp3) in which the poster stays over the player while it plays.
 */
public class MyJzvdStd extends JzvdStd {
    private boolean mp3;
    private View.OnClickListener mClickListener;
    public final ImageView castButton;

    public MyJzvdStd(Context context) {
        this(context, null);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        castButton = new ImageView(context);
        castButton.setContentDescription("投屏");
        castButton.setImageResource(android.R.drawable.ic_menu_share);
        // The wrapper reads the listener at click time, so one set after construction is used, and
        // none does nothing.
        castButton.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onClick(v);
        });
        // 36 dp, which is 108 px at density 3.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(castButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void setMp3(boolean mp3) {
        // Takes effect at the next startVideo().
        this.mp3 = mp3;
    }

    public boolean isMp3() {
        return mp3;
    }

    public void setmClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Runs after super.startVideo(), so this is the last word here: in audio mode the poster
        // stays over the player.
        posterImageView.setVisibility(mp3 ? View.VISIBLE : View.GONE);
    }
}
