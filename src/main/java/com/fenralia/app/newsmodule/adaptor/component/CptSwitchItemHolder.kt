/*
 * Binds a recommendation row that shows two ViewFlipper panels and a follow button for the author
 * in pageRecord. When a logged-in user clicks the button, the holder asks
 * SelfMediaAttentionController to follow or unfollow that author. The controller reports back
 * through onSuccess, which updates the record and the button, or through onFail, which shows a
 * toast. pageRecord must be set before a click so that the request carries its userId.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.lanmelor.utils.SelfMediaAttentionController

/**
 * 自媒体 文章推荐hoder
 */
class CptSwitchItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
    SelfMediaAttentionController.AttentionStatusListener {

    var imageSwitcher: ViewFlipper
    var textSwitcher: ViewFlipper
    var pageRecord: PageRecords? = null
    var attention: View
    var spiderUtil: SelfMediaAttentionController

    init {
        imageSwitcher = itemView.findViewById(R.id.imageSwitcher)
        textSwitcher = itemView.findViewById(R.id.textSwitcher)
        attention = itemView.findViewById(R.id.attention) as View
        attention.setOnClickListener(this)
        // The holder registers itself as the controller's listener, so the results of its follow
        // requests arrive in onSuccess and onFail below.
        spiderUtil= SelfMediaAttentionController(itemView.context,this)
    }

    override fun onSuccess(status: Boolean) {
        pageRecord?.attention = status
        // The drawable follows the new state: true (now followed) shows un_attention and false
        // shows attention. Storing status on the record makes the next click send the opposite
        // request.
        if (status) attention.setBackgroundResource(R.drawable.un_attention) else  attention.setBackgroundResource(R.drawable.attention)
    }

    override fun onFail(description: String) {
        Utility.showToast(itemView.context, description)
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        // After the click is tracked, a row that is INVISIBLE or GONE ignores it.
        if (itemView.visibility != View.VISIBLE) return
        if (UserInfo.getUserInfo(v.context).isLogin) {
            // The stored attention flag picks the request: true unfollows, while false or a null
            // record follows.
            if(pageRecord?.attention == true){
                spiderUtil.unAttention(pageRecord?.userId)
            }else{
                spiderUtil.attention(pageRecord?.userId)
            }
        } else {
            LoginUtils.invokeLogin(v.context)
        }
    }


}
