/*
 * Binds question and answer rows to four layouts: question only, or a question with its hot reply
 * shown as text, image or video. Each setHolder method first sets plain text. When showKeyWord is
 * true, it then overwrites the title and reply content with HTML in which each character of
 * keyWord is wrapped in a font tag. The tag's colour comes from the app server config.
 * parseSearchKwData makes one pass per keyword character, and each pass calls replaceOutsideTags
 * so that tags inserted by earlier passes are skipped. Both public fields are read at bind time,
 * so callers set them before notifying the adapter.
 */
package com.torvarex.answer.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.answer.entity.AnswerEntity;
import com.google.android.answer.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerAdapter extends BaseMultiItemQuickAdapter<AnswerEntity, BaseViewHolder> {
    /**
     * Read on every bind, so a change affects only rows bound afterwards.
     */
    public boolean showKeyWord = false;
    public String keyWord;

    public AnswerAdapter(List<AnswerEntity> data) {
        super(data);
        addItemType(1, R.layout.answer_item_type_just_question);
        addItemType(2, R.layout.answer_item_type_text);
        addItemType(3, R.layout.answer_item_type_img);
        addItemType(4, R.layout.answer_item_type_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerEntity item) {
        // Both views are registered for every type, so every layout must contain them; question
        // rows add two more buttons below.
        helper.addOnClickListener(R.id.text_title);
        helper.addOnClickListener(R.id.image_option);
        switch (helper.getItemViewType()) {
            case 1:
                setHolderQuestion(helper, item);
                break;
            case 2:
                setHolderText(helper, item);
                break;
            case 3:
                setHolderImg(helper, item);
                break;
            case 4:
                setHolderVideo(helper, item);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setHolderVideo(BaseViewHolder helper, AnswerEntity item) {
        TextView titleText = helper.getView(R.id.text_title);

        ImageView headImage = helper.getView(R.id.image_head);
        TextView nameText = helper.getView(R.id.text_name);
        TextView contentText = helper.getView(R.id.text_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);
        TextView publishDateText = helper.getView(R.id.text_publish_date);
        ImageView videoImage = helper.getView(R.id.image_video);
        titleText.setText(item.title);
        // Without a hot reply only the title is bound, and a recycled row keeps its old reply
        // views.
        if (null != item.hotInteractionreply) {
            Glide.with(mContext).load(item.hotInteractionreply.avatar).into(headImage);
            nameText.setText(item.hotInteractionreply.nickName);
            contentText.setText(item.hotInteractionreply.textContent);
            likeText.setText(item.hotInteractionreply.praiseCount_format + " 赞同");
            commentText.setText(item.hotInteractionreply.commentCount_format + " 评论");
            // This variant also checks that the layout has image_video before loading the first
            // video's img.
            if (null != item.hotInteractionreply.videoMap && item.hotInteractionreply.videoMap.size() != 0 && null != videoImage && null != item.hotInteractionreply.videoMap.get(0)) {
                Glide.with(mContext).load(item.hotInteractionreply.videoMap.get(0).img).into(videoImage);
            }
            // Replaces the plain text just set; Html.fromHtml parses the whole string, so any
            // angle brackets in the reply text itself are treated as markup too.
            if (showKeyWord) {
                contentText.setText(Html.fromHtml(parseSearchKwData(item.hotInteractionreply.textContent, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
            }
        }
        if (showKeyWord) {
            titleText.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setHolderImg(BaseViewHolder helper, AnswerEntity item) {
        TextView titleText = helper.getView(R.id.text_title);

        ImageView headImage = helper.getView(R.id.image_head);
        TextView nameText = helper.getView(R.id.text_name);
        TextView contentText = helper.getView(R.id.text_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);
        TextView publishDateText = helper.getView(R.id.text_publish_date);
        ImageView answerImage = helper.getView(R.id.image_answer);
        titleText.setText(item.title);
        // Same reply binding as the video variant, but the first image's url goes into
        // image_answer.
        if (null != item.hotInteractionreply) {
            Glide.with(mContext).load(item.hotInteractionreply.avatar).into(headImage);
            nameText.setText(item.hotInteractionreply.nickName);
            contentText.setText(item.hotInteractionreply.textContent);
            likeText.setText(item.hotInteractionreply.praiseCount_format + " 赞同");
            commentText.setText(item.hotInteractionreply.commentCount_format + " 评论");
            if (null != item.hotInteractionreply.imgMap && item.hotInteractionreply.imgMap.size() != 0 && null != item.hotInteractionreply.imgMap.get(0)) {
                Glide.with(mContext).load(item.hotInteractionreply.imgMap.get(0).url).into(answerImage);
            }
            if (showKeyWord) {
                contentText.setText(Html.fromHtml(parseSearchKwData(item.hotInteractionreply.textContent, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
            }
        }
        if (showKeyWord) {
            titleText.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setHolderText(BaseViewHolder helper, AnswerEntity item) {
        TextView titleText = helper.getView(R.id.text_title);

        ImageView headImage = helper.getView(R.id.image_head);
        TextView nameText = helper.getView(R.id.text_name);
        TextView contentText = helper.getView(R.id.text_content);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);
        TextView publishDateText = helper.getView(R.id.text_publish_date);

        titleText.setText(item.title);
        // Text rows bind the reply fields with no media load.
        if (null != item.hotInteractionreply) {
            Glide.with(mContext).load(item.hotInteractionreply.avatar).into(headImage);
            nameText.setText(item.hotInteractionreply.nickName);
            contentText.setText(item.hotInteractionreply.textContent);
            likeText.setText(item.hotInteractionreply.praiseCount_format + " 赞同");
            commentText.setText(item.hotInteractionreply.commentCount_format + " 评论");
            if (showKeyWord) {
                contentText.setText(Html.fromHtml(parseSearchKwData(item.hotInteractionreply.textContent, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
            }
        }
        if (showKeyWord) {
            titleText.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
        }
    }

    /**
     * Question-only rows use the entity's own avatar, nickname, follower count and view count
     * rather than a reply's.
     */
    @SuppressLint("SetTextI18n")
    private void setHolderQuestion(BaseViewHolder helper, AnswerEntity item) {
        TextView titleText = helper.getView(R.id.text_title);
        titleText.setText(item.title);
        if (showKeyWord) {
            titleText.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
        }
        ImageView headImage = helper.getView(R.id.image_head);
        TextView nameText = helper.getView(R.id.text_name);
        TextView likeText = helper.getView(R.id.text_like);
        TextView commentText = helper.getView(R.id.text_comment);

        Glide.with(mContext).load(item.avatar).into(headImage);
        nameText.setText(item.nickName);
        // A concernNumber_format of "35" shows "35 人关注".
        likeText.setText(item.concernNumber_format + " 人关注");
        commentText.setText(item.hitCount_format + " 浏览");
        TextView focusButton = helper.getView(R.id.btn_focus_option);
        // isConcern chooses both the label and its style: grey text on the already-followed
        // background, or blue text on the follow background.
        if (item.isConcern) {
            focusButton.setText("已关注");
            focusButton.setTextColor(Color.parseColor("#AAAAAA"));
            focusButton.setBackground(mContext.getResources().getDrawable(R.drawable.already_focus_question_bg));
        } else {
            focusButton.setText("关注问题");
            focusButton.setTextColor(Color.parseColor("#1296DB"));
            focusButton.setBackground(mContext.getResources().getDrawable(R.drawable.focus_question_bg));
        }
        helper.addOnClickListener(R.id.btn_focus_option);
        helper.addOnClickListener(R.id.btn_answer_question);
    }

    @NonNull
    private String replaceOutsideTags(String text, String key, String color) {
        // The first alternative consumes any whole tag, such as the opening font tag added
        // earlier, so a key that occurs inside a tag is never matched there. Only a literal,
        // case-sensitive key outside tags reaches the second alternative. For example, with key
        // "b" and text "<i>b</i>", the tags are copied unchanged and "b" becomes a font-wrapped
        // "b".
        Matcher m = Pattern.compile("(<[^>]*>)|" + Pattern.quote(key)).matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String found = m.group();
            // A non-null group(1) means a tag matched, so it is kept as is. quoteReplacement stops
            // "$" or "\" in the text or colour from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? found : replaceString(found, color)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @NonNull
    private String replaceString(String keyword, String color) {
        // replaceString("a", "#ff0000") returns <font color="#ff0000">a</font>.
        return "<font color=\"" + color + "\">" + keyword + "</font>";
    }

    /**
     * 关键字高亮变色
     *
     * @param color   变化的色值
     * @param text    文字。
     * @param keyword 文字中的关键字
     */
    private String parseSearchKwData(String text, String keyword, String color) {
        // A null or empty keyword returns the text untouched; with any other keyword the text must
        // be non-null, or the matcher below throws.
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // One pass per keyword character: for the keyword "ab", the first pass highlights every
        // "a" or "A", and the second every "b" or "B".
        for (int i = 0; i < keyword.length(); i++) {
            String keystr = keyword.substring(i, i + 1);
            // With one character and (?i), this finds every case variant of that character present
            // in the text.
            Pattern p = Pattern.compile("(?i)" + Pattern.quote(keystr));//CASE_INSENSITIVE
            Matcher m = p.matcher(text);
            // Collects the distinct spellings actually found. For "Apple and art" and "a", the map
            // holds "A" and "a", so each spelling is replaced once.
            Map<String, String> map = new HashMap<String, String>();
            while (m.find()) {
                String tempValue = m.group();
                map.put(tempValue, tempValue);
            }
            Set<Map.Entry<String, String>> entrys = map.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                // Each key is an exact-case spelling, and replaceOutsideTags matches it
                // case-sensitively.
                String key = entry.getKey();
                // Later passes skip the markup added by earlier ones, so a keyword character found
                // in "font" or "color" leaves the tags inserted before it intact.
                text = replaceOutsideTags(text, key, color);//对现有的text重新赋值不断覆盖
            }
        }
        // Returns an HTML string that every caller passes to Html.fromHtml.
        return text;
    }
}
