package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/** A tap on a list row's play icon: the row, the player's container in it, and its item. */
public interface PlayClickListener {
    /**
     * container is the part of rootView that the player is put into for this row.
     */
    void onPlayIcoClick(View rootView, ViewGroup container, ArticleItem item);
}
