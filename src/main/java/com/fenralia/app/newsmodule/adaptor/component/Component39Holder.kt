/*
 * Shows a notice line as a marquee. createViewHolder inflates the component39 layout, and
 * bindViewHolder sets up the title through ComponentUtils with show_more forced off. It then reads
 * other_field.notice_content from the item's origin JSON and toggles the text view's selection so
 * that the text starts scrolling.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

class Component39Holder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val tv_content: TextView? = itemView.findViewById(R.id.tv_content)

    companion object {
        fun createViewHolder(parent: ViewGroup): Component39Holder {
            return Component39Holder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.component39,
                    parent,
                    false
                )
            )
        }
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        // Cleared before the title setup, so no "more" entry is shown; this changes the item
        // object itself.
        componentItem.show_more = 0
        ComponentUtils.initTitleWithComponent(
            componentItem,
            itemView,
            ""
        )

        // A missing other_field gives a null text; any exception is printed and the view keeps its
        // previous text.
        try {
            val other_field = componentItem.orginDataObject.optJSONObject("other_field")
            val notice_content = other_field?.optString("notice_content")

            tv_content?.text = notice_content
            // Clearing selection first lets the delayed set to true restart the marquee, including
            // on a recycled view.
            tv_content?.isSelected = false
            // re-select after a delay so the marquee starts scrolling
            tv_content?.postDelayed(Runnable {
                tv_content.isSelected = true

            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
