/*
 * Base RecyclerView holder for comment rows: it shows a location label, opens the long-press
 * dialog on a click, and handles the dialog's praise, share, poster and copy choices. setBaseInfo
 * stores the shared collaborators and flags. setAreaGrade and performPraiseRule dereference
 * serverInfo with !!, so setBaseInfo must run before them. Subclasses supply the comment's data
 * through the abstract getters. The base class reports back to subclasses through
 * onShowCommentDialog, onPraiseResult and isSupport. Praise and cancel-praise go to the server
 * through DataInvokeUtil, and the view is updated only from the success callback.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.collect.AcquisitionManager
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

//评论部分封装重要帮组类
abstract class BaseCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener, CommentPopFactroy.OnSelectListener {

    var refreshAdapter: RefreshAdapter? = null
    var pressCommentShowDialog: PressCommentShowDialog? = null
    var commentReplyListener: CommentReplyListener? = null
    var commentInvoker: UpvoteCommentDataInvoker? = null
    var mShareViewHolder: ShareViewHolder? = null
    var mShareUrl: String? = null
    var areaTypes: Array<out String>? = null
    var serverInfo: ServerAppConfigInfo? = null
    var newsTitle: String? = null
    var isSpider = false
    var microLive = false
    /**
     * Stores everything this holder reads later. serverInfo must not be null here because later
     * code uses it with !!. componentWidget keeps its default of -1 until this call.
     */
    fun setBaseInfo(
        refreshAdapter: RefreshAdapter?, serverInfo: ServerAppConfigInfo,
        pressCommentShowDialog: PressCommentShowDialog?,
        commentReplyListener: CommentReplyListener?,
        shareViewHolder: ShareViewHolder?,
        commentInvoker: UpvoteCommentDataInvoker?,
        areaTypes: Array<out String>?,
        newsTitle: String?,
        shareUrl: String?,
        microLive:Boolean,
        spider:Boolean,
        componentWidget:Int
    ) {

        this.refreshAdapter = refreshAdapter
        this.serverInfo = serverInfo
        this.pressCommentShowDialog = pressCommentShowDialog
        this.commentReplyListener = commentReplyListener
        mShareViewHolder = shareViewHolder
        this.commentInvoker = commentInvoker
        this.areaTypes = areaTypes
        this.newsTitle = newsTitle
        mShareUrl = shareUrl
        this.microLive =microLive
        this.isSpider = spider
        this.componentWidget = componentWidget
    }

    //登陆
    fun intoLogin() {
        // Shows the "please login" toast first and then starts the login flow, both with the item
        // view's context.
        ToastUtil.show(itemView.context, R.string.please_login)
        LoginUtils.invokeLogin(itemView.context)
    }


    //区域等级显示
    fun setAreaGrade(areaGrade: String?, locationView: TextView) {
        // Hides the label before any early return, so a recycled row never keeps a stale location.
        // It becomes visible again only when the built text is not blank.
        locationView.visibility = View.GONE
        if(microLive){
            return;
        }
        // Component widget values 1011 and 1012 also leave the label hidden, as does microLive
        // above.
        if(componentWidget==1012 || componentWidget==1011){
            return;
        }
        if (serverInfo!!.is_area == 1) {
            if (!areaGrade.isNullOrBlank()) {
                // Splits the grade on commas into levels that match by position. The codes "1" to
                // "4" in areaTypes pick indexes 0 to 3, in areaTypes order, and each code is
                // skipped when that level is missing. For example, "A,B,C" with areaTypes
                // ["1","3"] gives "AC".
                val whatLe = areaGrade.split(",".toRegex()).toTypedArray()
                if (areaTypes != null && whatLe != null) {
                    // Parts are joined with no separator.
                    val stringBuffer = StringBuffer()
                    for (i in areaTypes!!.indices) {
                        if (areaTypes!![i] == "1" && whatLe.isNotEmpty()) {
                            stringBuffer.append(whatLe[0])
                        } else if (areaTypes!![i] == "2" && whatLe.size > 1 ) {
                            // Drops the second level when it equals the first, but only when
                            // areaTypes starts with "1","2". For example, "X,X,Y" with
                            // ["1","2","3"] gives "XY". areaTypes[1] is read only after
                            // areaTypes[0] is "1" and a "2" has been found at a later index, so
                            // the array has at least two entries at that point.
                            if(whatLe[0] != whatLe[1] || areaTypes!![0] != "1" || areaTypes!![1] != "2"){
                                stringBuffer.append(whatLe[1])
                            }
                        } else if (areaTypes!![i] == "3" && whatLe.size  > 2) {
                            stringBuffer.append(whatLe[2])
                        } else if (areaTypes!![i] == "4" && whatLe.size > 3) {
                            stringBuffer.append(whatLe[3])
                        }
                    }
                    val buffer = stringBuffer.toString()
                    if( buffer.isNotBlank()) {
                        locationView.text = stringBuffer.toString()
                        locationView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    abstract fun getUid(): String
    abstract fun getCommentUserAvatar(): String
    abstract fun getCommentUserName(): String
    abstract fun getCommentPublishDate(): String
    abstract fun getCommentContent(): String
    abstract fun getCommentId(): String
    abstract fun getCommentType(): Int
    abstract fun getContentTextView(): TextView
    /**
     * Set only through setBaseInfo. setAreaGrade compares it to pick rows that show no location.
     */
    var componentWidget:Int=-1

    /**
     * Only clicks on commentMainInfo or commentContent open the dialog. The subclass hook runs
     * first, then this holder becomes the dialog's listener. Delete visibility is changed only for
     * a logged-in user whose id matches getUid. Share shows only when mShareUrl is not empty.
     */
    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        var click = false
        if (v?.id == R.id.commentMainInfo) click = true else click =
            v?.id == R.id.commentContent
        if (click) {
            onShowCommentDialog()
            //弹框功能
            pressCommentShowDialog?.selectListen = this
            if (UserInfo.getUserInfo(itemView.context).isLogin) {
                pressCommentShowDialog?.setDeleteVisible(UserInfo.getUserInfo(itemView.context).userid == getUid())
            }
            pressCommentShowDialog?.setShareVisible(!TextUtils.isEmpty(mShareUrl))
            pressCommentShowDialog?.show()

        }
    }

    open abstract fun onShowCommentDialog()
    open abstract fun onPraiseResult(isPraise:Boolean)
    open abstract fun isSupport():Boolean
    /**
     * Delegates to performPraiseRule so that dialog praise and any other caller follow the same
     * login and cancel rules.
     */
    override fun onPraise() {
        performPraiseRule()

    }

    /**
     * Needs both a share view holder and a URL, otherwise it shows a toast. Poster mode comes from
     * the server config: a missing share_poster or is_poster counts as 0, so only an explicit 1
     * turns it on. The task object is created and not kept.
     */
    override fun onShare() {
        if (mShareViewHolder != null && mShareUrl != null) {
            val shareCommentItem = ShareCommentItem.create(
                newsTitle,
                mShareUrl,
                getCommentContent(),
                getCommentPublishDate(),
                getCommentUserName(),
                getCommentUserAvatar()
            )


            val isPoster = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                .share_poster?.is_poster
            val needPoster = (isPoster ?: 0) == 1
            CommentShareTask(itemView.context, mShareViewHolder!!, shareCommentItem, needPoster)
        } else {
            ToastUtil.show(itemView.context, "问答评论无法分享")
        }

    }

    /**
     * Same as onShare, except poster mode is forced on and nothing is shown when the holder or URL
     * is missing.
     */
    override fun onSharePoster() {

        if (mShareViewHolder != null && mShareUrl != null) {
            val shareCommentItem = ShareCommentItem.create(
                newsTitle,
                mShareUrl,
                getCommentContent(),
                getCommentPublishDate(),
                getCommentUserName(),
                getCommentUserAvatar()
            )
            CommentShareTask(itemView.context, mShareViewHolder!!, shareCommentItem, true)
        }
    }

    /**
     * Copies the text the content view currently shows, not getCommentContent. Any clipboard
     * failure is only printed, and then no success toast appears.
     */
    override fun onCopy() {
        //copy 一条数据
        try {
            //获取剪贴板服务
            val clip =
                ClipData.newPlainText("text", getContentTextView().text.toString())
            val clipboardManager =
                itemView.context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clip)
            ToastUtil.show(itemView.context, R.string.copycommenttips)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //点赞
    fun performPraiseRule() {
        // A logged-out user is sent to login and nothing is sent to the server. An already-praised
        // comment is cancelled only when the server's cancelSupport is 1. Otherwise praise is sent
        // again, and a false state from the server leads to the had_press_like toast.
        if (!UserInfo.isLogin(itemView.context)) {
            intoLogin()
            return
        }
        val support = isSupport()
        //点赞
        if (support) {
            //允许取消点赞
            if (serverInfo!!.cancelSupport == 1) {
                performCancelPraise()
            } else {
                performPraise()
            }
        } else {
            performPraise()
        }
    }
    /**
     * 点赞的操作
     */
    private fun performPraise() {
        // On a true state, the subclass is told praise succeeded and a favor event with the
        // comment id and content is recorded through AcquisitionManager. A false state only shows
        // a toast. Failure and otherData change nothing.
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentSupport(
            getCommentId(),
            userInfo.userid,
            getCommentType(),
            object : LoadNetworkBack<ReplyListHelper> {

                override fun Suceess(result: ReplyListHelper) {
                    if (result.state) {
                        onPraiseResult(true)
                        AcquisitionManager.getInstance().favor(
                            userInfo,
                            getCommentId(), "",
                            "",
                            "", getCommentContent()
                        )
                    } else {
                        Toast.makeText(
                            itemView.context, R.string.had_press_like,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun Failure(obj: Any?) {

                }

                override fun otherData(other: String?) {
                }
            }, ReplyListHelper()
        )
    }
    /**
     * 取消点赞的操作
     */
    private fun performCancelPraise() {
        // On a true state, the dianzan_fase toast is shown first and then onPraiseResult(false). A
        // false state shows cancel_dianzan_fase and leaves the praise state as it is. Failure and
        // otherData are ignored.
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentCancelSupport(
            getCommentId(),
            userInfo.userid,
            getCommentType(),
            object : LoadNetworkBack<ReplyListHelper> {

                override fun Suceess(result: ReplyListHelper) {
                    if (result.state) {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                        onPraiseResult(false)
                    } else {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.cancel_dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun Failure(obj: Any?) {
                }

                override fun otherData(other: String?) {
                }
            },
            ReplyListHelper()
        )
    }


}
