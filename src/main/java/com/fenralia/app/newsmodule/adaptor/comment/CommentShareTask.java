package com.fenralia.app.newsmodule.adaptor.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;

/**
 * Shares a comment: the card shows it, then as a poster it stays on the screen; otherwise the
 * comment and the article's link go to the system's share sheet.
 */
public class CommentShareTask {
    public CommentShareTask(Context context, ShareViewHolder holder, ShareCommentItem item, boolean poster) {
        holder.bind(item);
        if (poster) {
            holder.layer.setVisibility(View.VISIBLE);
            // A poster shares nothing through an intent; it only shows the card layer.
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.title);
        // String concatenation writes any null field as "null".
        send.putExtra(Intent.EXTRA_TEXT, item.userName + ": " + item.comment + "\n" + item.title + " " + item.url);
        Intent chooser = Intent.createChooser(send, item.title);
        // Outside an activity, starting the chooser needs a new task or startActivity throws.
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
