package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils

/**
 * The title bar of a component row (R.id.cpt_title and R.id.cpt_more in the row's view).
 */
object ComponentUtils {
    /** The title (type 3: none), its alignment, and "more" (the name given, else the default). */
    @JvmStatic
    fun initTitleWithComponent(item: ComponentItem, itemView: View, moreName: String) {
        // A row without a title view gets nothing set, not even "more"; a row without a "more"
        // view gets only the title.
        val title = itemView.findViewById<TextView>(R.id.cpt_title) ?: return
        // Type 3 hides the title, but its text is still set.
        title.visibility = if (item.title_type == 3) View.GONE else View.VISIBLE
        title.text = item.title
        // Only text_align 1 centres; every other value aligns to the start.
        title.gravity = if (item.text_align == 1) Gravity.CENTER else Gravity.START
        val more = itemView.findViewById<TextView>(R.id.cpt_more) ?: return
        more.visibility = if (item.show_more == 1) View.VISIBLE else View.GONE
        more.text = if (moreName.isEmpty()) itemView.context.getString(R.string.Jinghua_seeMore) else moreName
        more.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
        // "More" opens the component itself, with no element.
        more.setOnClickListener { ComponentClickUtils.OpenItemComponent(it.context, item, null) }
    }
}
