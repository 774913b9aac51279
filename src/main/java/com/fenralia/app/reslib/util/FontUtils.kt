package com.fenralia.app.reslib.util

import android.graphics.Typeface
import android.widget.TextView

/** The app's font, from the asset fonts/app.ttf when the app carries one. */
private var appTypeface: Typeface? = null
/**
 * Marks the asset as tried, so a missing font is looked up once and not on every call.
 */
private var typefaceRead = false

/** Gives the text view the app's font, when it has one. */
fun setTextViewFont(v: TextView?) {
    // A null view does nothing and does not trigger the one-time load.
    if (v == null) return
    if (!typefaceRead) {
        typefaceRead = true
        appTypeface = try {
            Typeface.createFromAsset(v.context.assets, "fonts/app.ttf")
        } catch (e: Exception) {
            // A missing or unreadable asset leaves the views' own font in place.
            null
        }
    }
    appTypeface?.let { v.typeface = it }
}
