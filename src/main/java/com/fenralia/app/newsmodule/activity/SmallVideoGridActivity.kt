package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import com.fenralia.app.assembly.activity.PlainActivity
import com.fenralia.app.model.news.CatalogItem

/**
 * The small videos of a catalog as a grid; its page (SmallVideoNewsListFragment) comes with the
 * Video issue, so for now the plainest screen with the title.
 */
class SmallVideoGridActivity : PlainActivity("小视频") {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String?, catid: String?, catalogItem: CatalogItem?) {
            context.startActivity(Intent(context, SmallVideoGridActivity::class.java)
                .putExtra("title", title).putExtra("catid", catid).putExtra("catalog", catalogItem))
        }
    }
}
