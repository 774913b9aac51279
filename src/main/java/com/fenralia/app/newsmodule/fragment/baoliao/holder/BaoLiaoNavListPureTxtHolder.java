/*
 * Binds the text part of a feed tip and is the base that the media holders extend: they call
 * updateData through super first, then fill their own views. The shared video player is only
 * stored here for subclasses; this class does not use it.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

/**
 * A tip of the feed with text only: who sent it and when, its title and the "more" button.
 */
public class BaoLiaoNavListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoNavListAdapter.IBaoLiaoListHolder {
    /**
     * Public so code that holds the holder can reach the button; this class sets no listener on
     * it.
     */
    public final View moreIcon;
    public final TextView baoniaobiaoti;
    protected final TextView name;
    protected final TextView time;
    protected BaoLiaoVideoListPlayerUtil videoListPlayerUtil;

    public BaoLiaoNavListPureTxtHolder(@NonNull View itemView) {
        super(itemView);
        moreIcon = itemView.findViewById(R.id.baoniao_more);
        baoniaobiaoti = itemView.findViewById(R.id.baoniaobiaoti);
        name = itemView.findViewById(R.id.baoniao_name);
        time = itemView.findViewById(R.id.baoniao_time);
    }

    public void setVideoListPlayerUtil(BaoLiaoVideoListPlayerUtil videoListPlayerUtil) {
        this.videoListPlayerUtil = videoListPlayerUtil;
    }

    @Override
    public void updateData(BaoNiaoListItem item) {
        // A null title falls back to the tip's content; an empty title is kept as it is.
        baoniaobiaoti.setText(item.getTitle() != null ? item.getTitle() : item.content);
        name.setText(item.getNickname());
        time.setText(item.created_at);
    }
}
