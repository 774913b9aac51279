package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import com.fenralia.app.reslib.R;

/**
 * The like entry: the like icon with the like count. Selected means liked; with needNewIcon (the
 * default) it shows its own icon for each state, else the icon that the caller set (a state
 * drawable) stays.
 */
public class LikeBadgeView extends BadgeView {
    private boolean needNewIcon = true;

    public LikeBadgeView(Context context) {
        this(context, null);
    }

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (badgeImageView.getDrawable() == null) badgeImageView.setImageResource(R.drawable.common_like_no);
    }

    public boolean getNeedNewIcon() {
        return needNewIcon;
    }

    public void setNeedNewIcon(boolean needNewIcon) {
        this.needNewIcon = needNewIcon;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (needNewIcon && badgeImageView != null) {
            badgeImageView.setImageResource(selected ? R.drawable.common_like_yes : R.drawable.common_like_no);
        }
    }
}
