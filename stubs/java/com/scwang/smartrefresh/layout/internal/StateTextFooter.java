// Stand-in for SmartRefreshLayout: a plain 60dp footer with one centred line of text that follows the load-more state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class StateTextFooter extends StateTextView implements RefreshFooter {
    public String textPulling = "上拉加载更多";
    public String textRelease = "释放立即加载";
    public String textLoading = "正在加载...";
    public String textFinish = "加载完成";
    public String textFailed = "加载失败";
    public String textNothing = "没有更多数据了";

    protected boolean mNoMoreData;

    public StateTextFooter(Context context) {
        this(context, null);
    }

    public StateTextFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多");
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
