/*
 * Cycles a single-line TextSwitcher through a list of texts on a main-thread timer. setTextList
 * fills the list and shows the first entry. startAutoScroll posts the next runnable, which
 * advances currentId round-robin and reposts itself every stillTime ms. setAnimTime sets the
 * slide-up animations. The click listener reads currentId, so a tap reports the index on screen,
 * and the scrolling flag outlives detaching so the timer resumes on reattach.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that rolls upward through a list of texts (e.g. search hot words), one every few
 * seconds; a tap tells which text was showing.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /** The texts are HTML (e.g. font colours). */
    public boolean isSetHtml;
    private float textSize = 14;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private long stillTime = 3000;
    private long animTime = 300;
    private final List<String> textList = new ArrayList<>();
    /**
     * Index of the shown text; -1 while the list is empty.
     */
    private int currentId = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 1) {
                // Wraps around, so with 3 texts the index goes 0, 1, 2, 0. With zero or one text
                // the index stays put, but the runnable keeps reposting.
                currentId = (currentId + 1) % textList.size();
                show(textList.get(currentId));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size in sp, padding in px, colour. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // A switcher's factory may be set only once, so it is set only while no child views exist;
        // existing children are restyled instead.
        if (getChildCount() == 0) setFactory(this);
        for (int i = 0; i < getChildCount(); i++) style((TextView) getChildAt(i));
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        animTime = animDuration;
        // The animations copy animTime when they are built, so a later duration needs another
        // call. The new text enters from one view height below, and the old one leaves one height
        // upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float from, float to) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(animTime);
        return a;
    }

    /** Shows the first text at once. */
    public void setTextList(List<String> titles) {
        if (getChildCount() == 0) setFactory(this);
        textList.clear();
        textList.addAll(titles);
        currentId = textList.isEmpty() ? -1 : 0;
        // Shown at once through setCurrentText, with no animation; this does not start the timer.
        if (currentId == 0) setCurrentText(format(textList.get(0)));
    }

    public void startAutoScroll() {
        // Removing any pending runnable first keeps repeated starts from running two timers.
        stopAutoScroll();
        scrolling = true;
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The text that shows now. */
    public CharSequence getShowingText() {
        View v = getCurrentView();
        return v instanceof TextView ? ((TextView) v).getText() : null;
    }

    private void show(String text) {
        setText(format(text));
    }

    private CharSequence format(String text) {
        return isSetHtml ? Html.fromHtml(text) : text;
    }

    private void style(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        style(t);
        t.setOnClickListener(v -> {
            // Reads currentId at tap time, so the index matches the text rolled in; no tap is
            // reported before a non-empty list is set.
            if (itemClickListener != null && currentId >= 0) itemClickListener.onItemClick(currentId);
        });
        return t;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the flag across the stop, so onAttachedToWindow can restart scrolling while no
        // callbacks run on a detached view.
        boolean was = scrolling;
        stopAutoScroll();
        scrolling = was;
        super.onDetachedFromWindow();
    }
}
