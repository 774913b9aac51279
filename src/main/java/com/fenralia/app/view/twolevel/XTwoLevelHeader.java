// The app's second-floor header: a TwoLevelHeader, plus SecondFloorHeader, the inner header whose "back" bar shows while the second floor is open.
package com.fenralia.app.view.twolevel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.internal.StateTextHeader;

public class XTwoLevelHeader extends TwoLevelHeader {

    public XTwoLevelHeader(Context context) {
        super(context);
    }

    public XTwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inner header of the second-floor style: the state text while pulling and, over it while the
     * second floor is open, a "back" bar. The bar carries the id secondFloorIconLayer when the app's
     * resources define it, so callers find it with findViewById and close the floor on its click.
     */
    public static class SecondFloorHeader extends StateTextHeader {
        private final FrameLayout iconLayer;

        public SecondFloorHeader(Context context) {
            this(context, null);
        }

        public SecondFloorHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Set before any drag; shown once the pull reaches the second-floor stage.
            textTwoLevel = "释放进入二楼";
            iconLayer = new FrameLayout(context);
            // getIdentifier gives 0 when the resource is absent; a generated id then keeps views
            // distinct, but no caller can find the bar by name.
            int id = getResources().getIdentifier("secondFloorIconLayer", "id", context.getPackageName());
            iconLayer.setId(id != 0 ? id : View.generateViewId());
            iconLayer.setBackgroundColor(Color.WHITE);
            // Clickable, so taps on the bar are consumed rather than reaching the views under it.
            iconLayer.setClickable(true);
            TextView back = new TextView(context);
            back.setText("︿ 返回首页");
            back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            back.setTextColor(0xff333333);
            iconLayer.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Hidden until the state becomes TwoLevel.
            iconLayer.setVisibility(GONE);
            // Added last, so it draws over the state text and covers the whole header.
            addView(iconLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        /** The "back" bar shown while the second floor is open. */
        public View getIconLayer() {
            return iconLayer;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            // Super first, so the text it sets can be overwritten below.
            super.onStateChanged(refreshLayout, oldState, newState);
            if (newState == RefreshState.TwoLevel) {
                iconLayer.setVisibility(VISIBLE);
            } else if (newState == RefreshState.TwoLevelFinish || newState == RefreshState.None) {
                iconLayer.setVisibility(GONE);
                // Leaves the pulling text so the next pull does not open with the two-level text.
                mTitleText.setText(textPulling);
            }
        }
    }
}
