// Stand-in for the Anko SDK's internals: starting an activity with extras.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<*>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        // Non-Serializable values throw ClassCastException here, unlike Anko, which also accepts
        // Parcelable ones.
        for ((key, value) in params) intent.putExtra(key, value as Serializable?)
        ctx.startActivity(intent)
    }
}
