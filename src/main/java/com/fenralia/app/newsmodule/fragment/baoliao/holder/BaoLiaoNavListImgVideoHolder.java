/*
 * Binds a feed tip with media. The parent holder fills the text, then the item's media list goes
 * into a grid driven by a BaoLiaoDetailAdapter. The column count comes from the media count given
 * to the constructor and stays fixed for the holder's life. The feed's shared video player is
 * handed on to the grid adapter as well.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;

/**
 * A tip of the feed with images or videos: its media grid (BaoLiaoDetailAdapter), whose columns
 * follow the media count; a lone video plays in the feed's shared player.
 */
public class BaoLiaoNavListImgVideoHolder extends BaoLiaoNavListPureTxtHolder {
    public final RecyclerView mediaGrid;
    public final BaoLiaoDetailAdapter mediaAdapter;

    public BaoLiaoNavListImgVideoHolder(@NonNull View itemView, int count) {
        super(itemView);
        mediaGrid = itemView.findViewById(R.id.baoniao_media_grid);
        // GridLayoutSpanCountUtils maps the media count to a column count. The adapter is given
        // the same span, so the adapter and the layout manager agree on the columns.
        int span = GridLayoutSpanCountUtils.getSpanCount(count);
        mediaGrid.setLayoutManager(new GridLayoutManager(itemView.getContext(), span));
        // A tap on any media cell is forwarded as a click on the whole card, so it acts as a tap
        // on the card does.
        mediaAdapter = new BaoLiaoDetailAdapter(itemView.getContext(), position -> itemView.performClick(), itemView);
        mediaAdapter.setSpancount(span);
        mediaGrid.setAdapter(mediaAdapter);
    }

    @Override
    public void setVideoListPlayerUtil(BaoLiaoVideoListPlayerUtil videoListPlayerUtil) {
        super.setVideoListPlayerUtil(videoListPlayerUtil);
        mediaAdapter.videoListPlayerUtil = videoListPlayerUtil;
    }

    @Override
    public void updateData(BaoNiaoListItem item) {
        super.updateData(item);
        // A null media list is passed as an empty list, together with the item's meta.
        mediaAdapter.setGridList(item.baoNiaoMediaList != null ? item.baoNiaoMediaList : new java.util.ArrayList<>(), item.getMeta());
    }
}
