/*
 * Builds the rows of a comment list. Each row shows a commenter's avatar and a single line of text
 * made of the nickname, a colon, a space and then the comment body. Views are looked up once per
 * holder. Each bind reloads the avatar through GlideUtils, using a default user drawable, and
 * rebuilds the coloured text.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.NewsCommentItem

class ShanShiPinMicroLiveCommentAdapter(context: Context): BaseRecyclerAdapterX<NewsCommentItem>(context){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.shanshipin_microlive_commentitem, parent)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CommentHolder) {
            // Each getItem(position)!! throws a NullPointerException if the base adapter returns
            // null for this position.
            GlideUtils.loadUrl(getItem(position)!!.avatar, holder.userIcon, null, ContextCompat.getDrawable(context, R.drawable.new_user_logo_login),false,true)
            val text = "${getItem(position)!!.nickname}: ${getItem(position)!!.content}"
            val spannableString = SpannableStringBuilder(text)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#757883"))
            // The span ends at the nickname length plus one, so it greys the nickname and its
            // colon but not the space. For the nickname "Ann" it covers indexes 0 to 3, which is
            // "Ann:".
            spannableString.setSpan(colorSpan, 0, getItem(position)!!.nickname.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.comment.text = spannableString
        }
    }

    private class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var userIcon: ImageView = itemView.findViewById(R.id.userIcon)

        var comment: TextView = itemView.findViewById(R.id.comment)

    }

}
