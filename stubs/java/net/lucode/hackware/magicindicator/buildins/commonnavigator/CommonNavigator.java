// Stand-in for MagicIndicator: a scrollable tab strip built from a CommonNavigatorAdapter, with the indicator drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /** Holds the indicator (first, so it is drawn under) and the title container. */
    private final FrameLayout mContent;
    /** Persistent across rebuilds so divider/gravity settings made by callers are kept. */
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private HorizontalScrollView mScrollView;

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private boolean mSkimOver;
    private boolean mSmoothScroll = true;
    private boolean mFollowTouch = true;
    private boolean mBuilt;

    private int mTotalCount;
    private int mCurrentIndex;
    private int mLastIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mScrollPosition;
    private float mScrollOffset;
    private float mLastScrollValue;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mIndicatorContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachContent();
    }

    // ---- configuration ----

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mObserver);
            } catch (IllegalStateException ignored) {
                // was not registered
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** In adjust mode the titles share the full width and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode == adjustMode) {
            return;
        }
        mAdjustMode = adjustMode;
        // The content moves between the scroller and the plain container at once, and the titles
        // are rebuilt if an adapter is set; in the library the flag only takes effect when the
        // navigator next initialises.
        attachContent();
        if (mBuilt) {
            rebuild();
        }
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /** Fraction of the navigator width at which the selected title's centre is kept while scrolling. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    /** When false, titles passed over during a multi-page jump get no enter/leave transitions. */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public boolean isSmoothScroll() {
        return mSmoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public boolean isFollowTouch() {
        return mFollowTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    // ---- accessors ----

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    // ---- IPagerNavigator ----

    @Override
    public void onAttachToMagicIndicator() {
        // Titles are built only on the first attach, whereas the library's navigator rebuilds them
        // on every attach.
        if (!mBuilt) {
            rebuild();
        }
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float value = position + positionOffset;
        boolean leftToRight = value >= mLastScrollValue;
        mLastScrollValue = value;
        dispatchTransitions(position, positionOffset, leftToRight);
        if (mFollowTouch || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToPosition(position, positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTotalCount > 0) {
            position = Math.max(0, Math.min(position, mTotalCount - 1));
        }
        mLastIndex = mCurrentIndex;
        mCurrentIndex = position;
        dispatchSelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // not driven by a swipe (direct call or a jump without animation): settle right here
            mScrollPosition = position;
            mScrollOffset = 0f;
            mLastScrollValue = position;
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, 0f, 0);
            }
            dispatchTransitions(position, 0f, true);
            scrollToPosition(position, 0f, mSmoothScroll);
        } else if (!mFollowTouch) {
            scrollToPosition(position, 0f, mSmoothScroll);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastIndex = mCurrentIndex;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    // ---- building ----

    /** Puts the content either in a horizontal scroller or (adjust mode) directly in this view. */
    private void attachContent() {
        ViewGroup oldParent = (ViewGroup) mContent.getParent();
        if (oldParent != null) {
            oldParent.removeView(mContent);
        }
        removeAllViews();
        if (mAdjustMode) {
            mScrollView = null;
            addView(mContent, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // fills the viewport when titles are narrower, so gravity on the title container works
            mScrollView.setFillViewport(true);
            mScrollView.addView(mContent, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mIndicator = null;
        mPositionDataList.clear();
        mTotalCount = 0;
        if (mAdapter == null) {
            mBuilt = false;
            return;
        }
        mBuilt = true;
        Context context = getContext();
        int count = Math.max(0, mAdapter.getCount());
        mTotalCount = count;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                // keep indexes aligned with the adapter even if a title is not a view
                mTitleContainer.addView(new View(context), newTitleParams(context, i));
                continue;
            }
            View view = (View) title;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mTitleContainer.addView(view, newTitleParams(context, i));
        }
        IPagerIndicator indicator = mAdapter.getIndicator(context);
        mIndicator = indicator;
        if (indicator instanceof View) {
            View view = (View) indicator;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mIndicatorContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        } else {
            mCurrentIndex = 0;
        }
        mLastIndex = mCurrentIndex;
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE || mScrollPosition >= count) {
            mScrollPosition = mCurrentIndex;
            mScrollOffset = 0f;
        }
        dispatchSelection();
        dispatchTransitions(mScrollPosition, mScrollOffset, true);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, 0);
        }
        requestLayout();
    }

    private LinearLayout.LayoutParams newTitleParams(Context context, int index) {
        LinearLayout.LayoutParams lp;
        if (mAdjustMode) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = mAdapter.getTitleWeight(context, index);
        } else {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    // ---- title state ----

    private void dispatchSelection() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) {
                continue;
            }
            if (i == mCurrentIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void dispatchTransitions(int position, float offset, boolean leftToRight) {
        int count = mTitleContainer.getChildCount();
        if (count == 0) {
            return;
        }
        if (!mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING
                && Math.abs(mCurrentIndex - mLastIndex) > 1) {
            // a jump over several pages: titles keep their selected/deselected state
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onLeave(i, count, offset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, offset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
    }

    // ---- layout / positions ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computePositions();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, 0);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToPosition(mCurrentIndex, 0f, false);
        }
    }

    private void computePositions() {
        mPositionDataList.clear();
        int baseX = mTitleContainer.getLeft();
        int baseY = mTitleContainer.getTop();
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = baseX + child.getLeft();
            data.mTop = baseY + child.getTop();
            data.mRight = baseX + child.getRight();
            data.mBottom = baseY + child.getBottom();
            // Content edges here are the child's box minus its padding, narrowed for a TextView to
            // its measured text centred in that box. The library instead asks titles that
            // implement IMeasurablePagerTitleView for their content edges and uses the whole child
            // box for all other titles.
            int innerLeft = data.mLeft + child.getPaddingLeft();
            int innerTop = data.mTop + child.getPaddingTop();
            int innerRight = Math.max(innerLeft, data.mRight - child.getPaddingRight());
            int innerBottom = Math.max(innerTop, data.mBottom - child.getPaddingBottom());
            data.mContentLeft = innerLeft;
            data.mContentTop = innerTop;
            data.mContentRight = innerRight;
            data.mContentBottom = innerBottom;
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                CharSequence text = tv.getText();
                if (text != null && text.length() > 0) {
                    Paint paint = tv.getPaint();
                    int textWidth = (int) Math.min(paint.measureText(text, 0, text.length()),
                            innerRight - innerLeft);
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    int textHeight = (int) Math.min(fm.descent - fm.ascent, innerBottom - innerTop);
                    data.mContentLeft = innerLeft + (innerRight - innerLeft - textWidth) / 2;
                    data.mContentRight = data.mContentLeft + textWidth;
                    data.mContentTop = innerTop + (innerBottom - innerTop - textHeight) / 2;
                    data.mContentBottom = data.mContentTop + textHeight;
                }
            }
            mPositionDataList.add(data);
        }
    }

    private void scrollToPosition(int position, float offset, boolean smooth) {
        HorizontalScrollView scrollView = mScrollView;
        if (scrollView == null || mPositionDataList.isEmpty() || scrollView.getWidth() == 0) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        int p = Math.max(0, Math.min(position, last));
        int n = Math.min(p + 1, last);
        float center = mPositionDataList.get(p).horizontalCenter();
        center += (mPositionDataList.get(n).horizontalCenter() - center) * offset;
        int target = Math.max(0, (int) (center - scrollView.getWidth() * mScrollPivotX));
        if (smooth) {
            scrollView.smoothScrollTo(target, 0);
        } else {
            scrollView.scrollTo(target, 0);
        }
    }
}
