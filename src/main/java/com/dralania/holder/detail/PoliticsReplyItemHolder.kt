/*
 * Binds one reply row of a politics thread: author avatar, name, time and text, a preview of
 * nested replies, and any attached images. The constructor finds the views and wires a nested
 * reply list plus a media holder built on the same itemView. When fromDetail is true, taps on the
 * row, the view-all control or any nested reply all open PoliticsReplyActivity for the content
 * stored in the row's tag. updateData must run on every bind, and currentPoliticsPublishUserId
 * should be set before a tap so the owner flag is right.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.PoliticsReplyActivity
import com.dralania.adapter.ReplyListItemAdapter
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsReplyContent
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class PoliticsReplyItemHolder(itemView: View, var fromDetail: Boolean = false, var navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {

    var rennaoke: ImageView
    var accountName: TextView
    var replyTime: TextView
    var replyTitle: TextView
    var replyList: RecyclerView
    var subReply: View
    var viewAll: View


    var replyListItemAdapter: ReplyListItemAdapter;
    var richMediaHolder: PoliticsMediaTypeHolder;

    /**
     * Compared with the signed-in user's id in openReply; the default empty string makes the owner
     * flag false unless a user id is also empty.
     */
    var currentPoliticsPublishUserId: String? = "";

    init {
        rennaoke = itemView.findViewById(R.id.rennaoke)
        accountName = itemView.findViewById(R.id.accountName)
        replyTime = itemView.findViewById(R.id.replyTime)
        replyTitle = itemView.findViewById(R.id.replyTitle)
        replyList = itemView.findViewById(R.id.replyList)
        subReply = itemView.findViewById(R.id.subReply)
        viewAll = itemView.findViewById(R.id.viewAll)

        replyListItemAdapter = ReplyListItemAdapter(itemView.getContext())
        // Shares this row's itemView, so its picGrid is looked up in the same layout.
        richMediaHolder = PoliticsMediaTypeHolder(itemView, true)

        replyList.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(itemView.getContext(), true))
        replyList.setAdapter(replyListItemAdapter)
        // Keeps the nested list from taking focus inside the outer row.
        replyList.setFocusableInTouchMode(false)
        replyList.setFocusable(false)

        // Read only once, at construction, so setting fromDetail later adds no click handling.
        if (this.fromDetail) {
            val onClickListener: View.OnClickListener =
                View.OnClickListener { v: View ->
                    AutoTrackerAgent.onViewClick(v)
                    openReply(itemView)
                }
            itemView.setOnClickListener(onClickListener)
            viewAll.setOnClickListener(onClickListener)
            // Nested reply clicks are routed through the row listener with itemView, so tracking
            // and openReply act on the whole row, not the tapped child.
            replyListItemAdapter.setItemClickListener { _, _, _ -> onClickListener.onClick(itemView) }
        }
    }


    private fun openReply(itemView: View) {
        // Relies on the bound content being stored under R.id.recyclerItemData; a missing or
        // other-typed tag makes the tap do nothing.
        val tag = itemView.getTag(R.id.recyclerItemData)
        val content = tag as? IPoliticsReplyContent
        if (content != null) {
            PoliticsReplyActivity.startActivity(
                itemView.getContext(),
                content.id,
                content.replyedId,
                content.interactionId,
                UserInfo.getUserInfo(itemView.getContext()).userid == currentPoliticsPublishUserId,
                content.nickName,
                navigate
            )
        }
    }


    fun updateData(data: IPoliticsReplyContent) {
        GlideUtils.loadUrl(
            data.avatar,
            rennaoke,
            null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )

        accountName.text = data.nickName
        replyTime.text = data.createTime_format
        replyTitle.text = data.content

        if (data.replyList != null && data.replyList?.isNotEmpty() == true) {
            subReply.visibility = View.VISIBLE
            if (fromDetail) {
                viewAll.visibility = View.VISIBLE
            }
            // In detail mode only the first three replies are shown: 5 replies gives 3 rows plus
            // view-all, while 2 replies shows both and hides view-all. Outside detail mode every
            // reply is shown.
            if (fromDetail && data.replyList!!.size > 3) {
                viewAll.visibility = View.VISIBLE
                replyListItemAdapter.setData(
                    data.replyList!!.subList(0, 3)
                )
            } else {
                viewAll.visibility = View.GONE
                replyListItemAdapter.setData(data.replyList)
            }
            replyListItemAdapter.notifyDataSetChanged()
        } else {
            subReply.visibility = View.GONE
        }


        // With no media the adapter is emptied as well as hidden, so a recycled holder keeps no
        // images from an earlier row.
        if (data.replyImage.getMediaCount() > 0) {
            richMediaHolder.picGrid.visibility = View.VISIBLE
            richMediaHolder.updateData(data.replyImage)
        } else {
            richMediaHolder.adapter.data.clear()
            richMediaHolder.adapter.notifyDataSetChanged()
            richMediaHolder.picGrid.visibility = View.GONE
        }
    }
}
