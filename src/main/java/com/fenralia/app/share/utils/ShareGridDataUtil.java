package com.fenralia.app.share.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entries of the share grid, by their labels: the share targets and the article actions.
 */
public class ShareGridDataUtil {
    public static final String WeChat = "微信";
    public static final String WeChatCircle = "朋友圈";
    public static final String QQ = "QQ";
    public static final String Weibo = "微博";
    public static final String CopyLink = "复制链接";
    public static final String Comment = "评论";
    public static final String Collection = "收藏";
    public static final String Likes = "点赞";

    public List<String> BaseShareGridData = new ArrayList<>();

    public void initBaseShareGridData(Context context) {
        BaseShareGridData = new ArrayList<>(Arrays.asList(WeChat, WeChatCircle, QQ, Weibo, CopyLink, Comment, Collection, Likes));
    }

    public void removeGridItem(String item) {
        BaseShareGridData.remove(item);
    }
}
