/*
 * Holds the views of the comment-share layer, each looked up once by id. bind fills them from a
 * ShareCommentItem but does not make the layer visible; showing it is left to the caller.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;

/**
 * The comment card of a comment screen (its commentShareLayer): the comment as it is shared. A tap
 * on it closes it.
 */
public class ShareViewHolder {
    public final View layer;
    final TextView title, content, userName, date;
    final ImageView avatar;

    public ShareViewHolder(View layer) {
        this.layer = layer;
        title = layer.findViewById(R.id.shareTitle);
        content = layer.findViewById(R.id.shareContent);
        userName = layer.findViewById(R.id.shareUserName);
        date = layer.findViewById(R.id.shareDate);
        avatar = layer.findViewById(R.id.shareAvatar);
        // GONE also frees the layer's space in the layout until it is shown again.
        layer.setOnClickListener(v -> layer.setVisibility(View.GONE));
    }

    public void bind(ShareCommentItem item) {
        title.setText(item.title);
        content.setText(item.comment);
        userName.setText(item.userName);
        date.setText(item.date);
        // The avatar loads by URL through GlideUtils, while the text fields are set at once.
        GlideUtils.loadUrl(item.userIcon, avatar);
    }
}
