package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

/**
 * What a tap on a share grid entry does with the article: copy its link, or share its title and
 * link (or summary, when it has no link) to the chosen app.
 */
public class ShareGridClickUtil {

    public static void ShareGridClickHandle(ShareGridDataUtil gridData, int position, ArticleItem item, CatalogItem catalog,
                                            Activity activity, Object extra) {
        // position indexes BaseShareGridData as it is now, so the grid on screen must be built
        // from this same list.
        String entry = gridData.BaseShareGridData.get(position);
        if (ShareGridDataUtil.CopyLink.equals(entry)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title is the clip's label, the link its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(item.getTitle(), item.getUrl()));
            Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
        } else {
            // an item without a link (a tip) sends its summary in the link's place
            String link = TextUtils.isEmpty(item.getUrl()) ? item.getSummary() : item.getUrl();
            // Worked example: title "A" with link "L" gives the text "A L". With neither a link
            // nor a summary, the text is just "A".
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, item.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? item.getTitle() : item.getTitle() + " " + link);
            // The entry's own name is the chooser title.
            activity.startActivity(Intent.createChooser(send, entry));
        }
    }

    /** As above; the collect entries (收藏, 取消收藏) go to the detail's collectionController. */
    public static void ShareGridClickHandle(com.fenralia.app.newsmodule.utils.CollectionController collectionController, ShareGridDataUtil gridData,
                                            int position, ArticleItem item, CatalogItem catalog, Activity activity, Object extra, Object host) {
        String entry = gridData.BaseShareGridData.get(position);
        // Both collect entries make the same call; collectionController decides which way to go.
        // Every other entry falls through to the plain handler.
        if (ShareGridDataUtil.Collection.equals(entry) || ShareGridDataUtil.CancelCollection.equals(entry)) {
            collectionController.collection();
        } else {
            ShareGridClickHandle(gridData, position, item, catalog, activity, extra);
        }
    }
}
