/*
 * Binds AnswerListEntity rows in three compact layouts keyed by item type: 1 text, 2 image, 3
 * video. convert registers a child click on the question text and then dispatches on the type.
 * Each binder shows the title from item.interaction and the answer text, and the media binders add
 * the first image or video cover through Glide.
 */
package com.torvarex.answer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.AnswerListEntity;
import com.google.android.answer.R;

import java.util.List;

public class MyAnswerAdapter extends BaseMultiItemQuickAdapter<AnswerListEntity, BaseViewHolder> {

    public MyAnswerAdapter(List<AnswerListEntity> data) {
        super(data);
        addItemType(1, R.layout.my_answer_type_text);
        addItemType(2, R.layout.my_answer_type_img);
        addItemType(3, R.layout.my_answer_type_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerListEntity item) {
        // Registering this on every bind lets the listener set with setOnItemChildClickListener
        // receive taps on the question title. Every registered layout must therefore contain
        // text_question.
        helper.addOnClickListener(R.id.text_question);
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
     * When interaction is null, nothing is written to the question view, so it keeps whatever text
     * it had.
     */
    private void setHolderVideo(BaseViewHolder helper, AnswerListEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        ImageView imageVideo = helper.getView(R.id.image_video);

        if (item.interaction != null) {
            textQuestion.setText(item.interaction.title);
        }
        textReplyContent.setText(item.textContent);
        // size is checked before get(0), so an empty videoMap never throws; if the check fails,
        // imageVideo is not touched.
        if (item.videoMap != null && item.videoMap.size() != 0 && item.videoMap.get(0) != null) {
            Glide.with(mContext).load(item.videoMap.get(0).img).into(imageVideo);
        }
    }

    private void setHolderImg(BaseViewHolder helper, AnswerListEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        // The image layout names its picture view imageView, not image_answer as in
        // AnswerListAdapter's layouts.
        ImageView imageView = helper.getView(R.id.imageView);

        if (item.interaction != null) {
            textQuestion.setText(item.interaction.title);
        }
        textReplyContent.setText(item.textContent);
        if (item.imgMap != null && item.imgMap.size() != 0 && item.imgMap.get(0) != null) {
            Glide.with(mContext).load(item.imgMap.get(0).url).into(imageView);

        }
    }

    /**
     * The text layout has no media view, so only the question title and the answer text are set.
     */
    private void setHolderText(BaseViewHolder helper, AnswerListEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);

        if (item.interaction != null) {
            textQuestion.setText(item.interaction.title);
        }
        textReplyContent.setText(item.textContent);
    }
}
