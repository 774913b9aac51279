package com.lanmelor.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/** A row of an author-page tab: title, publish time, logo, and the picture flag with its count. */
public class MViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public TextView mPublishTime;
    public ImageView mLogo;
    public View photoFlag;
    public TextView photoNumb;

    /**
     * The views are looked up once per row view, so binding needs no search. A view missing from
     * the row layout leaves its field null.
     */
    public MViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.mTitle);
        mPublishTime = itemView.findViewById(R.id.mPublishTime);
        mLogo = itemView.findViewById(R.id.mLogo);
        photoFlag = itemView.findViewById(R.id.photoFlag);
        photoNumb = itemView.findViewById(R.id.photoNumb);
    }
}
