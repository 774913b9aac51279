/*
 * Builds a component row from its ComponentItem. The title bar comes from ComponentUtils, and the
 * item's element JSON array becomes a column of inflated text lines. setViewHolderData is the one
 * real binder, and setData and bindViewHolder both forward to it. The many named subclasses at the
 * end add nothing of their own, so every one of them renders this same plain form.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import org.json.JSONArray

/**
 * The plainest form of a component row whose own holder is not in the checkout: the title bar
 * and one line per element (its title); a tap on a line opens that element.
 */
open class PlainComponentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Public and settable, but nothing in this class reads it.
     */
    var catalogItem: CatalogItem? = null
    /**
     * Looked up once at construction, so every layout used with this holder must contain
     * R.id.cpt_elements.
     */
    private val elements: LinearLayout = itemView.findViewById(R.id.cpt_elements)

    fun setViewHolderData(item: ComponentItem?) {
        // A null item leaves the row exactly as it was last bound.
        item ?: return
        // An empty "more" name makes the title bar fall back to its default "see more" string.
        ComponentUtils.initTitleWithComponent(item, itemView, "")
        // Rows are recycled, so the lines of the previously bound item are cleared before new ones
        // are added.
        elements.removeAllViews()
        // item.element must be a JSON array string, because the org.json constructor throws
        // JSONException on anything else.
        val array = JSONArray(item.element)
        for (i in 0 until array.length()) {
            // Entries that are not objects, such as a bare string or number, are skipped rather
            // than shown as empty lines.
            val element = array.optJSONObject(i) ?: continue
            val line = View.inflate(itemView.context, R.layout.cpt_plain_element, null) as TextView
            line.text = element.optString("title")
            // The click handler receives both the component and the tapped element, so it can open
            // that one element.
            line.setOnClickListener { ComponentClickUtils.OpenItemComponent(it.context, item, element) }
            elements.addView(line)
        }
    }

    /**
     * Alias of setViewHolderData, kept so callers can use either name.
     */
    fun setData(item: ComponentItem) = setViewHolderData(item)
    fun bindViewHolder(item: ComponentItem) = setViewHolderData(item)
}

/**
 * Each of these subclasses only inherits the plain binding above.
 */
class Component19Style(itemView: View) : PlainComponentHolder(itemView)
class Component20Holder(itemView: View) : PlainComponentHolder(itemView)
class Component23Holder(itemView: View) : PlainComponentHolder(itemView)
class Component25Holder(itemView: View) : PlainComponentHolder(itemView)
class Component30Holder(itemView: View) : PlainComponentHolder(itemView)
class Component36Holder(itemView: View) : PlainComponentHolder(itemView)
class ComponentSubscribe16Style(itemView: View) : PlainComponentHolder(itemView)
class ComponentSubscribe17Style(itemView: View) : PlainComponentHolder(itemView)
class GonggeHolder(itemView: View) : PlainComponentHolder(itemView)
class Groupingpalacehodler(itemView: View) : PlainComponentHolder(itemView)
class EqualbannerHodler(itemView: View) : PlainComponentHolder(itemView)
class ScrollbroadcastHolder(itemView: View) : PlainComponentHolder(itemView)
class ScrollbroadcasStyletHolder(itemView: View) : PlainComponentHolder(itemView)
