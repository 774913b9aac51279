// PLACEHOLDER (issue 9, components): stands for com/fenralia/app/newsmodule/adaptor/component/Component28Holder.kt,
// which stays in compile-excludes.txt until com.nortanix.StudyScoreActivity (Points issue, 7) is
// merged. Delete this file and the exclude line then.
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.component.ComponentItem

/** The signed-in user card (type 28) until its holder joins: the card's layout, unfilled. */
class Component28Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindViewHolder(componentItem: ComponentItem) {}
}
