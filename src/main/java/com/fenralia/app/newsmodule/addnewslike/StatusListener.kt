package com.fenralia.app.newsmodule.addnewslike

import com.fenralia.app.model.SupportReciver

/**
 * The user's like of an item as the server told it; null when it could not be had.
 */
interface StatusListener {
    fun resultStatus(reciver: SupportReciver?)
}
