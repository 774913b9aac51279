package com.fenralia.app.reslib.util

import android.widget.TextView

/** Gives this text view the app's font, when it has one. */
fun TextView.setTextViewFont() = setTextViewFont(this)
