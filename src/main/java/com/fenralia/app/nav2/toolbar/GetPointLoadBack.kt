package com.fenralia.app.nav2.toolbar

import android.widget.TextView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver

/** Writes the user's points ("积分:N") into the text view; "积分:—" when they can't be had. */
class GetPointLoadBack(private val textView: TextView) : LoadNetworkBack<BaseMessageReciver> {
    override fun Suceess(result: BaseMessageReciver) {
        val data = result.orginData?.optJSONObject("data")
        // It needs both state and a data object; a missing "integral" reads as 0, giving "积分:0".
        textView.text = if (result.state && data != null) "积分:" + data.optInt("integral") else "积分:—"
    }

    override fun Failure(obj: Any?) {
        // Every failure shows the same dash, so the last value is never left standing.
        textView.text = "积分:—"
    }

    override fun otherData(msg: String?) {
        textView.text = "积分:—"
    }
}
