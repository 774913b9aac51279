/*
 * Binds QuestionOption entries as chips, each one fifth of the screen wide, with text colour and
 * background set by item.isSelected. Taps on the option text are reported as child clicks. The
 * adapter itself never changes isSelected, so the listener must update the item and refresh the
 * row.
 */
package com.torvarex.answer.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.QuestionOption;
import com.google.android.answer.R;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class OptionAdapter extends BaseQuickAdapter<QuestionOption, BaseViewHolder> {



    public OptionAdapter(int layoutResId, @Nullable List<QuestionOption> data) {
        super(layoutResId, data);
    }

    public OptionAdapter(@Nullable List<QuestionOption> data) {
        super(data);
    }

    public OptionAdapter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionOption item) {
        LinearLayout layoutOption = helper.getView(R.id.layout_option);
        TextView textOption = helper.getView(R.id.text_option);
        ViewGroup.LayoutParams layoutParams = layoutOption.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Integer division drops the remainder: a 1080 px screen gives 216 px, and so does 1082
        // px. The width is reset on every bind, so recycled rows stay the same size.
        layoutParams.width = screenWidth / 5;
        layoutOption.setLayoutParams(layoutParams);
        // Both branches set the colour and the background, so a recycled view that showed a
        // selected option is fully reset when it is bound to an unselected one.
        if (item.isSelected) {
            textOption.setTextColor(Color.parseColor("#ffffff"));
            textOption.setBackground(mContext.getResources().getDrawable(R.drawable.answer_question_bg));
        } else {
            textOption.setTextColor(Color.parseColor("#666666"));
            textOption.setBackground(mContext.getResources().getDrawable(R.drawable.already_focus_question_bg));
        }
        textOption.setText(item.option);
        // This is registered on every bind, so taps on text_option reach the listener set with
        // setOnItemChildClickListener together with the row position.
        helper.addOnClickListener(R.id.text_option);
    }
}
