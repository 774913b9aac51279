// Stand-in for SmartRefreshLayout: the calls a refresh layout makes on its header and footer views.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    /** The view that the layout adds above (header) or below (footer) its content. */
    View getView();

    /** colors[0] is the background, colors[1] (if given) the text / accent colour. */
    void setPrimaryColors(int... colors);

    /** Called on every spinner change; offset is the visible height, percent = offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The finger was released past the trigger height: refresh / load is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing / loading has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing / loading ended; returns how many ms to keep showing before sliding back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
