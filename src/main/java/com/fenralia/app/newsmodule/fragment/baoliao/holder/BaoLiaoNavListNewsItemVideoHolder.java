/*
 * Binds a tip in news style. The parent holder fills the title, name and time. The cover then
 * loads the path of the first media entry, or is hidden when the item has no media.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

/**
 * A tip of the feed in news style: its title beside the first image or video poster.
 */
public class BaoLiaoNavListNewsItemVideoHolder extends BaoLiaoNavListPureTxtHolder {
    public final ImageView cover;

    public BaoLiaoNavListNewsItemVideoHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.baoniao_cover);
    }

    @Override
    public void updateData(BaoNiaoListItem item) {
        super.updateData(item);
        // Null and empty lists both count as no media, and this check guards the get(0) below.
        boolean hasMedia = item.baoNiaoMediaList != null && !item.baoNiaoMediaList.isEmpty();
        cover.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        if (hasMedia) GlideUtils.loadUrl(item.baoNiaoMediaList.get(0).getPath(), cover);
    }
}
