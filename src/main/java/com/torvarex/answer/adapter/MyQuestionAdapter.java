/*
 * Binds AnswerEntity question rows into the layout passed to the constructor. Each row shows the
 * avatar and nickname from UserInfo.getUserInfo beside the question title, its answer count and
 * its follower count. A public focus flag chooses which action label comes before the date.
 */
package com.torvarex.answer.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.AnswerEntity;
import com.google.android.answer.R;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

public class MyQuestionAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {


    public MyQuestionAdapter(int layoutResId, @Nullable List<AnswerEntity> data) {
        super(layoutResId, data);
    }

    public MyQuestionAdapter(@Nullable List<AnswerEntity> data) {
        super(data);
    }

    public MyQuestionAdapter(int layoutResId) {
        super(layoutResId);
    }

    //用来判断是关注的问题还是问题
    public boolean focus = true;

    /**
     * focus is read only here at bind time, so a change affects only rows bound later unless the
     * adapter is refreshed. Avatar and name come from UserInfo.getUserInfo, not from the item, and
     * the same call is made for every row.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NonNull BaseViewHolder helper, AnswerEntity item) {
        helper.getView(R.id.image_option).setVisibility(View.GONE);
        ImageView imageHead = helper.getView(R.id.image_head);
        TextView textName = helper.getView(R.id.text_name);
        TextView textDate = helper.getView(R.id.text_date);
        TextView textQuestion = helper.getView(R.id.text_question);
        TextView textLike = helper.getView(R.id.text_like);
        TextView textComment = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(UserInfo.getUserInfo(mContext).getAvatar()).into(imageHead);
        textName.setText(UserInfo.getUserInfo(mContext).getNickname());
        // When focus is true (the default), the date gets the prefix 关注了问题, and when it is false,
        // 提出了问题. createTime_format is appended without an empty check, so a null value shows as
        // "null".
        if (focus) {
            textDate.setText("关注了问题 " + item.createTime_format);
        } else {
            textDate.setText("提出了问题 " + item.createTime_format);
        }

        textQuestion.setText(item.title);
        // The like and comment views are reused here for the answer count and the follower count,
        // so replayNumber_format "3" shows as "3 回答".
        textLike.setText(item.replayNumber_format + " 回答");
        textComment.setText(item.concernNumber_format + " 关注");

    }
}
