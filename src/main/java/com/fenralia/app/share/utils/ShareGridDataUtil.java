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
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink, and
        // removeGridItem removes from it.
        BaseShareGridData = new ArrayList<>(Arrays.asList(WeChat, WeChatCircle, QQ, Weibo, CopyLink, Comment, Collection, Likes));
    }

    public void removeGridItem(String item) {
        // Removes the first equal entry; an absent item changes nothing.
        BaseShareGridData.remove(item);
    }

    public static final String CancelCollection = "取消收藏";

    /** The like entry's badge colour, and its state: liked (isSupport 1) with the count. */
    public int likeBadgeColor;
    public int likeIsSupport;
    public long likeCount;

    /** Shows the entry under another label (e.g. 收藏 as 取消收藏). */
    public void setGridItemLable(String item, String label) {
        int at = BaseShareGridData.indexOf(item);
        // Once 收藏 shows as 取消收藏, it is found under that label, so it can be relabelled back.
        if (at < 0) at = BaseShareGridData.indexOf(Collection.equals(item) ? CancelCollection : item);
        // An item that is not in the grid is ignored.
        if (at >= 0) BaseShareGridData.set(at, label);
    }

    public void setGridItemBadgeViewColor(String item, int color) {
        // Only the like entry has a badge; other items are ignored.
        if (Likes.equals(item)) likeBadgeColor = color;
    }

    public void initLike(String item, int isSupport, long count) {
        if (Likes.equals(item)) {
            likeIsSupport = isSupport;
            likeCount = count;
        }
    }
}
