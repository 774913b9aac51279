package com.ixnevex.newsmodule.activity.microlive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.ixnevex.newsmodule.R;

/**
 * A detail screen run by a presenter (createPresenter, started with the article once the screen is
 * built) with the detail's bottom bar in its layout: "let me say", the comments with their count,
 * collect and like; "more" in the title bar shares.
 */
public abstract class BasePresenterActivity<P extends BasePresenterActivity.Presenter> extends HandleDataCollectActivity {
    /** What the screen asks of its presenter. */
    public interface Presenter {
        void start(ArticleItem item);

        void destory();
    }

    protected P presenter;
    protected TextView mTitlebar_name;
    protected View commentRelativeView;
    protected BadgeView commentBadgeView;
    protected ImageView bottomCollectionBtn;
    protected LikeBadgeView likeBadgeView;
    /** The detail's icons from the server's style; none is configured, so the app's own show. */
    protected NewsDetailStyleConfig newsDetailStyleConfig = new NewsDetailStyleConfig();

    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // These ids must be in the layout set by the parent's onCreate; a missing one is null and
        // the listeners below throw.
        commentRelativeView = findViewById(R.id.comment_relative);
        commentBadgeView = findViewById(R.id.comment_badge);
        bottomCollectionBtn = findViewById(R.id.collection_btn);
        likeBadgeView = findViewById(R.id.like_badge);
        findViewById(R.id.let_me_say).setOnClickListener(v -> onLetMeSayClick());
        commentBadgeView.setOnClickListener(v -> onCommentClick());
        bottomCollectionBtn.setOnClickListener(v -> onCollectClick());
        likeBadgeView.setOnClickListener(v -> onLikeClick());
        // The title bar's "more" slot becomes the share button.
        setMoreText(getString(R.string.share));
        mTitlebar_MoreContainer.setOnClickListener(v -> onShareClick());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Started here, after the whole onCreate chain, so views a subclass finds after
        // super.onCreate exist before the presenter calls back.
        if (presenter != null) presenter.start(articleItem);
    }

    /**
     * The click hooks do nothing by default; subclasses override those they use.
     */
    protected void onCommentClick() {
    }

    protected void onShareClick() {
    }

    protected void onCollectClick() {
    }

    protected void onLetMeSayClick() {
    }

    protected void onLikeClick() {
    }

    /** Comments allowed: "let me say" and the comment count show. */
    protected void showCommentRelativeView(boolean show) {
        commentRelativeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showCommentButtonWithConfig(boolean show) {
        commentBadgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showLikeButtonWithConfig(boolean show) {
        likeBadgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The item takes comments unless its isComment is "0". */
    protected boolean isShowComment(ArticleItem item) {
        // A null item shows no comments; a null isComment shows them.
        return item != null && !"0".equals(item.getIsComment());
    }

    public static class NewsDetailStyleConfig {
        /**
         * Never null, so callers can chain getShowIcon() without a check.
         */
        private final ShowIcon showIcon = new ShowIcon();

        public ShowIcon getShowIcon() {
            return showIcon;
        }
    }

    /** Icon addresses of the bottom bar; null: the app's drawable. */
    public static class ShowIcon {
        public String collection_button_on_icon;
        public String collection_button_un_icon;
    }
}
