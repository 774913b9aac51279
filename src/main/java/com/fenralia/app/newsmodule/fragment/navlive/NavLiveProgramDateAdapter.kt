/*
 * Shows each date tab as a name over a date. The tab at selectedIndex gets the tint colour and the
 * others light grey, and setting selectedIndex redraws every tab.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter

/** The live page's date tabs: "今天" or the weekday over the date; the selected one in the main colour. */
class NavLiveProgramDateAdapter(context: Context?) : BaseRecyclerAdapter<NavDateItem>(context) {
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflate(R.layout.item_chat_live_date, parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        val name = holder.itemView.findViewById<TextView>(R.id.day_name)
        val date = holder.itemView.findViewById<TextView>(R.id.day_date)
        // The name is "今天" when the date equals DateUtils.getDateFormatProgram. Otherwise week
        // indexes the array: "0" gives 周日 and "6" gives 周六, while null, non-numeric or
        // out-of-range values give an empty name.
        name.text = if (item.date == DateUtils.getDateFormatProgram()) "今天"
        else arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六").getOrElse(item.week?.toIntOrNull() ?: -1) { "" }
        // An 8-character "yyyyMMdd" date is shown as "MM-dd", any other length as it is, and a
        // null date leaves no text.
        date.text = item.date?.let { if (it.length == 8) it.substring(4, 6) + "-" + it.substring(6) else it }
        val color = if (position == selectedIndex) DefaultBgUtil.getTintColor(holder.itemView.context) else Color.parseColor("#FF999999")
        name.setTextColor(color)
        date.setTextColor(color)
    }
}
