package com.torvarex.answer.utils

import android.widget.TextView

/** A follow tapped on the next answer's preview. */
interface PreViewAttentionListener {
    /**
     * Passes the tapped view so the listener can change its label.
     */
    fun onPreAttention(userId: Int, textView: TextView)
}
