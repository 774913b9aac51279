/*
 * Binds one NewsCommentItem to a comment row whose child views are looked up once in init. setData
 * must run before anything else: it stores the item in the lateinit field that every getter,
 * dialog and praise callback reads, and touching that field earlier throws. Liking is tracked
 * twice, in the like icon and count views and in the item's supports and issupport fields, and
 * onPraiseResult updates both so a later rebind shows the same state. Reply and delete are passed
 * on to the listener and invoker fields inherited from BaseCommentHolder, and delete first
 * requires a logged-in user.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.user.model.UserInfo

class CommentHolder(itemView: View) : BaseCommentHolder(itemView) {
  val header_icon: CircularImageViewX
  lateinit var item: NewsCommentItem
  val commentMainInfo: View
  val commentUser: TextView
  val mAuthorLogo: ImageView
  val mTopLogo: ImageView
  val likeNum: TextView
  val likeAction: ImageView
  val commentArea: TextView
  val commentTime: TextView
  // JVM getter renamed so it does not clash with getCommentContent(): String
  @get:JvmName("getCommentContent_2")
  val commentContent: TextView
  /**
   * Nullable because the row layout may have no footerLine view; hideFootLine checks for that.
   */
  val footerLine: View?
  fun setData(item: NewsCommentItem) {
    this.item = item
    // Holders are recycled, so the grey colour is reset here; otherwise a row that showed a liked
    // item would keep the liked colour for the next item.
    likeNum.setTextColor(Color.parseColor("#FF999999"))
    if (isSpider || microLive) {
      likeNum.visibility = View.GONE
      likeAction.visibility = View.GONE
    }
    if (componentWidget == 1012 || componentWidget == 1011) {
      setViewStyle()
    }
    // The holder itself is the click listener for both views.
    commentMainInfo.setOnClickListener(this)
    commentContent.setOnClickListener(this)
    header_icon.defaultBackGroundColor = 0
    header_icon.defaultRes = R.drawable.new_user_logo_login
    header_icon.setDefaultRes()
    header_icon.load(item.getAvatar())
    commentContent.setText(item.getContent())
    commentTime.setText(item.getCreated_format())
    commentUser.setText(item.getNickname())
    // The string comparison is null-safe: null or any value other than "1" hides the logo.
    if ("1" == item.getAddUserLeaveFlag()) { //  渲染官方标识
      mAuthorLogo.setVisibility(View.VISIBLE)
    } else {
      mAuthorLogo.setVisibility(View.GONE)
    }
    if (item.isTopFlag()) { // 渲染置顶
      mTopLogo.setVisibility(View.VISIBLE)
    } else {
      mTopLogo.setVisibility(View.GONE)
    }
    likeNum.setText(item.getSupports().toString())
    setAreaGrade(item.getArea_grade(), commentArea)
    // Only 0 shows the unliked icon; every other value shows liked, while isSupport() is true only
    // for exactly 1.
    if (item.getIssupport() == 0) {
      val drawable: Drawable = header_icon.context.getResources().getDrawable(R.drawable.common_like_no)
      likeAction.setImageDrawable(drawable)
    } else {
      val drawable: Drawable = itemView.context.resources.getDrawable(R.drawable.common_like_yes)
      likeAction.setImageDrawable(drawable)
      likeNum.setTextColor(-0x10000)
    }
    // The listener is set again on every bind, so each tap calls the inherited performPraiseRule
    // for the item bound now.
    likeAction.setOnClickListener { performPraiseRule() }
  }

  fun hideFootLine() {
    if (footerLine != null) {
      footerLine.visibility = View.GONE
    }
  }

  private fun setViewStyle() {
    // getDimension returns pixels and setTextSize(float) takes sp, so dividing by density turns
    // the value back into its unscaled size; for example, 24 px at density 2 gives 12.
    val density = itemView.resources.displayMetrics.density
    commentUser.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
    commentUser.setTextColor(itemView.resources.getColor(R.color._333))
    commentContent.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
    commentContent.setTextColor(itemView.resources.getColor(R.color._666))
    commentTime.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
    commentTime.setTextColor(itemView.resources.getColor(R.color._999))
    likeNum.setTextColor(itemView.resources.getColor(R.color._666))
  }

  override fun onShowCommentDialog() {
    // Stores the current like state in the shared popup factory before the comment dialog uses it.
    CommentPopFactroy.getInstance().pKey = item!!.getIssupport()
  }

  override fun getUid(): String = item!!.getUid()

  override fun getCommentContent(): String {
    return item!!.getContent()
  }

  override fun getCommentUserName(): String {
    return item!!.getNickname()
  }
  override fun getCommentUserAvatar(): String = item!!.getAvatar()

  override fun getCommentPublishDate(): String {
    return item!!.getCreated()
  }
  override fun getCommentId(): String = item!!.getCommentid().toString()
  override fun getContentTextView(): TextView = commentContent
  override fun isSupport(): Boolean = item!!.getIssupport() == 1

  /**
   * Updates the views and the item together; for example, supports 5 and isPraise true gives 6 and
   * issupport 1.
   */
  override fun onPraiseResult(isPraise: Boolean) {
    if (isPraise) {
      likeNum.setTextColor(-0x10000)
      likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_yes))
      item!!.setSupports(item!!.getSupports() + 1)
      item!!.setIssupport(1)
    } else {
      likeNum.setTextColor(Color.parseColor("#FF999999"))
      likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_no))
      item!!.setSupports(item!!.getSupports() - 1)
      item!!.setIssupport(0)
    }
    // A count of zero or less is shown as "0"; for example, unliking at 0 stores -1 but shows "0".
    likeNum.text = if (item!!.getSupports() > 0) item!!.getSupports().toString() else "0"
  }

  override fun onReply() {
    if (commentReplyListener != null) {
      commentReplyListener!!.onCommentReply(item)
    }
  }

  override fun onDelete() {
    // Not logged in: the user is sent to login and nothing is deleted.
    if (UserInfo.getUserInfo(itemView.context).isLogin) {
      if (refreshAdapter != null) {
        // Tells the adapter whether this comment is the reply-list header before the delete
        // request starts.
        refreshAdapter!!.isReplyListHeader(item!!.isReplyListHeader())
      }
      if (commentInvoker != null) {
        commentInvoker!!.deleteComment(item!!.getCommentid().toString(), UserInfo.getUserInfo(itemView.context).getUserid())
      }
    } else {
      intoLogin()
    }
  }

  override fun getCommentType(): Int = 3

  init {
    header_icon = itemView.findViewById(R.id.header_icon) as CircularImageViewX
    commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
    commentUser = itemView.findViewById(R.id.commentUser)
    mAuthorLogo = itemView.findViewById(R.id.authorLogo)
    mTopLogo = itemView.findViewById(R.id.top_logo)
    likeNum = itemView.findViewById(R.id.likeNum)
    likeAction = itemView.findViewById(R.id.likeAction)
    commentArea = itemView.findViewById(R.id.commentArea)
    commentTime = itemView.findViewById(R.id.commentTime)
    commentContent = itemView.findViewById(R.id.commentContent)
    footerLine = itemView.findViewById(R.id.footerLine)
  }
}
