package com.fenralia.app.model.news

import android.widget.TextView
import org.json.JSONObject

/** Shows the item's title in the view, a paid item's ("is_pay" 1 in its JSON) after the pay label. */
fun payTips(title: TextView, label: CharSequence, item: ArticleItem, labelSize: Float, radius: Int) {
    // A null title becomes empty, and a missing orginDataObject counts as unpaid (0).
    val json = JSONObject().put("title", item.title ?: "").put("is_pay", item.orginDataObject?.optInt("is_pay") ?: 0)
    title.text = payTips(json, title.context, label.toString(), labelSize, radius)
}
