// Stand-in for SmartRefreshLayout: a plain 60dp header with one centred line of text that follows the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class StateTextHeader extends StateTextView implements RefreshHeader {
    public String textPulling = "下拉刷新";
    public String textRelease = "释放立即刷新";
    public String textTwoLevel = "释放进入二楼";
    public String textRefreshing = "正在刷新...";
    public String textFinish = "刷新完成";
    public String textFailed = "刷新失败";

    public StateTextHeader(Context context) {
        this(context, null);
    }

    public StateTextHeader(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉刷新");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? textFinish : textFailed);
        return 300;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh: mTitleText.setText(textPulling); break;
            case ReleaseToRefresh: mTitleText.setText(textRelease); break;
            case ReleaseToTwoLevel: mTitleText.setText(textTwoLevel); break;
            case RefreshReleased:
            case Refreshing: mTitleText.setText(textRefreshing); break;
            default: break;
        }
    }
}
