/*
 * Shows an article's video details under the player and forwards the user's taps. Setters may
 * arrive before or after the view exists: each stores its value and calls show, which does nothing
 * until the views are bound, so onCreateView's own show call applies whatever came first. Like and
 * share post empty messages to a handler the owning screen sets. Collecting goes through a
 * CollectionController that onCreateView rebuilds for the current item, reporting back through the
 * CollectStatusListener callbacks.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.utils.CollectionController;

/**
 * Below the video: its title, reads and summary, and the entries for comments, like and share.
 * Like and share go to the screen's handler (messages 2 and 0); collect goes to the collectionController.
 */
public class VideoVodDetailFragment extends Fragment implements CollectionController.CollectStatusListener {
    /**
     * Set by the owning screen; while it is null, like and share taps do nothing.
     */
    public Handler handler;
    /**
     * Built empty at first so a video player can be attached before the view exists; onCreateView
     * reads that player back and moves it into the controller it builds.
     */
    public CollectionController collectionController = new CollectionController();
    private ArticleItem articleItem;
    private String htmlContent;
    /**
     * Below zero hides the reads text; it stays hidden until setVideoReades gives zero or more.
     */
    private int reads = -1;
    private TextView title, readsText, summary, comment, collectionLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_vod_detail, container, false);
        title = view.findViewById(R.id.vodTitle);
        readsText = view.findViewById(R.id.vodReads);
        summary = view.findViewById(R.id.vodSummary);
        comment = view.findViewById(R.id.vodComment);
        collectionLabel = view.findViewById(R.id.vodCollection);
        view.findViewById(R.id.vodLike).setOnClickListener(v -> send(2));
        view.findViewById(R.id.vodShare).setOnClickListener(v -> send(0));
        comment.setOnClickListener(v -> startActivity(new Intent(getActivity(), XCommentActivity.class).putExtra("data", articleItem)));
        // An item given through setArticleItem before the view is built takes priority over the
        // "data" argument.
        if (articleItem == null && getArguments() != null) articleItem = getArguments().getParcelable("data");
        // The player must be read before the next line replaces the controller, or it would be
        // lost.
        com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer player = collectionController.getVideoPlayer();
        collectionController = new CollectionController(getActivity(), getArguments() == null ? null : getArguments().getParcelable("catalog"), articleItem, this);
        collectionController.setVideoPlayer(player);
        collectionLabel.setOnClickListener(v -> collectionController.collection());
        // Collection state is only asked for when there is an item to ask about.
        if (articleItem != null) collectionController.checkCollection();
        show();
        return view;
    }

    private void send(int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }

    private void show() {
        if (title == null || articleItem == null || !isAdded()) return; // nothing once the screen is gone
        title.setText(articleItem.getTitle());
        // The summary wins; the HTML content is the fallback. For example, an empty summary with
        // htmlContent "<p>a</p>" shows the rendered "a".
        String text = !TextUtils.isEmpty(articleItem.getSummary()) ? articleItem.getSummary() : htmlContent;
        summary.setText(TextUtils.isEmpty(text) ? "" : android.text.Html.fromHtml(text));
        readsText.setVisibility(reads < 0 ? View.GONE : View.VISIBLE);
        // The text is filled even while hidden, so it is ready once reads becomes zero or more.
        readsText.setText(getString(R.string.vod_reads, reads));
        decideLetmeSayVisible();
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
        show();
    }

    public void setHtmlContent(String content) {
        htmlContent = content;
        show();
    }

    public void setVideoReades(int reads) {
        this.reads = reads;
        show();
    }

    /** The comments entry shows unless the article's switches turn comments off. */
    public void decideLetmeSayVisible() {
        if (comment == null || articleItem == null) return;
        // With no switch object, comments stay visible.
        boolean off = articleItem.mShowSwitch != null && !articleItem.mShowSwitch.allowShowComment;
        comment.setVisibility(off ? View.GONE : View.VISIBLE);
    }

    /** The collect entry shows again under the video (after full screen). */
    public void showCollectionLabel() {
        if (collectionLabel != null) collectionLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectionStatus(boolean collection) {
        // Switches the label between the collected and the not-collected string.
        collectionLabel.setText(collection ? R.string.vod_collected : R.string.vod_collection);
    }

    @Override
    public void onCollectionOk(boolean isCollect, String message) {
        // A successful request shows the new state.
        onCollectionStatus(isCollect);
    }

    /**
     * On failure the label keeps its previous state.
     */
    @Override
    public void onCollectionErr(String message) {
    }
}
