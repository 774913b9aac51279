package com.fenralia.app.model.adaptor

import com.fenralia.app.model.component.ComponentItem

/**
 * A row of a component page: the component it shows and the view type of its holder.
 */
interface IRecyclerViewComponent {
    fun getComponentModel(): ComponentItem
    /**
     * ComponentItem builds it by writing 9999 before its type.
     */
    fun getItemType(): Int
}
