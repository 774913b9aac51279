package com.fenralia.app.model.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV

/**
 * Downloads a placeholder image of the other config ("loading", "network", "noContent") and keeps
 * its local path under "placeholder_<name>".
 */
fun savePlaceholderPath(context: Context, name: String, url: String) {
    // The application context, so the thread holds on to no activity while the download runs.
    val app = context.applicationContext
    Thread {
        try {
            // submit().get() blocks, hence the plain thread off the main one; on any failure no
            // key is written.
            val file = Glide.with(app).asFile().load(url).submit().get()
            MMKV.mmkvWithID("CACHE_CONFIGURATION").putString("placeholder_$name", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.start()
}
