/*
 * Shows a "view all N replies" link under a comment. Tapping it opens XReplyListActivity with the
 * news title, share URL, flags, type and the parent comment item, which is passed as a Parcelable
 * extra.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class MoreReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  private val openReplyList: TextView = itemView.findViewById(R.id.openReplyList)
  fun setData(item: MoreReplyItem, newsTitle: String?, mShareUrl: String?, isSpider: Boolean, microLive: Boolean, type: Int) {
    // Joins the string resources with the reply count; for example, size 4 gives view_all, a
    // space, 4, then reply_count with no space before it.
    openReplyList.text = itemView.resources.getString(R.string.view_all) + " " + item.size + itemView.resources.getString(R.string.reply_count)
    openReplyList.setOnClickListener {
      val intent = Intent(itemView.context, XReplyListActivity::class.java)
      intent.putExtra("newsTitle", newsTitle)
      intent.putExtra("shareUrl", mShareUrl)
      intent.putExtra("isSpider", isSpider)
      intent.putExtra("microLive", microLive)
      intent.putExtra("type", type)
      // The cast makes putExtra use its Parcelable overload, and the activity reads the item back
      // under this key.
      intent.putExtra("NEWS_COMMENT_ITEM", item.getCommentItem() as Parcelable?);
      itemView.context.startActivity(intent)
    }
  }

}
