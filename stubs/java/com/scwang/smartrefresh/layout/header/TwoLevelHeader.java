// Stand-in for SmartRefreshLayout: a header that wraps a normal refresh header and, pulled past floorRate x its height, opens a "second floor".
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Wraps an inner refresh header and forwards each callback to it. The inner header is the first
 * RefreshHeader child found after inflation, or one set later, which is placed at the bottom of
 * this layout. onFinish gives 0 when there is no inner header. Open and finish calls go to a
 * parent SmartRefreshLayout and do nothing when there is none.
 */
public class TwoLevelHeader extends InternalAbstract implements RefreshHeader {
    protected RefreshHeader mRefreshHeader;
    protected float mFloorRate = 1.9f;
    protected boolean mEnableTwoLevel = true;
    protected OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mRefreshHeader == null; i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) mRefreshHeader = (RefreshHeader) child;
        }
    }

    public TwoLevelHeader setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Puts the normal refresh header inside, at the bottom; state and movement calls are passed on to it. */
    public TwoLevelHeader setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (header != null) {
            View view = header.getView();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
            LayoutParams lp = new LayoutParams(width, height);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(view, lp);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    /** The header opens the second floor when pulled to floorRate x its height. */
    public TwoLevelHeader setFloorRate(float rate) {
        mFloorRate = rate;
        return this;
    }

    public float getFloorRate() {
        return mFloorRate;
    }

    public TwoLevelHeader setEnableTwoLevel(boolean enabled) {
        mEnableTwoLevel = enabled;
        return this;
    }

    public boolean isEnableTwoLevel() {
        return mEnableTwoLevel;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        mTwoLevelListener = listener;
        return this;
    }

    public OnTwoLevelListener getOnTwoLevelListener() {
        return mTwoLevelListener;
    }

    /** Opens the second floor as if the user had released it there. */
    public TwoLevelHeader openTwoLevel(boolean withOnTwoLevelListener) {
        SmartRefreshLayout layout = findLayout();
        if (layout != null) layout.openTwoLevel(withOnTwoLevelListener);
        return this;
    }

    /** Closes the second floor: state TwoLevelFinish, the spinner slides back to 0, then None. */
    public TwoLevelHeader finishTwoLevel() {
        SmartRefreshLayout layout = findLayout();
        if (layout != null) layout.finishTwoLevel();
        return this;
    }

    protected SmartRefreshLayout findLayout() {
        ViewParent parent = getParent();
        return parent instanceof SmartRefreshLayout ? (SmartRefreshLayout) parent : null;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mRefreshHeader != null) mRefreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mRefreshHeader != null) mRefreshHeader.onReleased(refreshLayout, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mRefreshHeader != null ? mRefreshHeader.onFinish(refreshLayout, success) : 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // This only forwards the state. On TwoLevelReleased, the library's header also asks
        // mTwoLevelListener whether the second floor may open, which this stub never does.
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(refreshLayout, oldState, newState);
    }
}
