// Stand-in for SmartRefreshLayout: a plain 60dp header with one centred line of text that follows the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class StateTextHeader extends InternalAbstract implements RefreshHeader {
    public String textPulling = "下拉刷新";
    public String textRelease = "释放立即刷新";
    public String textTwoLevel = "释放进入二楼";
    public String textRefreshing = "正在刷新...";
    public String textFinish = "刷新完成";
    public String textFailed = "刷新失败";

    protected final TextView mTitleText;

    public StateTextHeader(Context context) {
        this(context, null);
    }

    public StateTextHeader(Context context, AttributeSet attrs) {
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

    public StateTextHeader setTextColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        super.setPrimaryColors(colors);
        if (colors != null && colors.length > 1) setTextColor(colors[1]);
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
