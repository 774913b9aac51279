/*
 * Binds ZhiHuEntity rows of eight item types. Types 1 and 4 are question rows that share
 * my_question_item. Types 2, 7 and 8 are compact answer rows (text, image, video), and types 3, 5
 * and 6 are answer rows with a header and counters (text, image, video). convert registers a child
 * click on the question title for every row, then dispatches on the type to setHolder1 through
 * setHolder8. Header rows take the avatar and nickname from UserInfo.getUserInfo rather than from
 * the item, and media rows load the first imgMap or videoMap entry with Glide.
 */
package com.torvarex.answer.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.ZhiHuEntity;
import com.google.android.answer.R;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

public class MyZhuhuAdapter extends BaseMultiItemQuickAdapter<ZhiHuEntity, BaseViewHolder> {

    public MyZhuhuAdapter(List<ZhiHuEntity> data) {
        // Types 1 and 4 share a layout and differ only in the label their binders write. The
        // compact rows reuse the my_answer_type layouts also used by MyAnswerAdapter.
        super(data);
        addItemType(1, R.layout.my_question_item);
        addItemType(4, R.layout.my_question_item);
        addItemType(2, R.layout.my_answer_type_text);
        addItemType(7, R.layout.my_answer_type_img);
        addItemType(8, R.layout.my_answer_type_video);
        addItemType(3, R.layout.agree_answer_type_text);
        addItemType(5, R.layout.agree_answer_type_img);
        addItemType(6, R.layout.agree_answer_type_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ZhiHuEntity item) {
        // This runs for all types before dispatch, so every layout listed in the constructor must
        // contain text_question.
        helper.addOnClickListener(R.id.text_question);
        // Type numbers do not follow layout groups, so adding a type needs both an addItemType
        // entry and a matching case here. Otherwise the row is inflated but never filled.
        switch (helper.getItemViewType()) {
            case 1:
                setHolder1(helper, item);
                break;
            case 2:
                setHolder2(helper, item);
                break;
            case 3:
                setHolder3(helper, item);
                break;
            case 4:
                setHolder4(helper, item);
                break;
            case 5:
                setHolder5(helper, item);
                break;
            case 6:
                setHolder6(helper, item);
                break;
            case 7:
                setHolder7(helper, item);
                break;
            case 8:
                setHolder8(helper, item);
                break;
        }

    }

    /**
     * This is the video form of the compact answer row. The title comes straight from item.title,
     * so unlike MyAnswerAdapter there is no interaction object to null-check.
     */
    private void setHolder8(BaseViewHolder helper, ZhiHuEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        ImageView imageVideo = helper.getView(R.id.image_video);
        textQuestion.setText(item.title);
        textReplyContent.setText(item.textContent);
        // size is checked before get(0), so an empty videoMap never throws; when the check fails,
        // imageVideo is left untouched.
        if (item.videoMap != null && item.videoMap.size() != 0 && item.videoMap.get(0) != null) {
            Glide.with(mContext).load(item.videoMap.get(0).img).into(imageVideo);
        }
    }

    /**
     * This is the image form of the compact row; it loads the url of the first imgMap entry into
     * imageView.
     */
    private void setHolder7(BaseViewHolder helper, ZhiHuEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        ImageView imageView = helper.getView(R.id.imageView);
        textQuestion.setText(item.title);
        textReplyContent.setText(item.textContent);
        if (item.imgMap != null && item.imgMap.size() != 0 && item.imgMap.get(0) != null) {
            Glide.with(mContext).load(item.imgMap.get(0).url).into(imageView);

        }
    }

    /**
     * This is the video form of the header answer row: the header from UserInfo, the label 赞同了回答
     * with the date, the answer author and text, the counters, and the first video's cover.
     */
    @SuppressLint("SetTextI18n")
    private void setHolder6(BaseViewHolder helper, ZhiHuEntity item) {
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyName = helper.getView(R.id.text_reply_name);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);
        ImageView imageVideo = helper.getView(R.id.image_video);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());
        // TextUtils.isEmpty treats null and "" alike, so a missing date leaves just the label and
        // its trailing space instead of the text "null".
        if (!TextUtils.isEmpty(item.createTime_format)) {
            textDate.setText("赞同了回答 " + item.createTime_format);
        } else {
            textDate.setText("赞同了回答 ");
        }

        textQuestion.setText(item.title);
        // A nickName of "abc" shows as "abc :", so the author reads as a prefix to the reply text
        // below.
        textReplyName.setText(item.nickName + " :");
        textReplyContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        // Only the header answer binders (types 3, 5 and 6) tint the like counter; the question
        // binders keep the layout's own colour.
        textLike.setTextColor(Color.parseColor("#1196DB"));
        textComment.setText(item.commentCount_format + " 评论");

        if (item.videoMap != null && item.videoMap.size() != 0 && item.videoMap.get(0) != null) {
            Glide.with(mContext).load(item.videoMap.get(0).img).into(imageVideo);
        }
    }

    /**
     * This is the same as setHolder6, except that its media is the url of the first imgMap entry,
     * loaded into imageView.
     */
    @SuppressLint("SetTextI18n")
    private void setHolder5(BaseViewHolder helper, ZhiHuEntity item) {
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyName = helper.getView(R.id.text_reply_name);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);
        ImageView imageView = helper.getView(R.id.imageView);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());

        // An empty or null date leaves only the label, as in the other header binders.
        if (!TextUtils.isEmpty(item.createTime_format)) {
            textDate.setText("赞同了回答 " + item.createTime_format);
        } else {
            textDate.setText("赞同了回答 ");
        }

        textQuestion.setText(item.title);
        textReplyName.setText(item.nickName + " :");
        textReplyContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        textLike.setTextColor(Color.parseColor("#1196DB"));
        textComment.setText(item.commentCount_format + " 评论");

        if (item.imgMap != null && item.imgMap.size() != 0 && item.imgMap.get(0) != null) {
            Glide.with(mContext).load(item.imgMap.get(0).url).into(imageView);

        }
    }

    /**
     * This row is labelled 关注了问题 and is otherwise the same as setHolder1, including the shared
     * layout.
     */
    @SuppressLint("SetTextI18n")
    private void setHolder4(BaseViewHolder helper, ZhiHuEntity item) {
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());
        if (!TextUtils.isEmpty(item.createTime_format)) {
            textDate.setText("关注了问题 " + item.createTime_format);
        } else {
            textDate.setText("关注了问题 ");
        }

        textQuestion.setText(item.title);
        // The like and comment views hold the answer and follower counts here, so
        // replayNumber_format "3" shows as "3 回答" and concernNumber_format "5" shows as "5 关注".
        textLike.setText(item.replayNumber_format + " 回答");
        textComment.setText(item.concernNumber_format + " 关注");

    }

    /**
     * This is the text-only header answer row, so unlike setHolder5 and setHolder6 it loads no
     * media.
     */
    @SuppressLint("SetTextI18n")
    private void setHolder3(BaseViewHolder helper, ZhiHuEntity item) {
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyName = helper.getView(R.id.text_reply_name);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());
        if (!TextUtils.isEmpty(item.createTime_format)) {
            textDate.setText("赞同了回答 " + item.createTime_format);
        } else {
            textDate.setText("赞同了回答 ");
        }

        textQuestion.setText(item.title);
        textReplyName.setText(item.nickName + " :");
        textReplyContent.setText(item.textContent);
        textLike.setText(item.praiseCount_format + " 赞同");
        textLike.setTextColor(Color.parseColor("#1196DB"));
        textComment.setText(item.commentCount_format + " 评论");
    }

    /**
     * This is the compact text answer row: only the question title and the answer text are
     * written.
     */
    private void setHolder2(BaseViewHolder helper, ZhiHuEntity item) {
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textReplyContent = helper.getView(R.id.text_reply_content);
        textQuestion.setText(item.title);
        textReplyContent.setText(item.textContent);
    }


    /**
     * This is the question row labelled 提出了问题. It shares my_question_item with type 4, so both
     * binders must set the same views.
     */
    @SuppressLint("SetTextI18n")
    private void setHolder1(BaseViewHolder helper, ZhiHuEntity item) {
        // Each header binder hides image_option itself rather than convert doing so, so the
        // compact layouts of types 2, 7 and 8 need not contain that view.
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());
        if (!TextUtils.isEmpty(item.createTime_format)) {
            textDate.setText("提出了问题 " + item.createTime_format);
        } else {
            textDate.setText("提出了问题 ");
        }

        textQuestion.setText(item.title);
        textLike.setText(item.replayNumber_format + " 回答");
        textComment.setText(item.concernNumber_format + " 关注");
    }

}
