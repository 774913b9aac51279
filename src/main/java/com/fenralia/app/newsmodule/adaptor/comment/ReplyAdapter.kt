/*
 * A RecyclerView adapter that shows replies to a comment. The constructor reads the server config
 * and splits its area-type codes. Binding sets each row's nickname from mArray, and setData fills
 * content, time, like state and area from a ReplyData. A row click opens PressCommentShowDialog
 * with this adapter as its select listener. A like click on a reply not yet liked posts a support
 * request of type 4.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.RequestParams
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.ReplyHolder
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.HTTPClient
import com.fenralia.app.reslib.util.RequestParamsX
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import org.json.JSONArray

class ReplyAdapter(val mContext: Context) : RecyclerView.Adapter<ReplyHolder>(), View.OnClickListener, CommentPopFactroy.OnSelectListener {
    /**
     * Assigned in init from the app's server config; its is_area flag gates all area handling.
     */
    lateinit var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    /**
     * Source of the nickname shown in each bound row, read by position.
     */
    private var mArray: JSONArray? = null
    private var showAllReply = false
    var needShare: Boolean = true
    private var isFromAdaptor = false
    private var misChild = false
    var mShareViewHolder: ShareViewHolder? = null
    var mShareUrl: String? = null
    var areaTypes: Array<String>? = null
    var isDetails = false
    var isSpider = false
    var newsTitle: String? = null
    /**
     * Indexed by the clicked row's position in onClick, so it must line up with the rows shown.
     */
    var replyDataList: List<ReplyData> = ArrayList()
    var pressCommentShowDialog: PressCommentShowDialog? = null
     /**
      * Chooses the micro layout in onCreateViewHolder.
      */
     var microLive= false
    var commentid:Long =0
    var commentDataInvoker: UpvoteCommentDataInvoker? = null
    init {
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext)
        // Area codes are parsed only when is_area is 1, so areaTypes stays null otherwise. For
        // example, area_type "1,2,3" becomes ["1","2","3"].
        if (serverInfo.is_area == 1) {
            val area_type = serverInfo.area_type
            if (TextUtils.isEmpty(area_type) == false)
                this.areaTypes = (area_type.split(",").toTypedArray())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(if(microLive)R.layout.item_reply_itemcontent_micro else R.layout.item_reply_itemcontent, parent, false)
        return ReplyHolder(view)
    }

    override fun onBindViewHolder(holder: ReplyHolder, position: Int) {
        // The later !isSpider calls decide the final state of likeAction and likeNum, overriding
        // the isDetails calls before them.
        viewVisibility(holder.header_icon, isDetails)
        viewVisibility(holder.likeAction, isDetails)
        viewVisibility(holder.likeNum, isDetails)
        viewVisibility(holder.likeAction, !isSpider)
        viewVisibility(holder.likeNum, !isSpider)
        // The position stored here is what onClick reads back to find the reply.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        holder.commentUser.text=mArray!!.optJSONObject(position).optString("nickName")
    }

    private fun viewVisibility(view: View?, visibility: Boolean) {
        if (visibility) {
            view!!.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }

    // 地区信息
    private fun setAreaInfo(data: ReplyData, holder: ReplyHolder) {
        // Hidden first, so each early return leaves the area hidden on a recycled row.
        holder.commentArea.visibility = View.GONE
        if (serverInfo.is_area != 1) return
        val area_grade = data.area_grade ?: return
        if (area_grade.isBlank()) return
        // Each code in areaTypes picks one part of area_grade: "1" picks the first part, "2" the
        // second, "3" the third and "4" the fourth. Parts are joined with no separator.
        val ss = area_grade.split(",").toTypedArray()
        val buffer = StringBuffer()
        if (areaTypes != null && ss != null) {
            val length = areaTypes!!.size
            for (i in 0 until length) {
                if (areaTypes!![i] == "1" && ss.isNotEmpty()) {
                    buffer.append(ss.get(0))
                } else if (areaTypes!![i] == "2" && ss.size > 1) {
                    // The second part is skipped when it equals the first and the configured types
                    // begin with "1","2". For example, "X,X,Y" with types "1,2,3" gives "XY"
                    // rather than "XXY".
                    if (ss.get(0) == ss.get(1) && areaTypes!![0] == "1" && areaTypes!![1] == "2") {
                    } else buffer.append(ss.get(1))
                } else if (areaTypes!![i] == "3" && ss.size > 2) {
                    buffer.append(ss.get(2))
                } else if (areaTypes!![i] == "4" && ss.size > 3) {
                    buffer.append(ss.get(3))
                }
            }
        }
        holder.commentArea.text = buffer.toString()
        // Shown even when no code matched and the text is empty.
        holder.commentArea.visibility = View.VISIBLE
    }

    private fun setData(data: ReplyData, holder: ReplyHolder) {
        val ssb = SpannableStringBuilder()
        ssb.append(data.nickName)


        holder.getCommentContent_2().text = data.content
        holder.commentTime!!.text = data.create_format
        val drawable: Drawable
        // An issupport of 0 means not yet liked. The value is also stored as the icon's tag.
        if (data.issupport == 0) {
            drawable = mContext.resources.getDrawable(R.drawable.common_like_no)
        } else {
            drawable = mContext.resources.getDrawable(R.drawable.common_like_yes)
        }
        holder.likeAction!!.setImageDrawable(drawable)
        holder.likeAction!!.tag = data.issupport
        setAreaInfo(data, holder)


        // Three spaces are appended, and the ImageSpan covers the last two of them. A trailing
        // space then keeps the badge apart from any text added later.
        if ("1" == data.addUserLeaveFlag) {
            ssb.append("   ")
            val dr = ContextCompat.getDrawable(mContext, R.drawable.author_logo)
            dr!!.setBounds(0, 0, dr.intrinsicWidth, dr.intrinsicHeight)
            val image = ImageSpan(dr)
            ssb.setSpan(image, ssb.length - 2, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
        }
        // A logged-in user can only add a like, since an already-liked reply does nothing. A user
        // who is not logged in is sent to login instead.
        holder.likeAction!!.setOnClickListener { v ->
            AutoTrackerAgent.onViewClick(v)
            if (UserInfo.isLogin(mContext)) {
                if (data.issupport == 0) {
                    getPost(data)
                }
            } else {
                login(mContext)
            }
        }
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        // This cast relies on the Int position set as the tag in onBindViewHolder.
        val position = v.tag as Int
        when (v.id) {
            R.id.likeAction -> {
            }
            else -> {
                if (pressCommentShowDialog != null) {
                    pressCommentShowDialog!!.selectListen = this@ReplyAdapter
                    if (UserInfo.getUserInfo(mContext).isLogin) {
                        // Delete is shown only to the reply's author. When logged out this call is
                        // skipped, so the dialog keeps whatever delete state it had before.
                        pressCommentShowDialog!!.setDeleteVisible(UserInfo.getUserInfo(mContext).userid == replyDataList!![position].uid.toString())
                    }
                    // Share is offered only when a share URL has been set.
                    pressCommentShowDialog!!.setShareVisible(!TextUtils.isEmpty(mShareUrl))
                    pressCommentShowDialog!!.show()
                }
            }
        }
    }

    override fun onCopy() {

    }

    override fun onDelete() {

    }

    override fun onShare() {

    }

    override fun onSharePoster() {

    }

    override fun onPraise() {

    }

    override fun onReply() {

    }

    /** 未登录时提示进入登录界面  */
    private fun login(context: Context) {
        ToastUtil.show(context, R.string.please_login)
        LoginUtils.invokeLogin(context)
    }

    private fun getPost(data: ReplyData) {
        val userInfo = UserInfo.getUserInfo(mContext)
        //回复的点赞注意是4
        val params: RequestParams = RequestParamsX()
        params.put("id", data.reply_id)//回复id
        // Type "4" marks the like as one on a reply, and the id sent is reply_id.
        params.put("type", "4")
        params.put("uid", userInfo.userid)
        val client: HTTPClient = HTTPClient()
        // The request is sent as a POST to the support endpoint under DataInvokeUtil.ServerURL,
        // with the params as its body.
        client.postData(DataInvokeUtil.ServerURL + "/api/comment/support?", params, object : LoadNetworkBack<Any?> {
            override fun Suceess(result: Any?) {
            }

            override fun Failure(result: Any?) {
            }

            override fun otherData(result: String?) {
            }
        })

    }

    override fun getItemCount(): Int {
        return 0
    }

}
