// The footer of the second floor's lower layer: a drag handle whose text asks to pull up, then to release, to go back to the first floor.
package com.fenralia.app.view.twolevel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.StateTextFooter;

public class XTwoLevelFooter extends StateTextFooter {
    /** Past this many footer heights the release goes back (the same 1.5 as the second-floor handler). */
    protected float backRate = 1.5f;
    protected String textBack = "上滑返回首页";
    protected String textReleaseBack = "释放返回首页";

    public XTwoLevelFooter(Context context) {
        this(context, null);
    }

    public XTwoLevelFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        mTitleText.setText(textBack);
    }

    /** The footer is only a handle: "no more data" does not change its text. */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return true;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the offset over the footer height: 90px on a 60px footer is 1.5, still the
        // pull text; further, the release text.
        if (isDragging) mTitleText.setText(percent > backRate ? textReleaseBack : textBack);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // No delay: the layout closes at once, with no finish text.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Reset on None so the next drag starts with the pull text, not the release one.
        if (newState == RefreshState.None) mTitleText.setText(textBack);
    }
}
