/*
 * Lists the live's video streams in a RecyclerView, each row showing the stream's poster and
 * title. The row marked as playing is chosen from the shared VideoPlayer's data field at bind
 * time, so the mark only moves when rows are rebound.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.newsmodule.R;

/** The micro-live's streams in a row: poster and title; the one in the player (player.data) in the app's colour. A tap plays it. */
public class J8ItemVideoAdapter extends BaseRecyclerAdapter<LivesType3> {
    /**
     * The same player the screen plays in; its data field is read on each bind to find the row to
     * mark.
     */
    private final VideoPlayer player;

    public J8ItemVideoAdapter(Context context, VideoPlayer player) {
        super(context);
        this.player = player;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.microlive_video_item, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LivesType3 item = getItem(position);
        View view = holder.itemView;
        GlideUtils.loadUrl(item.getImagepath(), (ImageView) view.findViewById(R.id.video_item_image), null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        TextView title = view.findViewById(R.id.video_item_title);
        title.setText(item.getTitle());
        // Only an Integer in player.data counts. With data 2, the row at position 2 gets the tint
        // colour; null or any other type leaves every row in the fixed colour.
        boolean playing = player.data instanceof Integer && (Integer) player.data == position;
        title.setTextColor(playing ? DefaultBgUtil.getTintColor(getContext()) : 0xFF333333);
    }
}
