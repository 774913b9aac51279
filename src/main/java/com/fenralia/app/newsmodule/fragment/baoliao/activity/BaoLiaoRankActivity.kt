package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.content.Context
import android.content.Intent
import com.fenralia.app.assembly.activity.PlainActivity

/**
 * All tip-off rankings of a navigate; the ranking lists come with the tip-off issue, so for now
 * the plainest screen with the title.
 */
class BaoLiaoRankActivity : PlainActivity("爆料排行") {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, title: String?, navigateId: String?) {
            // Either argument may be null; it is then put as a null extra.
            context.startActivity(Intent(context, BaoLiaoRankActivity::class.java)
                .putExtra("title", title).putExtra("navigate_id", navigateId))
        }
    }
}
