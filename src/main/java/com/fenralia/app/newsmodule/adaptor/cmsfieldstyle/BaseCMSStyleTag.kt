package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A CMS-style list row: its views are looked up (getView) once, on the first inflate().
 */
abstract class BaseCMSStyleTag(view: View) : RecyclerView.ViewHolder(view) {
    private var inflated = false

    abstract fun getView()

    fun inflate() {
        // Repeat calls, one per bind, do no lookups after the first.
        if (inflated) return
        inflated = true
        getView()
    }
}
