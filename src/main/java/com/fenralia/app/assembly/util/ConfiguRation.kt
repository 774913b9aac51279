/*
 * Saves string settings by key in private preferences.
 */
package com.fenralia.app.assembly.util

import android.content.Context

/** The app's own settings (SharedPreferences "configuration"). */
class ConfiguRation(context: Context) {
    private val prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE)

    fun shardString(key: String, value: String?) {
        // A null value removes the key; apply() writes to disk in the background without blocking
        // the caller.
        prefs.edit().putString(key, value).apply()
    }
}
