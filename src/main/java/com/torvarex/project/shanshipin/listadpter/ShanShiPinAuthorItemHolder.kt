/*
 * Holds the views of one author-page row. setData fills them from an IMenuItemList and stores that
 * item as a tag on itemView under R.id.shanShiPinStyle. The click handler installed in init reads
 * the tag back, so a row must be bound before its play icon can act, and the icon is only visible
 * for type 5. On a click the handler may first require login, then copies the item into an
 * ArticleItem and passes it, with the row view and video container, to playerListener.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class ShanShiPinAuthorItemHolder(itemView: View, var playerListener: PlayClickListener? = null) : RecyclerView.ViewHolder(itemView) {

    private val userIcon: ImageView = itemView.findViewById(R.id.userIcon)
    private val userName: TextView = itemView.findViewById(R.id.userName)
    private val publishDate: TextView = itemView.findViewById(R.id.publishDate)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val logo: ImageView = itemView.findViewById(R.id.logo)
    private val liveStatus: TextView = itemView.findViewById(R.id.liveStatus)
    private val viewCount: TextView = itemView.findViewById(R.id.viewCount)
    private val videoPlayIcon: View = itemView.findViewById(R.id.videoPlayIcon)
    private var videoContainer:ViewGroup = itemView.findViewById(R.id.videoContainer)

    init {
        videoPlayIcon.setOnClickListener {
            // With no listener a click does nothing. This check comes before the login check, so a
            // row without a listener never prompts for login.
            if (playerListener == null)
                return@setOnClickListener
            // Login is checked only when the server config login_play is 1. A user who is not
            // logged in is sent to login and nothing is played; any other value skips the check.
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                val ld = UserInfo.isLogin(itemView.context)
                if (ld == false) {
                    LoginUtils.invokeLogin(itemView.context)
                    return@setOnClickListener
                }
            }
            var item = ArticleItem()
            // The cast relies on setData having stored an IMenuItemList under this id. The summary
            // is filled from the title, not from a separate field.
            val data = itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList
            item.type = data.type
            item.id = data.id
            item.url = data.url
            item.title = data.title
            item.logo = data.logo
            item.summary = data.title

            playerListener!!.onPlayIcoClick(itemView,videoContainer, item)
        }
    }

    fun setData(data: IMenuItemList) {
        GlideUtils.loadUrl(data.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            //设置用户信息
        if (data.spider_user != null) {
            GlideUtils.loadUrl(
                data.spider_user.userImage,
                userIcon,
                null,
                ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login),
                false, true
            )
            userName.text = data.spider_user.userNickName
        } else {
            userIcon.setImageResource(R.drawable.new_user_logo_login)
            userName.text = ""
        }

        publishDate.text = data.publishDate_format
        title.text = data.title
        // Types 3 and 15 show the live status and a viewer count. For example, a hitCount of 120
        // shows "120" followed by the viewer suffix. All other types hide both views.
        if (data.type == 3||data.type==15) {
            liveStatus.visibility = View.VISIBLE
            viewCount.visibility = View.VISIBLE
            liveStatus.text = data.livetype
            viewCount.text = data.hitCount.toString() + "人正在观看"
        } else {
            liveStatus.visibility = View.GONE
            viewCount.visibility = View.GONE

        }

        // The click handler in init depends on this tag to know which item the row currently
        // shows.
        itemView.setTag(R.id.shanShiPinStyle, data)

        // The play icon, and with it the click path, is only shown for type 5.
        videoPlayIcon.visibility = if (data.type == 5) View.VISIBLE else View.GONE
    }
}
