package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import com.fenralia.app.reslib.R;

/**
 * The like entry: the like icon with the like count. Selected means liked; with needNewIcon (the
 * default) it shows its own icon for each state, else the icon that the caller set (a state
 * drawable) stays.
 */
public class LikeBadgeView extends BadgeView implements com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate {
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

    /** The article whose likes this shows (a detail's like button). */
    private com.fenralia.app.model.news.ArticleItem articleItem;

    public void setArticleItem(com.fenralia.app.model.news.ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /** Shows the article's like state and count (none at 0). */
    public void setLikeNum(com.fenralia.app.model.news.ArticleItem item) {
        setSelected(item.getIsSupport() == 1);
        updateLikesNum((int) item.getSupportCount());
    }

    public void updateLikesNum(int count) {
        setBadgeText(count > 0 ? String.valueOf(count) : "");
        showBadgeText(count > 0);
    }

    public void updateLikesFault(Object reciver) {
    }

    /** A like or its taking back went through: the state flips, the count is the server's. */
    public void updateLikesSuccess(com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke.AddLikeDataReciver reciver) {
        if (!reciver.state) return;
        boolean liked = !isSelected();
        setSelected(liked);
        if (articleItem != null) {
            articleItem.setIsSupport(liked ? 1 : 0);
            articleItem.setSupportCount(reciver.supportCount);
        }
        updateLikesNum((int) reciver.supportCount);
    }
}
