package com.torvarex.project.shanshipin.widget;

/** What PagesnapLayoutManager reports: the pages set up, a page left, and the page snapped to (isBottom: the last). */
public interface OnViewPagerListener {
    void onInitComplete();

    /**
     * position is the page released; isNext tells the direction of the move.
     */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
