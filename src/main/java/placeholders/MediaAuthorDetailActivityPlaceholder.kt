// PLACEHOLDER (issue 9, components): stands for com.lanmelor.details.MediaAuthorDetailActivity, which the
// Search helper (issue 8) writes. Delete this file (and its manifest line) when it is merged.
package com.lanmelor.details

import android.content.Context
import android.content.Intent
import com.fenralia.app.assembly.activity.PlainActivity

/** A self-media author's page in its plainest form. */
class MediaAuthorDetailActivity : PlainActivity("自媒体号") {
    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, MediaAuthorDetailActivity::class.java).putExtra("userId", userId))
        }
    }
}
