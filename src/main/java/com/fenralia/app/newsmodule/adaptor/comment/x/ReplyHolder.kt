/*
 * Binds one ReplyCommentItem into a comment reply row and relays like, reply and delete actions to
 * the shared comment base holder. setPrivateInfo has to be called before setData, because setData
 * reads isReplyDetail to choose between the full layout (avatar, likes, footer line) and a
 * compact, indented, tinted layout. setData stores the item, and the overridden getters and action
 * callbacks read it later, so none of them may run before the first bind. The name line is built
 * as a span string: the nickname, an optional author icon, and an optional grey reply marker
 * followed by the target's nickname.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.user.model.UserInfo

class ReplyHolder(itemView: View) : BaseCommentHolder(itemView) {
    var header_icon: ImageView
    var commentUser: TextView
    var likeAction: ImageView
    var likeNum: TextView
    var commentTime: TextView
    private var commentContent: TextView
    var commentArea: TextView
    var commentMainInfo: View

    //底部分割线
    var footerLine: View
    /**
     * Defaults to false, so a holder shows the compact layout unless setPrivateInfo(true) runs
     * before setData.
     */
    private var isReplyDetail = false
    /**
     * Assigned only in setData; any getter or callback that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: ReplyCommentItem
    val backColor: Int = Color.parseColor("#fffbfbfb")

    init {
        header_icon = itemView.findViewById(R.id.header_icon)
        commentUser = itemView.findViewById(R.id.commentUser)
        likeAction = itemView.findViewById(R.id.likeAction)
        likeNum = itemView.findViewById(R.id.likeNum)
        commentTime = itemView.findViewById(R.id.commentTime)
        commentContent = itemView.findViewById(R.id.commentContent)
        commentArea = itemView.findViewById(R.id.commentArea)
        commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
        footerLine = itemView.findViewById(R.id.footerLine)
    }

    fun getCommentContent_2(): TextView {
        return commentContent
    }

    /**
     * Swaps the view that setData fills and getContentTextView returns; the view found in init is
     * then no longer updated.
     */
    fun setCommentContent(commentContent: TextView) {
        this.commentContent = commentContent
    }

    fun setPrivateInfo(isReplyDetail: Boolean) {
        this.isReplyDetail = isReplyDetail
    }

    override fun getUid(): String {
        return item.uid;
    }

    override fun getCommentContent(): String {
       return item.content
    }

    override fun getCommentUserName(): String {
        return item.nickName
    }

    override fun getCommentUserAvatar(): String {
        return item.avatar
    }

    override fun getCommentPublishDate(): String {
        return item.create
    }

    override fun getCommentId(): String {
        return item.reply_id
    }

    /**
     * Every reply holder reports the same fixed type value, whatever its item holds.
     */
    override fun getCommentType(): Int {
       return 4
    }

    override fun isSupport(): Boolean {
        return  item.issupport == 1
    }

    override fun getContentTextView(): TextView {
       return commentContent
    }

    /**
     * Updates the stored count locally. For example, supports 3 with a praise becomes 4. An
     * unpraise at 0 stores -1 but displays "0". -0x10000 is the ARGB int for opaque red.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.setTextColor(-0x10000)
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_yes))
            item.supports =item.supports + 1
            item.issupport = 1
        } else {
            likeNum.setTextColor(Color.parseColor("#FF999999"))
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_no))
            item.supports =item.supports - 1
            item.issupport = 0
        }
        likeNum.setText(if (item.supports > 0) item.supports.toString() else "0")
    }

    override fun onReply() {
       commentReplyListener?.onCommentReply(item)
    }

    /**
     * Deletion is sent only for a logged-in user, keyed by reply_id and the current user's id;
     * otherwise the base holder's login flow runs.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            commentInvoker?.deleteComment(item.reply_id, UserInfo.getUserInfo(itemView.context).userid)
        } else intoLogin()
    }

    override  fun onShowCommentDialog(){}

    fun setData(item: ReplyCommentItem) {
        this.item = item
        //是否显示点赞和点赞数目
        if (isSpider) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        } else {
            likeNum.visibility = View.VISIBLE
            likeAction.visibility = View.VISIBLE
        }
        if (isSpider) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        if (microLive) {
            commentArea.visibility = View.GONE
            header_icon.visibility = View.GONE
        }
        // The detail layout tints the whole row. The compact layout tints only commentMainInfo and
        // indents it with start and top padding and an end margin.
        if (isReplyDetail) {
            itemView.setBackgroundColor(backColor!!)
            likeAction.visibility = View.VISIBLE
            likeNum.visibility = View.VISIBLE
            likeNum.text = item.supports.toString()
            header_icon.visibility = View.VISIBLE
            footerLine.visibility = View.VISIBLE
            val drawable =
                ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
            // Passes the default user logo drawable together with the avatar URL to the image
            // loader.
            GlideUtils.loadUrl(item.avatar, header_icon, null, drawable, false, true)
        } else {
            likeAction.visibility = View.GONE
            likeNum.visibility = View.GONE
            header_icon!!.visibility = View.GONE
            footerLine!!.visibility = View.GONE
            commentMainInfo!!.setBackgroundColor(backColor!!)
            commentMainInfo!!.setPadding(
                itemView.resources.getDimensionPixelOffset(R.dimen.dimen10),
                itemView.resources.getDimensionPixelOffset(R.dimen.dimen5),
                0,
                0
            )
            // The cast assumes commentMainInfo sits directly in a ConstraintLayout; any other
            // parent would throw ClassCastException here.
            val params = commentMainInfo!!.layoutParams as ConstraintLayout.LayoutParams
            params.setMarginEnd(itemView.resources.getDimensionPixelOffset(R.dimen.dimen20))
            commentMainInfo!!.layoutParams = params
        }
        if (microLive) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        commentUser.text = item.nickName
        // Any issupport other than 0 shows the filled icon, while isSupport() counts only the
        // value 1 as supported.
        val drawable: Drawable =
            if (item.issupport == 0) header_icon!!.context.resources.getDrawable(R.drawable.common_like_no) else header_icon!!.context.resources.getDrawable(R.drawable.common_like_yes)
        likeAction.setImageDrawable(drawable)
        // Each bind replaces the earlier listener, so a recycled row acts on its current item.
        likeAction.setOnClickListener { performPraiseRule() }
        val builder = SpannableStringBuilder()
        commentContent.text = item.content
        commentContent.setOnClickListener(this)//评论点击
        commentMainInfo!!.setOnClickListener(this)
        commentTime!!.text = item.create_format
        //评论等级
        setAreaGrade(item.area_grade, commentArea!!)
        // The builder starts with the nickname and, at the end, replaces the plain text set on
        // commentUser above.
        builder.append(item.nickName)

        // Appends three spaces, then puts the icon span over the last two. For "Ann" the length
        // becomes 6 and the span covers 4 to 6, leaving one plain space before the icon; another
        // space follows it.
        if ("1" == item.addUserLeaveFlag) {
            builder.append("   ")
            val drawable_author_tag = ContextCompat.getDrawable(
                itemView.context, R.drawable.author_logo
            )!!
            // ImageSpan draws within the drawable's bounds, so without setBounds the icon would
            // have zero size.
            drawable_author_tag.setBounds(
                0,
                0,
                drawable_author_tag.intrinsicWidth,
                drawable_author_tag.intrinsicHeight
            )
            builder.setSpan(
                ImageSpan(drawable_author_tag),
                builder.length - 2,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(" ")
        } //楼主标示

        val reply_nickname = item.reply_nickname
        // The grey span covers exactly the newline and the reply label. The space and the target
        // nickname that follow keep the view's own colour. For widgets 1011 and 1012 that base
        // colour is first set to light black.
        if (!TextUtils.isEmpty(reply_nickname)) {
            builder.append(" ")
            val replyStr = "\n" + itemView.resources.getString(R.string.reply)
            builder.append(replyStr)
            if (componentWidget != 1012 && componentWidget != 1011) {
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF999999")),
                    builder.length - replyStr.length,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                commentUser!!.setTextColor(itemView.resources.getColor(R.color.light_black_color))
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF999999")),
                    builder.length - replyStr.length,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            builder.append(" ")
            builder.append(reply_nickname)
        } //评论回复

        // For these widgets the time moves to the right of the user name, aligned to its bottom.
        // -1 clears the topToBottom constraint (ConstraintLayout's UNSET value).
        if (componentWidget == 1012 || componentWidget == 1011) {
            val params = commentTime!!.layoutParams as ConstraintLayout.LayoutParams
            params.startToEnd = R.id.commentUser
            params.topToBottom = -1
            params.bottomToBottom = R.id.commentUser
            commentTime!!.layoutParams = params
        }
        commentUser.text = builder
    }

}
