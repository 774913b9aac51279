package com.fenralia.app.model.news

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import com.fenralia.app.model.utils.DefaultBgUtil
import org.json.JSONObject

/**
 * An item's title; a paid item's title ("is_pay" 1) starts with the pay label on the tint colour.
 */
fun payTips(item: JSONObject, context: Context, label: String, labelSize: Float, radius: Int): CharSequence {
    val title = item.optString("title")
    // Anything but is_pay 1, including a missing key, returns the plain title.
    if (item.optInt("is_pay") != 1) return title
    val text = SpannableStringBuilder(label).append(" ").append(title)
    // Both spans cover only the label and not the joining space. For example, "Pay" plus "News"
    // gives "Pay News", styled at 0..3.
    text.setSpan(BackgroundColorSpan(DefaultBgUtil.getTintColor(context)), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The size is truncated to whole pixels, so 12.7 becomes 12.
    text.setSpan(AbsoluteSizeSpan(labelSize.toInt()), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}
