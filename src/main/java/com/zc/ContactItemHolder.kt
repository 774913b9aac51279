/*
 * RecyclerView holder for a contact row. At creation it caches the logo, title and short-name
 * views and sets a tinted default user icon once. setData then fills only the two text views from
 * a ContactItem, so the logo stays the same for every bound item.
 */
package com.zc

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R
import com.zc.ccmode.ContactItem

class ContactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var logo: ImageView
    lateinit var title: TextView
    lateinit var hname: TextView

    init {
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.title)
        hname = itemView.findViewById(R.id.hname)

        // The icon is tinted with the app's tint colour from the holder's context, once per holder
        // rather than per bind.
        val d = Utility.tintDrawable(
                DefaultBgUtil.getTintColor(itemView.context),
                ContextCompat.getDrawable(itemView.context, R.drawable.zccct_usericon))
        logo.setImageDrawable(d)
    }

    fun setData(cct: ContactItem, isEndNode: Boolean = false) {
        title.text = cct.realname
        val name = cct.realname
        // Short label: last two characters of the name
        if (name != null && name.length > 2) {
            hname.text = name.subSequence(name.length - 2, name.length)
        } else {
            // A null name, or one of two or fewer characters, is shown whole.
            hname.setText(name)
        }

    }
}
