/*
 * Binds a list of agreed-answer entries to three row layouts, chosen by each entity's item type: 1
 * for text, 2 for image and 3 for video. convert hides the option image, registers the question
 * text for child clicks, and dispatches to one setHolder method. Each of those methods shows the
 * avatar and nickname held by UserInfo as the person who agreed, then the answer's author, text
 * and formatted counts. The image and video variants also load the first media thumbnail.
 */
package com.torvarex.answer.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.AnswerListEntity;
import com.google.android.answer.R;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

public class AgreeAnswerAdapter extends BaseMultiItemQuickAdapter<AnswerListEntity, BaseViewHolder> {


    public AgreeAnswerAdapter(List<AnswerListEntity> data) {
        super(data);
        addItemType(1, R.layout.agree_answer_type_text);
        addItemType(2, R.layout.agree_answer_type_img);
        addItemType(3, R.layout.agree_answer_type_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerListEntity item) {
        // Every registered layout must contain image_option and text_question, because their views
        // are used here without a null check.
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        helper.addOnClickListener(R.id.text_question);
        // Any other view type gets no binding beyond the two calls above.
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

    @SuppressLint("SetTextI18n")
    private void setHolderVideo(BaseViewHolder helper, AnswerListEntity item) {
        ImageView headImage = helper.getView(R.id.image_head);

        TextView nameText = helper.getView(R.id.text_name);
        TextView dateText = helper.getView(R.id.text_date);
        TextView questionText = helper.getView(R.id.text_question);

        TextView replyNameText = helper.getView(R.id.text_reply_name);
        TextView replyContentText = helper.getView(R.id.text_reply_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);

        ImageView videoImage = helper.getView(R.id.image_video);
        // The avatar and nickname come from UserInfo for the context, so they are the same on
        // every row; the entity's own nickName goes to the reply line instead.
        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(headImage);
        nameText.setText(UserInfo.getUserInfo(mContext).getNickname());
        dateText.setText("赞同了回答 " + item.createTime_format);
        // When interaction is null the title is not set, so a recycled row keeps the text it
        // showed before.
        if (null != item.interaction) {
            questionText.setText(item.interaction.title);
        }
        // A nickName of "Li" shows "Li :"; a null nickName becomes "null :" through string
        // concatenation.
        replyNameText.setText(item.nickName + " :");
        replyContentText.setText(item.textContent);
        // A praiseCount_format of "12" shows "12赞同", with no space, unlike AnswerAdapter.
        likeText.setText(item.praiseCount_format + "赞同");
        likeText.setTextColor(Color.parseColor("#1196DB"));
        commentText.setText(item.commentCount_format + "评论");
        // Loads only after confirming the list is non-null, non-empty and has a non-null first
        // element; otherwise the image view keeps its previous content.
        if (null != item.videoMap && item.videoMap.size() != 0 && null != item.videoMap.get(0)) {
            Glide.with(mContext).load(item.videoMap.get(0).img).into(videoImage);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setHolderImg(BaseViewHolder helper, AnswerListEntity item) {
        ImageView headImage = helper.getView(R.id.image_head);

        TextView nameText = helper.getView(R.id.text_name);
        TextView dateText = helper.getView(R.id.text_date);
        TextView questionText = helper.getView(R.id.text_question);

        TextView replyNameText = helper.getView(R.id.text_reply_name);
        TextView replyContentText = helper.getView(R.id.text_reply_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);

        ImageView imgImage = helper.getView(R.id.imageView);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(headImage);
        nameText.setText(UserInfo.getUserInfo(mContext).getNickname());
        dateText.setText("赞同了回答 " + item.createTime_format);
        if (null != item.interaction) {
            questionText.setText(item.interaction.title);
        }
        replyNameText.setText(item.nickName + " :");
        replyContentText.setText(item.textContent);
        likeText.setText(item.praiseCount_format + "赞同");
        likeText.setTextColor(Color.parseColor("#1196DB"));
        commentText.setText(item.commentCount_format + "评论");
        // Same guard as the video variant, but it reads the first image's url instead of a
        // thumbnail field.
        if (null != item.imgMap && item.imgMap.size() != 0 && null != item.imgMap.get(0)) {
            Glide.with(mContext).load(item.imgMap.get(0).url).into(imgImage);
        }
    }

    /**
     * Text rows bind the same fields as the media variants and load no picture.
     */
    @SuppressLint("SetTextI18n")
    private void setHolderText(BaseViewHolder helper, AnswerListEntity item) {
        ImageView headImage = helper.getView(R.id.image_head);

        TextView nameText = helper.getView(R.id.text_name);
        TextView dateText = helper.getView(R.id.text_date);
        TextView questionText = helper.getView(R.id.text_question);

        TextView replyNameText = helper.getView(R.id.text_reply_name);
        TextView replyContentText = helper.getView(R.id.text_reply_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(headImage);
        nameText.setText(UserInfo.getUserInfo(mContext).getNickname());
        dateText.setText("赞同了回答 " + item.createTime_format);
        if (null != item.interaction) {
            questionText.setText(item.interaction.title);
        }
        replyNameText.setText(item.nickName + " :");
        replyContentText.setText(item.textContent);
        likeText.setText(item.praiseCount_format + "赞同");
        likeText.setTextColor(Color.parseColor("#1196DB"));
        commentText.setText(item.commentCount_format + "评论");
    }
}
