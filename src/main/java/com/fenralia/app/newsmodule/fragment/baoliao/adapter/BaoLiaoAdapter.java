/*
 * Shows the media a user has picked as a grid of thumbnails, each with a delete button and an
 * upload progress bar. The adapter owns its list: setSelectList copies the caller's items into it.
 * A delete click removes the item from that list first and then passes it to the OnDeleteListener,
 * so the listener sees a list that no longer holds it.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.BaoLiaoHolder> implements View.OnClickListener {
    private Context context;
    public List<LocalMediaWithState> selectList;
    private OnDeleteListener listener;

    public BaoLiaoAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.listener = listener;
        selectList = new ArrayList<LocalMediaWithState>();
    }

    /**
     * Returns the backing list itself, so changes made through it skip the adapter's notify calls.
     */
    public List<LocalMediaWithState> getSelectList() {
        return selectList;
    }

    /**
     * The list is cleared before adding, so passing getSelectList() itself would empty it before
     * it is read.
     */
    public void setSelectList(List<LocalMediaWithState> selectList) {
        this.selectList.clear();
        this.selectList.addAll(selectList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaoLiaoHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position) {
        LocalMedia media = selectList.get(position).getLocalMedia();

        // 2: video, 3: audio
        if (media.getMimeType() == 2) {

            Glide.with(context).load(media.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.VISIBLE);
        } else if (media.getMimeType() == 3) {

            Glide.with(context).load(media.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.GONE);
        } else {
            holder.videoTag.setVisibility(View.GONE);
            // Images use the compressed file once compression has run, otherwise the original
            // path.
            if (media.isCompressed()) {


                Glide.with(context).load(media.getCompressPath()).into(holder.image);
            } else {

                Glide.with(context).load(media.getPath()).into(holder.image);

            }
        }

        // The row position is stored on the delete button so the shared onClick knows which item
        // to remove.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);

        int progress = selectList.get(position).getProgress();
        // Zero or less hides the bar and resets it, so a recycled holder does not keep the
        // previous row's progress.
        if(progress>0){

            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress);
        }else{

            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
        }
    }


    @Override
    public int getItemCount() {
        return selectList.size();
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);

        int position = (int) view.getTag();
        LocalMediaWithState remove = selectList.remove(position);
        // A full refresh rebinds every row, which rewrites each delete tag with its new position;
        // without it, rows after the removed one would keep stale tags.
        notifyDataSetChanged();
        listener.onDelete(remove);
    }

    class BaoLiaoHolder extends RecyclerView.ViewHolder {
        ImageView image, videoTag, delete;
        ProgressBar progressBar;

        public BaoLiaoHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
            progressBar = itemView.findViewById(R.id.progress_bar_h);
        }
    }
}
