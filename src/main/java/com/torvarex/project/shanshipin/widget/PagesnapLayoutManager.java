/*
 * Pages a RecyclerView one item at a time and reports which item the scroll settled on. When the
 * layout manager is attached to a RecyclerView, it registers itself as a child attach listener and
 * hooks its PagerSnapHelper into the view, so flings snap to a single page. When scrolling goes
 * idle, it asks the snap helper for the settled view, turns that view into an adapter position,
 * and passes the position to the listener.
 */
package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PagesnapLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Created by each constructor, but only attached to a RecyclerView in onAttachedToWindow.
     */
    public PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private int mDrift;



    public PagesnapLayoutManager(Context context) {
        super(context);

        mPagerSnapHelper = new PagerSnapHelper();
    }

    public PagesnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has a
        // fling listener. The exception is caught and printed here so that
        // super.onAttachedToWindow still runs.
        try {
            view.addOnChildAttachStateChangeListener(this);
            mPagerSnapHelper.attachToRecyclerView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachedToWindow(view);
    }


    public void setOnViewPagerListener(OnViewPagerListener mOnViewPagerListener) {
        this.mOnViewPagerListener = mOnViewPagerListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Only the idle state is handled, so the listener fires once per settled scroll,
                // not on every scroll frame.
                View snapView = mPagerSnapHelper.findSnapView(this);
                int position = getPosition(snapView);
                if (null != mOnViewPagerListener) {
                    // The second argument is true only for the final adapter item; with 10 items,
                    // it is true at position 9.
                    mOnViewPagerListener.onPageSelected(
                            position,
                            position == getItemCount() - 1);
                }
                break;
        }
        super.onScrollStateChanged(state);
    }
}
