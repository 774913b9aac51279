// Stand-in for SmartRefreshLayout: a plain 60dp footer with one centred line of text that follows the load-more state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class StateTextFooter extends InternalAbstract implements RefreshFooter {
    public String textPulling = "上拉加载更多";
    public String textRelease = "释放立即加载";
    public String textLoading = "正在加载...";
    public String textFinish = "加载完成";
    public String textFailed = "加载失败";
    public String textNothing = "没有更多数据了";

    protected final TextView mTitleText;
    protected boolean mNoMoreData;

    public StateTextFooter(Context context) {
        this(context, null);
    }

    public StateTextFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(60));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText(textPulling);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public StateTextFooter setTextColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        super.setPrimaryColors(colors);
        if (colors != null && colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? textNothing : textPulling);
        return true;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) mTitleText.setText(success ? textFinish : textFailed);
        return mNoMoreData ? 0 : 300;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case PullUpToLoad: mTitleText.setText(textPulling); break;
            case ReleaseToLoad: mTitleText.setText(textRelease); break;
            case LoadReleased:
            case Loading: mTitleText.setText(textLoading); break;
            default: break;
        }
    }
}
