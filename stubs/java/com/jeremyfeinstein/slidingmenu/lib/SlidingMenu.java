// Stand-in for the SlidingMenu library: a FrameLayout with a menu view behind and a content view above that slides right to reveal the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left side menu. The behind view holds the menu and the above view holds the content; opening
 * the menu moves the above view to the right until only the behind offset of it is still visible.
 * Only the LEFT mode exists. Open and close slide over {@link #ANIMATION_MS} ms unless the
 * non-animated variants are used.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int LEFT = 0;

    public static final long ANIMATION_MS = 250;

    /** Width of the left strip that starts a drag in TOUCHMODE_MARGIN, in dp. */
    private static final int MARGIN_DP = 48;
    private static final int MASK_COLOR = 0x66000000;

    public interface OnOpenListener { void onOpen(); }
    public interface OnOpenedListener { void onOpened(); }
    public interface OnCloseListener { void onClose(); }
    public interface OnClosedListener { void onClosed(); }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View mask;
    private View menuView;
    private View contentView;

    private int behindOffset;
    /** Fraction of the width left visible when open; negative means behindOffset (px) is used. */
    private float behindOffsetFraction = -1f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree = 0.33f;
    private boolean fadeEnabled = true;

    /** Target state: true from the moment an open starts until a close starts. */
    private boolean menuShowing;
    /** State for which onOpened/onClosed last fired. */
    private boolean settledOpen;
    private ValueAnimator animator;

    private OnOpenListener openListener;
    private OnOpenListener secondaryOpenListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int marginPx;
    private VelocityTracker velocityTracker;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartTranslation;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        marginPx = Math.round(MARGIN_DP * context.getResources().getDisplayMetrics().density);

        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));

        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mask = new View(context);
        mask.setBackgroundColor(MASK_COLOR);
        mask.setVisibility(GONE);
        mask.setClickable(true);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        above.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---- views ----

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, behind, false));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        menuView = view;
        if (view != null) {
            behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getMenu() {
        return menuView;
    }

    public void setContent(int layoutRes) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutRes, above, false));
    }

    /** Puts the view under the mask in the above view, replacing the previous content. */
    public void setContent(View view) {
        if (contentView != null) {
            above.removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            above.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getContent() {
        return contentView;
    }

    /**
     * SLIDING_CONTENT moves the children of android.R.id.content into the above view and puts this
     * view into android.R.id.content; SLIDING_WINDOW does the same with the decor view's child.
     * The above view gets the theme's window background so the menu does not show through it.
     * actionbarOverlay is accepted for compatibility and has no effect here.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        if (slideStyle != SLIDING_CONTENT && slideStyle != SLIDING_WINDOW) {
            throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT or SLIDING_WINDOW");
        }
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        Drawable windowBackground = a.getDrawable(0);
        a.recycle();

        LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (slideStyle == SLIDING_WINDOW) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            decor.removeView(decorChild);
            setContent(decorChild);
            decor.addView(this, full);
        } else {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.getChildCount() == 1) {
                View child = content.getChildAt(0);
                content.removeView(child);
                setContent(child);
            } else {
                FrameLayout holder = new FrameLayout(getContext());
                while (content.getChildCount() > 0) {
                    View child = content.getChildAt(0);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    content.removeViewAt(0);
                    holder.addView(child, lp);
                }
                setContent(holder);
            }
            content.addView(this, full);
        }
        if (above.getBackground() == null && windowBackground != null) {
            above.setBackground(windowBackground);
        }
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        attachToActivity(activity, slideStyle, false);
    }

    // ---- settings ----

    /** Only LEFT is supported. */
    public void setMode(int mode) {
        // The library itself also accepts RIGHT and LEFT_RIGHT, but here any mode other than LEFT
        // throws.
        if (mode != LEFT) {
            throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
        }
    }

    public int getMode() {
        return LEFT;
    }

    public void setTouchModeAbove(int mode) {
        if (mode != TOUCHMODE_MARGIN && mode != TOUCHMODE_FULLSCREEN && mode != TOUCHMODE_NONE) {
            throw new IllegalArgumentException("unknown touch mode " + mode);
        }
        touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** Pixels of the content that stay visible while the menu is open. */
    public void setBehindOffset(int px) {
        behindOffset = px;
        behindOffsetFraction = -1f;
        offsetChanged();
    }

    /** Fraction of this view's width that stays visible while the menu is open (0.25f = a quarter). */
    public void setBehindOffset(float fractionOfWidth) {
        behindOffsetFraction = Math.max(0f, Math.min(1f, fractionOfWidth));
        offsetChanged();
    }

    public void setBehindOffsetRes(int dimenRes) {
        setBehindOffset(getResources().getDimensionPixelSize(dimenRes));
    }

    /** How much the menu is darkened while closed (0 to 1), used when fading is enabled. */
    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        applyTranslation(above.getTranslationX());
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        applyTranslation(above.getTranslationX());
    }

    /** Shows a translucent view over the content; tapping it closes the menu. */
    public void showMask() {
        mask.setVisibility(VISIBLE);
        mask.bringToFront();
    }

    public void hideMask() {
        mask.setVisibility(GONE);
    }

    // ---- listeners ----

    public void setOnOpenListener(OnOpenListener l) {
        openListener = l;
    }

    /** Stored for compatibility: there is no secondary (right) menu, so it is never called. */
    public void setSecondaryOnOpenListner(OnOpenListener l) {
        secondaryOpenListener = l;
    }

    public void setOnOpenedListener(OnOpenedListener l) {
        openedListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
        closeListener = l;
    }

    public void setOnClosedListener(OnClosedListener l) {
        closedListener = l;
    }

    // ---- open / close ----

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slide(true, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        slide(false, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        slide(!menuShowing, animate);
    }

    /** Content translation when fully open for a given width. */
    private int openDistance(int width) {
        int offset = behindOffsetFraction >= 0f ? Math.round(width * behindOffsetFraction) : behindOffset;
        return Math.max(0, width - offset);
    }

    private int openDistance() {
        return openDistance(getWidth());
    }

    private void slide(boolean open, boolean animate) {
        if (open != menuShowing) {
            menuShowing = open;
            if (open) {
                if (openListener != null) openListener.onOpen();
            } else {
                if (closeListener != null) closeListener.onClose();
            }
        }
        cancelAnimation();
        float from = above.getTranslationX();
        final float target = open ? openDistance() : 0f;
        if (!animate || from == target || getWidth() == 0) {
            applyTranslation(target);
            settle();
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(from, target);
        anim.setDuration(ANIMATION_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                applyTranslation((Float) a.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == anim) animator = null;
                if (!cancelled) {
                    applyTranslation(target);
                    settle();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    /** Fires onOpened/onClosed once the content has come to rest in a new state. */
    private void settle() {
        if (settledOpen == menuShowing) return;
        settledOpen = menuShowing;
        if (settledOpen) {
            if (openedListener != null) openedListener.onOpened();
        } else {
            if (closedListener != null) closedListener.onClosed();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    private void applyTranslation(float x) {
        above.setTranslationX(x);
        behind.setVisibility(x > 0f ? VISIBLE : INVISIBLE);
        int open = openDistance();
        if (fadeEnabled && open > 0) {
            behind.setAlpha(1f - fadeDegree * (1f - Math.min(1f, x / open)));
        } else {
            behind.setAlpha(1f);
        }
    }

    private void offsetChanged() {
        requestLayout();
        if (menuShowing && animator == null && !dragging) {
            applyTranslation(openDistance());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int open = openDistance(MeasureSpec.getSize(widthMeasureSpec));
        ViewGroup.LayoutParams lp = behind.getLayoutParams();
        lp.width = open > 0 ? open : LayoutParams.MATCH_PARENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator == null && !dragging) {
            applyTranslation(menuShowing ? openDistance(w) : 0f);
        }
    }

    // ---- touch: drag from the left edge (or anywhere in FULLSCREEN) to open, drag/tap content to close ----

    private boolean canStartDrag(float x) {
        if (menuShowing) return x >= above.getTranslationX();
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) return true;
        return touchModeAbove == TOUCHMODE_MARGIN && x <= marginPx;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        return menuShowing || dx > 0;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        cancelAnimation();
        downX = ev.getX();
        dragStartTranslation = above.getTranslationX();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tracking = canStartDrag(downX);
                // While open, touches on the visible content belong to the menu (tap or drag closes).
                return tracking && menuShowing;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                return dragging;
            default:
                if (!dragging) tracking = false;
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) startDrag(ev);
                if (dragging) {
                    float x = dragStartTranslation + ev.getX() - downX;
                    applyTranslation(Math.max(0f, Math.min(openDistance(), x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    boolean open = Math.abs(vx) > minFlingVelocity
                            ? vx > 0
                            : above.getTranslationX() > openDistance() / 2f;
                    dragging = false;
                    slide(open, true);
                } else if (menuShowing) {
                    showContent();
                }
                tracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    slide(menuShowing, true);
                }
                tracking = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Jump to the end state so the content is not left half-way.
            cancelAnimation();
            applyTranslation(menuShowing ? openDistance() : 0f);
            settle();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
