package com.fenralia.app.newsmodule.pay

import org.json.JSONObject

/**
 * The paid content of an article, once the user has paid for it: its parts ("metas").
 */
interface PaidContentListener {
    /**
     * Called only when the server says paid. The list can be empty.
     */
    fun onPaidContent(paidMetas: List<JSONObject>)
}
