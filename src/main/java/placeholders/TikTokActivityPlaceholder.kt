// PLACEHOLDER (issue 9, components): stands for com/torvarex/project/shanshipin/activity/TikTokActivity.kt,
// which the Video issue (11) brings into the build. Delete this file when that file joins.
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.model.news.ArticleItem

/** The short-video player in its plainest form: the tapped video's title. */
class TikTokActivity : PlainActivity("小视频") {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, list: ArrayList<ArticleItem>, position: Int, catid: String?, pageIndex: Int, limit: Int) {
            context.startActivity(Intent(context, TikTokActivity::class.java).putExtra("title", list.getOrNull(position)?.title)
                .putExtra("position", position).putExtra("catid", catid).putExtra("pageIndex", pageIndex).putExtra("limit", limit))
        }
    }
}
