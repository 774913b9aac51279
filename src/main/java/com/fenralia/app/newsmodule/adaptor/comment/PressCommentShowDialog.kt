/*
 * A dialog of actions on a comment: share, reply, delete, copy and cancel. Each direct child of
 * the content wrapper uses this dialog as its click listener. onClick maps the clicked icon or its
 * label to a callback on selectListen and then always dismisses the dialog. Delete starts hidden
 * for logged-out users, and the invite-poster entries are always hidden.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class PressCommentShowDialog(context: Context) : Dialog(context, R.style.ProgressDialogStyle), View.OnClickListener {
    var selectListen: CommentPopFactroy.OnSelectListener? = null
    private lateinit var deleteImg: View
    private lateinit var deleteText: View
    private lateinit var shareImg: View
    private lateinit var shareText: View

    init {
        setContentView(R.layout.presscommentshowdialog)
        val wrapperLayout = findViewById<View>(R.id.contentwrapper) as ViewGroup
        val count = wrapperLayout.childCount
        // Only direct children of contentwrapper are wired, so a view nested deeper gets no click
        // handling here.
        for (i in 0 until count) {
            wrapperLayout.getChildAt(i).setOnClickListener(this)
        }
        deleteImg = findViewById(R.id.delete)
        deleteText = findViewById(R.id.deleteTxt)
        shareImg = findViewById(R.id.share)
        shareText = findViewById(R.id.shareTxt)
        // Login is checked once, at construction; setDeleteVisible can later change this either
        // way.
        if (!UserInfo.getUserInfo(context).isLogin) {
            deleteImg.visibility = View.GONE
            deleteText.visibility = View.GONE
        }

        // 邀请好友海报
        val sharePosterTxt = findViewById<View>(R.id.sharePosterTxt)
        val sharePoster = findViewById<View>(R.id.share_poster)
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).share_poster
        // The poster entries are hidden whatever the server config value read above holds.
        sharePosterTxt.visibility = View.GONE
        sharePoster.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)//过渡
        // A null view gives a null id, which matches no branch, so the dialog is just dismissed.
        val viewId = v?.id
        if (viewId == R.id.cancel) {
            dismiss()
        } else if (viewId == R.id.share || viewId == R.id.shareTxt) {
            if (selectListen != null) selectListen!!.onShare()
        } else if (viewId == R.id.share_poster || viewId == R.id.sharePosterTxt) {
            if (selectListen != null) selectListen!!.onSharePoster()
        } else if (viewId == R.id.reply || viewId == R.id.replyTxt) {
            if (selectListen != null) selectListen!!.onReply()
        } else if (viewId == R.id.delete || viewId == R.id.deleteTxt) {
            if (selectListen != null) selectListen!!.onDelete()
        } else if (viewId == R.id.copy || viewId == R.id.copyTxt) {
            if (selectListen != null) selectListen!!.onCopy()
        }
        // This runs for every click after the callback, so listeners fire while the dialog is
        // still showing.
        dismiss()
    }

    /**
     * Both setters change an icon and its label together, so the pair always shares one
     * visibility.
     */
    fun setShareVisible(show: Boolean) {
        var visibility = View.VISIBLE
        if (!show) {
            visibility = View.GONE
        }
        shareImg.visibility = visibility
        shareText.visibility = visibility
    }

    fun setDeleteVisible(show: Boolean) {
        var visibility = View.VISIBLE
        if (!show) {
            visibility = View.GONE
        }
        deleteImg.visibility = visibility
        deleteText.visibility = visibility
    }

}
