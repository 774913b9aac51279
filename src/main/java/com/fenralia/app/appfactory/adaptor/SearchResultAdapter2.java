/*
 * Binds SpiderArticleItem search-result rows in BaseQuickAdapter's convert. Each row shows an
 * article logo, a date, a content-type tag, play and picture-count markers, an author block with a
 * follow button, and a title in which keyword matches are wrapped in HTML font tags. Taps on the
 * follow button and on the author layout are registered as child clicks of the base adapter. A tap
 * on the author's head image is handled here and opens the author's detail page. keyWord must be
 * set before rows are bound.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.SpiderArticleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter2 extends BaseQuickAdapter<SpiderArticleItem, BaseViewHolder> implements View.OnClickListener {

    /**
     * Tint colour for an unfollowed follow button and for the tag background, read once in each
     * constructor.
     */
    int mainColor;

    /**
     * Must be non-null when rows bind, because parseSearchKwData calls replace on it.
     */
    public String keyWord;

    public SearchResultAdapter2(int layoutResId, @Nullable List<SpiderArticleItem> data) {
        super(layoutResId, data);
        mainColor = DefaultBgUtil.getTintColor(mContext);
    }

    public SearchResultAdapter2(@Nullable List<SpiderArticleItem> data) {
        super(data);
        mainColor = DefaultBgUtil.getTintColor(mContext);
    }

    public SearchResultAdapter2(int layoutResId) {
        super(layoutResId);
        mainColor = DefaultBgUtil.getTintColor(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpiderArticleItem item) {

        ImageView imageView = helper.getView(R.id.imageView);
        TextView titleView = helper.getView(R.id.text_title);
        TextView fromTv = helper.getView(R.id.text_from);
        QMUIRoundButton tagBtn = helper.getView(R.id.text_tag);
        TextView dateTextView = helper.getView(R.id.text_date);

        ImageView playImg = helper.getView(R.id.image_play_btn);
        TextView picCountTv = helper.getView(R.id.text_pic_count);

        ImageView headImg = helper.getView(R.id.image_head);
        headImg.setOnClickListener(this);
        // The item rides on the head image's tag so that onClick can read its authorId.
        headImg.setTag(R.id.recyclerItemData, item);
        TextView unamTv = helper.getView(R.id.text_name);
        TextView describeTv = helper.getView(R.id.text_describe);
        QMUIRoundButton focusBtn = helper.getView(R.id.btn_focus);
        // These ids go through the base adapter's item-child click listener, not through this
        // class's onClick.
        helper.addOnClickListener(R.id.btn_focus);
        helper.addOnClickListener(R.id.author_layout);
//        每次设置一下，防止布局复用带来的错乱
        //如果关注了的话，动态设置关注状态状态
        if (item.spiderInfo != null && item.spiderInfo.attention) {
            // The followed state uses a fixed grey, and the unfollowed branch restores mainColor.
            focusBtn.setStrokeColors(ColorStateList.valueOf(Color.parseColor("#CCCCCC")));
            focusBtn.setTextColor(Color.parseColor("#CCCCCC"));
            focusBtn.setText("已关注");
        } else {
            //未关注还原状态
            focusBtn.setStrokeColors(ColorStateList.valueOf(mainColor));
            focusBtn.setTextColor(mainColor);
            focusBtn.setText("关注");
        }
        //设置头像
        if (item.spiderInfo != null) {
            unamTv.setText(item.spiderInfo.userNickName);
            GlideUtils.loadUrl(item.spiderInfo.userImage, headImg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            describeTv.setText(item.spiderInfo.description);
        }

        //设置标签类型
        switch (item.type) {
            // Labels are set for every type, but the tag is shown only for types 5, 10, 8 and 11,
            // so the labels for 1, 4, 2 and unknown types stay hidden.
            case 1:
                tagBtn.setText("图文");
                break;
            case 4:
                tagBtn.setText("链接");
                break;
            case 5:
                tagBtn.setText("视频");
                break;
            case 10:
                tagBtn.setText("FM");
                break;
            case 8:
                tagBtn.setText("专题");
                break;
            case 2:
                tagBtn.setText("图集");
                break;
            case 11:
                tagBtn.setText("音频");
                break;
            default:
                tagBtn.setText("未知");
                break;
        }


        //设置标签的显示
        if (item.type == 5 || item.type == 10 || item.type == 8 || item.type == 11) {
            tagBtn.setVisibility(View.VISIBLE);
        } else {
            tagBtn.setVisibility(View.GONE);
        }


        //设置播放键的显示
        if (item.type == 5) {
            playImg.setVisibility(View.VISIBLE);
        } else {
            playImg.setVisibility(View.GONE);
        }

        //设置图集

        if (item.type == 2) {
            picCountTv.setVisibility(View.VISIBLE);
            picCountTv.setText(item.image_counts + "图");
        } else {
            // INVISIBLE rather than GONE keeps the space of the picture count in the layout.
            picCountTv.setVisibility(View.INVISIBLE);
        }

        //设置标题 搜索关键字 高亮

        titleView.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord, AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
//        标签 背景设置
        tagBtn.setBackgroundColor(mainColor);
//        时间
        dateTextView.setText(item.publishDate_format);
        GlideUtils.loadUrl(item.logo, imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

    }

    @NonNull
    public static String replaceString(String originStr, String s) {
        // Wraps text in a font tag of the given colour, so ("新闻", "#FF0000") gives <font
        // color="#FF0000">新闻</font>.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"").append(s).append("\">");
        builder.append(originStr);
        builder.append("</font>");
        return builder.toString();
    }

    public static String parseSearchKwData(String tempStr, String kw, String colorValue) {
        // 关键字按字面匹配，避免特殊字符被当作正则
        Pattern pattern = Pattern.compile(Pattern.quote(kw.replace(" ", "")));
        Matcher matcher = pattern.matcher(tempStr);
        Map<String, String> allGroup = new HashMap<String, String>();
        while (matcher.find()) {
            allGroup.put(matcher.group(), matcher.group());
        }
        for (Map.Entry<String, String> ve : allGroup.entrySet()) {
//            如果文章中出现了两个同样字符的时候，全部替换，兼容多个不同字符的同时出现。
            tempStr = tempStr.replace(ve.getKey(), replaceString(ve.getKey(), colorValue));
        }
        return tempStr;
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        Object tag = v.getTag(R.id.recyclerItemData);
        // Only a SpiderArticleItem tag opens the author page with its authorId; for other views,
        // the click is only reported to the tracker.
        if (tag != null && v.getTag(R.id.recyclerItemData) instanceof SpiderArticleItem) {
            SpiderArticleItem mdata = (SpiderArticleItem) v.getTag(R.id.recyclerItemData);
            MediaAuthorDetailActivity.start(v.getContext(), mdata.authorId);
        }
    }
}
