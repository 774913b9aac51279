/*
 * Binds AnswerListEntity rows into one of three layouts chosen by item type: 1 text only, 2 with a
 * lead image, 3 with a video cover. The library inflates the layout registered in the constructor
 * for each row's type, then calls convert, which dispatches on that same type to one of three
 * binders. Each binder fills the same author, body, counter and date fields. The image and video
 * binders also load the first entry of imgMap or videoMap through Glide.
 */
package com.torvarex.answer.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.AnswerListEntity;
import com.google.android.answer.R;

import java.util.List;

public class AnswerListAdapter extends BaseMultiItemQuickAdapter<AnswerListEntity, BaseViewHolder> {

    /**
     * The type keys must match the item type each entity reports, because both layout choice and
     * the switch in convert key on that number.
     */
    public AnswerListAdapter(List<AnswerListEntity> data) {
        super(data);
        addItemType(1, R.layout.answer_item_type_text);
        addItemType(2, R.layout.answer_item_type_img);
        addItemType(3, R.layout.answer_item_type_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerListEntity item) {
        // This runs before dispatch, so every registered layout must contain image_option;
        // otherwise getView finds no view and this call throws.
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        // Only types 1, 2 and 3 are handled, so any other type gets nothing beyond the hidden
        // option view.
        switch (helper.getItemViewType()) {
            case 1:
                setHolderText(helper, item);
                break;
            case 2:
                setHolderImg(helper, item);
                break;
            case 3:
                setHolderVideo(helper, item);
                break;
        }

    }

    /**
     * Counter text is the preformatted value plus a fixed label, so praiseCount_format "12" shows
     * as "12 赞同", and a null value is joined in as the text "null". The title view is hidden in
     * all three binders.
     */
    @SuppressLint("SetTextI18n")
    private void setHolderVideo(BaseViewHolder helper, AnswerListEntity item) {
        TextView textTitle = helper.getView(R.id.text_title);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textContent = helper.getView(R.id.text_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);
        TextView textPublishDate = helper.getView(R.id.text_publish_date);
        ImageView imageVideo = helper.getView(R.id.image_video);

        textTitle.setVisibility(View.GONE);
        Glide.with(mContext).load(item.avatar).into(imageHead);
        textName.setText(item.nickName);
        textContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        textComment.setText(item.commentCount_format + " 评论");
        textPublishDate.setText(item.createTime_format);

        // The checks run left to right (null list, empty list, null first entry), so get(0) is
        // never reached on an empty list. When the check fails, no load is issued and the
        // ImageView is left as it was.
        if (item.videoMap != null && item.videoMap.size() != 0 && item.videoMap.get(0) != null) {
            Glide.with(mContext).load(item.videoMap.get(0).img).into(imageVideo);
        }
    }

    /**
     * Fills the same fields as the video binder, but the extra view is image_answer and its source
     * is the url of the first imgMap entry.
     */
    @SuppressLint("SetTextI18n")
    private void setHolderImg(BaseViewHolder helper, AnswerListEntity item) {
        TextView textTitle = helper.getView(R.id.text_title);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textContent = helper.getView(R.id.text_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);
        TextView textPublishDate = helper.getView(R.id.text_publish_date);
        ImageView imageAnswer = helper.getView(R.id.image_answer);

        textTitle.setVisibility(View.GONE);
        Glide.with(mContext).load(item.avatar).into(imageHead);
        textName.setText(item.nickName);
        textContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        textComment.setText(item.commentCount_format + " 评论");
        textPublishDate.setText(item.createTime_format);
        // This uses the same short-circuit guard as for videoMap, and only the first image is
        // shown even when imgMap holds several.
        if (item.imgMap != null && item.imgMap.size() != 0 && item.imgMap.get(0) != null) {
            Glide.with(mContext).load(item.imgMap.get(0).url).into(imageAnswer);

        }
    }

    /**
     * Text-only rows have no media view, so only the shared header, body, counter and date fields
     * are set.
     */
    @SuppressLint("SetTextI18n")
    private void setHolderText(BaseViewHolder helper, AnswerListEntity item) {
        TextView textTitle = helper.getView(R.id.text_title);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textContent = helper.getView(R.id.text_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);
        TextView textPublishDate = helper.getView(R.id.text_publish_date);

        textTitle.setVisibility(View.GONE);
        Glide.with(mContext).load(item.avatar).into(imageHead);
        textName.setText(item.nickName);
        textContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        textComment.setText(item.commentCount_format + " 评论");
        textPublishDate.setText(item.createTime_format);
    }
}
