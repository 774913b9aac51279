// Stand-in for SmartRefreshLayout: a pull-to-refresh / load-more layout with a header above and a footer below its content, moved by a spinner offset.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.internal.StateTextFooter;
import com.scwang.smartrefresh.layout.internal.StateTextHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lays out its content child full size (like a FrameLayout), the header just above it and the
 * footer just below it. The spinner is the pulled distance: positive shows the header, negative the
 * footer. Results (state changes, refresh / load-more callbacks) are applied at once; only the
 * spinner movement is animated, except opening / closing the second floor, whose final state is set
 * when its slide ends.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    protected RefreshState mState = RefreshState.None;
    protected int mSpinner;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mContentView;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mNoMoreData = false;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mMultiPurposeListener;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator mAnimator;
    private Runnable mAnimatorEnd;
    private int mAnimatorTarget;

    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private boolean mIsBeingDragged, mDragDown, mDisallowIntercept;

    private final RefreshContent mRefreshContent = new RefreshContent() {
        @Override
        public View getView() {
            return findContent();
        }
    };

    /** Auto load-more: a scroll that reaches the bottom of the content's list starts loading. */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!mEnableAutoLoadMore || !mEnableLoadMore || mNoMoreData || mState != RefreshState.None || mSpinner != 0) return;
            View target = findScrollTarget(findContent());
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) autoLoadMore(0);
        }
    };

    /** A RecyclerView reports its scrolls at once (the tree observer only hears of them at the next draw). */
    private final RecyclerView.OnScrollListener mRecyclerScrolled = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) mScrollChanged.onScrollChanged();
        }
    };
    private RecyclerView mObservedRecycler;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(60);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mRefreshFooter.setNoMoreData(mNoMoreData);
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    /** The header used when none was set by the time the layout is attached. */
    protected RefreshHeader createDefaultRefreshHeader(Context context) {
        // A plain text header is used here; SmartRefreshLayout uses its own animated default
        // header, or the one made by the creator an app sets with the static
        // setDefaultRefreshHeaderCreator, which this stub does not have.
        return new StateTextHeader(context);
    }

    /** The footer used when none was set by the time the layout is attached. */
    protected RefreshFooter createDefaultRefreshFooter(Context context) {
        // Likewise a plain text footer, with no app-wide footer creator such as
        // SmartRefreshLayout's setDefaultRefreshFooterCreator.
        return new StateTextFooter(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            RefreshHeader header = createDefaultRefreshHeader(getContext());
            if (header != null) setRefreshHeader(header);
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = createDefaultRefreshFooter(getContext());
            if (footer != null) setRefreshFooter(footer);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChanged);
        // On detach this stub keeps the current state, jumps a running slide to its target, and
        // leaves runnables already posted on mHandler to run later; SmartRefreshLayout instead
        // moves the spinner back to 0, sets the state to None and removes its pending handler
        // callbacks.
        boolean animating = mAnimator != null;
        int target = mAnimatorTarget;
        stopAnimation(true);
        if (animating) moveSpinner(target, false);
        super.onDetachedFromWindow();
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    private View footerView() {
        return mRefreshFooter == null ? null : mRefreshFooter.getView();
    }

    /** The first child that is neither the header nor the footer. */
    protected View findContent() {
        if (mContentView != null && mContentView.getParent() == this) return mContentView;
        mContentView = null;
        View header = headerView(), footer = footerView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                mContentView = child;
                break;
            }
        }
        return mContentView;
    }

    public RefreshContent getRefreshContent() {
        return findContent() == null ? null : mRefreshContent;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        View old = headerView();
        if (old != null && old.getParent() == this) removeView(old);
        mRefreshHeader = header;
        if (header != null) {
            attachEdgeView(header.getView(), width, height);
            if (height > 0) mHeaderHeight = height;
        }
        applyTranslations();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        View old = footerView();
        if (old != null && old.getParent() == this) removeView(old);
        mRefreshFooter = footer;
        if (footer != null) {
            attachEdgeView(footer.getView(), width, height);
            if (height > 0) mFooterHeight = height;
            footer.setNoMoreData(mNoMoreData);
        }
        applyTranslations();
        return this;
    }

    private void attachEdgeView(View view, int width, int height) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        if (mContentView == view) mContentView = null;
        addView(view, new MarginLayoutParams(width, height));
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = headerView(), footer = footerView();
        int maxWidth = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        mHeaderHeight = measureEdge(header, innerWidth, mHeaderHeight);
        mFooterHeight = measureEdge(footer, innerWidth, mFooterHeight);
    }

    /** Measures a header / footer: its own height if exact, otherwise its wrapped height (fallback: the current one). */
    private int measureEdge(View view, int innerWidth, int fallback) {
        if (view == null) return fallback;
        LayoutParams lp = view.getLayoutParams();
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(innerWidth, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int height = lp.height;
        if (height <= 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : fallback;
        }
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = headerView(), footer = footerView();
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = (b - t) - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == header) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == footer) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin, ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
        applyTranslations();
        View target = findScrollTarget(findContent());
        if (target != mObservedRecycler) {
            if (mObservedRecycler != null) mObservedRecycler.removeOnScrollListener(mRecyclerScrolled);
            mObservedRecycler = target instanceof RecyclerView ? (RecyclerView) target : null;
            if (mObservedRecycler != null) mObservedRecycler.addOnScrollListener(mRecyclerScrolled);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- spinner

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getFooterHeight() {
        return mFooterHeight;
    }

    /** The current pulled distance: > 0 header shown, < 0 footer shown. */
    public int getSpinner() {
        return mSpinner;
    }

    private void applyTranslations() {
        View content = findContent();
        if (content != null) {
            boolean follow = mSpinner > 0 ? mEnableHeaderTranslationContent : mEnableFooterTranslationContent;
            content.setTranslationY(follow ? mSpinner : 0);
        }
        View header = headerView();
        // The header and footer always slide with the spinner; SmartRefreshLayout follows each
        // one's spinner style, which can instead keep it fixed behind the content or stretch it.
        if (header != null) header.setTranslationY(Math.max(mSpinner, 0));
        View footer = footerView();
        if (footer != null) footer.setTranslationY(Math.min(mSpinner, 0));
    }

    /** Moves header, content and footer to the given spinner and reports the movement. */
    protected void moveSpinner(int spinner, boolean isDragging) {
        int old = mSpinner;
        if (spinner == old) return;
        mSpinner = spinner;
        applyTranslations();
        if (mRefreshHeader != null && (spinner > 0 || old > 0)) {
            int offset = Math.max(spinner, 0), height = Math.max(mHeaderHeight, 1), max = (int) (height * mHeaderMaxDragRate);
            float percent = offset * 1f / height;
            mRefreshHeader.onMoving(isDragging, percent, offset, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, offset, height, max);
        }
        if (mRefreshFooter != null && (spinner < 0 || old < 0)) {
            int offset = Math.max(-spinner, 0), height = Math.max(mFooterHeight, 1), max = (int) (height * mFooterMaxDragRate);
            float percent = offset * 1f / height;
            mRefreshFooter.onMoving(isDragging, percent, offset, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, offset, height, max);
        }
    }

    /** Moves the spinner straight to the given value (no drag limit, no animation), as a drag would. */
    public void moveSpinnerInfinitely(float spinner) {
        stopAnimation(true);
        // SmartRefreshLayout damps a pull before it moves the spinner; here the value is applied
        // one to one.
        moveSpinner(Math.round(spinner), true);
    }

    /** Slides the spinner to target; end runs when it gets there (at once when not attached or not laid out). */
    protected void animateSpinner(int target, Runnable end) {
        stopAnimation(false);
        if (!isAttachedToWindow() || getHeight() == 0 || mSpinner == target) {
            moveSpinner(target, false);
            if (end != null) end.run();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimator == animation) moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animation) return;
                Runnable r = mAnimatorEnd;
                mAnimator = null;
                mAnimatorEnd = null;
                if (r != null) r.run();
            }
        });
        mAnimator = animator;
        mAnimatorEnd = end;
        mAnimatorTarget = target;
        animator.start();
    }

    private void stopAnimation(boolean runEnd) {
        ValueAnimator animator = mAnimator;
        Runnable end = mAnimatorEnd;
        mAnimator = null;
        mAnimatorEnd = null;
        if (animator != null) animator.cancel();
        if (runEnd && end != null) end.run();
    }

    // ---------------------------------------------------------------- state

    @Override
    public RefreshState getState() {
        return mState;
    }

    /** Changes the state and tells the header, the footer and the multi-purpose listener. */
    protected void setState(RefreshState state) {
        if (mState == state) return;
        RefreshState old = mState;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onStateChanged(this, old, state);
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    protected void startRefresh() {
        int height = mHeaderHeight, max = (int) (height * mHeaderMaxDragRate);
        setState(RefreshState.RefreshReleased);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderReleased(mRefreshHeader, height, max);
        }
        animateSpinner(height, null);
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, height, max);
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onRefresh(this);
        if (mRefreshListener == null && mMultiPurposeListener == null) finishRefresh(3000);
    }

    protected void startLoadMore() {
        int height = mFooterHeight, max = (int) (height * mFooterMaxDragRate);
        setState(RefreshState.LoadReleased);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onFooterReleased(mRefreshFooter, height, max);
        }
        animateSpinner(-height, null);
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, height, max);
            if (mMultiPurposeListener != null) mMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, height, max);
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onLoadMore(this);
        if (mLoadMoreListener == null && mMultiPurposeListener == null) finishLoadMore(2000);
    }

    /** State TwoLevelReleased; unless the two-level listener refuses, slides to the full height and ends in TwoLevel. */
    public void openTwoLevel(boolean withOnTwoLevelListener) {
        OnTwoLevelListener listener = mRefreshHeader instanceof TwoLevelHeader
                ? ((TwoLevelHeader) mRefreshHeader).getOnTwoLevelListener() : null;
        setState(RefreshState.TwoLevelReleased);
        if (withOnTwoLevelListener && listener != null && !listener.onTwoLevel(this)) {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
            return;
        }
        animateSpinner(getTwoLevelSpinner(), new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.TwoLevel);
            }
        });
    }

    /** The spinner at which the second floor is fully open: the layout's height. */
    protected int getTwoLevelSpinner() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    /** Closes the second floor: TwoLevelFinish, slide back to 0, then None. */
    public void finishTwoLevel() {
        if (mState != RefreshState.TwoLevel && mState != RefreshState.TwoLevelReleased) return;
        setState(RefreshState.TwoLevelFinish);
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    // ---------------------------------------------------------------- settings

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // The flag is stored, but nothing in this stub reads it, so a fling that reaches the end
        // of the content never bounces; in SmartRefreshLayout, where it is on by default, such a
        // fling briefly pulls the header or footer out.
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        applyTranslations();
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        applyTranslations();
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) mEnableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    // ---------------------------------------------------------------- auto refresh / load, finish

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** After delayed ms (posted on the main thread): Refreshing and onRefresh, if the state is still None. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This stub goes straight to RefreshReleased and Refreshing; SmartRefreshLayout
                // first animates the header being pulled down before it starts refreshing.
                if (mState == RefreshState.None) startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    /** After delayed ms (posted on the main thread): Loading and onLoadMore, if the state is still None. */
    @Override
    public boolean autoLoadMore(int delayed) {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) return false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) startLoadMore();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // SmartRefreshLayout's no-argument finish waits until the refresh has been shown for a
        // short minimum time; this stub posts the finish with no delay, so a quick reply closes
        // the header at once.
        return finishRefresh(0, true, Boolean.FALSE);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, Boolean.FALSE);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, Boolean.FALSE);
    }

    /**
     * After delayed ms (posted): if refreshing, RefreshFinish then None, and the header slides back;
     * a finished refresh clears the no-more-data state unless noMoreData is null.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
                    int wait = 0;
                    if (mRefreshHeader != null) {
                        wait = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                        if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                    }
                    setState(RefreshState.RefreshFinish);
                    // The state is None before the header's wait and slide back, so a new pull or
                    // auto refresh can start while the header still shows its result;
                    // SmartRefreshLayout stays in RefreshFinish until the header has slid back.
                    setState(RefreshState.None);
                    slideBackAfter(wait);
                    if (noMoreData == Boolean.FALSE) setNoMoreData(false);
                }
                if (noMoreData == Boolean.TRUE) setNoMoreData(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0, true, Boolean.TRUE);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** After delayed ms (posted): if loading, LoadFinish then None, and the footer slides back. */
    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) setNoMoreData(true);
                if (mState == RefreshState.Loading || mState == RefreshState.LoadReleased) {
                    int wait = 0;
                    if (mRefreshFooter != null) {
                        wait = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                        if (mMultiPurposeListener != null) mMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                    }
                    setState(RefreshState.LoadFinish);
                    setState(RefreshState.None);
                    slideBackAfter(wait);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private void slideBackAfter(int wait) {
        if (wait <= 0 || !isAttachedToWindow()) {
            animateSpinner(0, null);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && !mIsBeingDragged) animateSpinner(0, null);
            }
        }, wait);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private boolean isTwoLevelEnabled() {
        return mRefreshHeader instanceof TwoLevelHeader && ((TwoLevelHeader) mRefreshHeader).isEnableTwoLevel();
    }

    private boolean canPullDown() {
        return mEnableRefresh || mEnableOverScrollDrag || isTwoLevelEnabled();
    }

    private boolean canPullUp() {
        return mEnableLoadMore || mEnableOverScrollDrag;
    }

    /** A drag can only start from rest. */
    private boolean canStartDrag() {
        // SmartRefreshLayout lets the user drag the header again while it is refreshing; here any
        // state other than None, a spinner away from 0 or a running slide blocks a new pull.
        return isEnabled() && mState == RefreshState.None && mSpinner == 0 && mAnimator == null && (canPullDown() || canPullUp());
    }

    /**
     * Only raw touches start a pull here, and this stub takes no part in nested scrolling;
     * SmartRefreshLayout is a nested-scrolling parent and child, so it can also take over a scroll
     * or a fling handed up by a nested child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mIsBeingDragged = false;
            mDisallowIntercept = false;
            boolean handled = super.dispatchTouchEvent(e);
            return handled || canStartDrag();
        }
        if (!mIsBeingDragged) {
            if (action == MotionEvent.ACTION_MOVE && !mDisallowIntercept && canStartDrag()) {
                float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean down = dy > 0;
                    if (down ? canPullDown() && !canContentScroll(-1) : canPullUp() && !canContentScroll(1)) {
                        mIsBeingDragged = true;
                        mDragDown = down;
                        mDragStartY = mDownY + (down ? mTouchSlop : -mTouchSlop);
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
            }
            if (!mIsBeingDragged) return super.dispatchTouchEvent(e);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float pulled = (e.getY() - mDragStartY) * DRAG_RATE;
                // Half the finger movement is used, cut off at the max drag rate times the edge
                // height: with a 60 dp header and rate 2.5, 300 dp of finger travel gives 150 dp,
                // the limit. SmartRefreshLayout damps the pull instead, so it only nears that
                // limit.
                int spinner = mDragDown
                        ? (int) Math.max(0, Math.min(pulled, mHeaderHeight * mHeaderMaxDragRate))
                        : (int) Math.min(0, Math.max(pulled, -mFooterHeight * mFooterMaxDragRate));
                moveSpinner(spinner, true);
                updateDragState();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                releaseDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void updateDragState() {
        if (mSpinner > 0) {
            if (isTwoLevelEnabled() && mSpinner >= mHeaderHeight * ((TwoLevelHeader) mRefreshHeader).getFloorRate()) {
                setState(RefreshState.ReleaseToTwoLevel);
            } else if (mEnableRefresh && mSpinner >= mHeaderHeight) {
                setState(RefreshState.ReleaseToRefresh);
            } else {
                setState(RefreshState.PullDownToRefresh);
            }
        } else if (mSpinner < 0) {
            if (mEnableLoadMore && !mNoMoreData && -mSpinner >= mFooterHeight) {
                setState(RefreshState.ReleaseToLoad);
            } else {
                setState(RefreshState.PullUpToLoad);
            }
        }
    }

    private void releaseDrag() {
        switch (mState) {
            case ReleaseToTwoLevel:
                openTwoLevel(true);
                break;
            case ReleaseToRefresh:
                startRefresh();
                break;
            case ReleaseToLoad:
                startLoadMore();
                break;
            default:
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
                break;
        }
    }

    /** Whether the scrollable view under the down point can still scroll in direction (-1 up, 1 down). */
    private boolean canContentScroll(int direction) {
        View content = findContent();
        if (content == null) return false;
        return canScroll(content, mDownX - content.getLeft() - content.getTranslationX(),
                mDownY - content.getTop() - content.getTranslationY(), direction);
    }

    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first visible scrolling view (list, recycler, scroll view, web view) in the content. */
    private static View findScrollTarget(View view) {
        if (view == null || view.getVisibility() != VISIBLE) return null;
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = findScrollTarget(group.getChildAt(i));
                if (target != null) return target;
            }
        }
        return null;
    }
}
