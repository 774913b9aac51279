/*
 * Shows a fixed list of PublicNumber accounts, each row with a round avatar, a nickname and a
 * follow toggle whose selected state reflects isAttention. Tapping the toggle asks a logged-out
 * user to log in; otherwise it calls attention or unAttention on a new LanmeLorDetailController.
 * On success the callback updates spiderStatus, changes the toggle and posts a SpiderAttention on
 * a LiveEventBus key built from the spiderId. Each VH observes the key of the item it shows, so a
 * post from anywhere with that key also updates the row. Error callbacks are empty, so a failed
 * request leaves the row as it was.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.ILanmeLorAttention
import com.lanmelor.model.attentionlist.PublicNumber

class FollowTypeAdapter(private var context: Context, private val data: List<PublicNumber>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val publicNumber = data[position]
        if (holder is VH) {
            // The bound item is stored on the avatar so onChanged can tell which item a recycled
            // holder currently shows.
            holder.iv.setTag(R.id.tagSaveId, publicNumber)
            holder.tvName.text = publicNumber.userNickName
            // The label text is the same for both states; followed versus not followed is shown
            // only by the selected state set below.
            holder.tvFollow.text = "关注"
            Glide.with(context).load(publicNumber.userImage).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(
                    holder.iv
                )
            holder.iv.setOnClickListener(OnBindClickListener(publicNumber))
            holder.tvFollow.isSelected = publicNumber.isAttention
            holder.tvFollow.setOnClickListener { v ->
                val userInfo = UserInfo.getUserInfo(
                    context
                )
                // A logged-out tap only starts login and changes nothing, so the user must tap
                // again once logged in.
                if (!userInfo.isLogin) {
                    // 处理登录
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                // The current isAttention value decides whether this tap follows or unfollows.
                if (publicNumber.isAttention) {
                    unAttention(v as TextView, publicNumber)
                } else {
                    attention(v as TextView, publicNumber)
                }
            }
            // Called on every bind so the holder listens on the key of the item it now shows.
            holder.addObserver(publicNumber)
        }
    }

    /**
     * Sends a follow request with the user's cms access token; the row changes only inside the
     * success callback.
     */
    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        LanmeLorDetailController().attention(
            UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    // 1 marks followed and 0 not followed, matching the value posted and the check
                    // attention == 1 in onChanged.
                    data.spiderStatus = 1
                    tv.isSelected = true
                    // The key is plain concatenation, so a spiderId of 42 gives
                    // SPIDER_USER_ATTENTION42, the same key VH observes for that item.
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(SpiderAttention(data.spiderId, 1))
                }

                // Failures are ignored, so the toggle and spiderStatus keep their previous values.
                override fun updateAttentionError() {}
                override fun updateAttentionError(description: String?) {}
            })
    }

    /**
     * Mirror of attention: sends an unfollow request and, on success, sets status 0, deselects the
     * toggle and posts 0 on the same key.
     */
    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        LanmeLorDetailController().unAttention(
            UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    data.spiderStatus = 0
                    tv.isSelected = false
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(SpiderAttention(data.spiderId, 0))
                }

                override fun updateAttentionError() {}
                override fun updateAttentionError(description: String?) {}
            })
    }

    class VH(view: View) : RecyclerView.ViewHolder(
        view
    ), Observer<SpiderAttention> {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvFollow: TextView = view.findViewById(R.id.tvFollow)
        val iv: ImageView = view.findViewById(R.id.iv)

        /**
         * Removing first means rebinding the same item does not register this holder twice on that
         * key.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            LiveEventBus.get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java)
                .removeObserver(this)
            // Observes with the host activity found from the item view's context as the lifecycle
            // owner; the cast fails if that activity is not a LifecycleOwner.
            LiveEventBus.get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java).observe(
                ViewUtils.searchTintContextHostActivity(
                    itemView.context
                ) as LifecycleOwner, this
            )
        }

        override fun onChanged(t: SpiderAttention) {
            // The holder can still be registered on keys of items it showed earlier, so only
            // events whose id matches the item now tagged on the avatar are applied.
            val info = iv.getTag(R.id.tagSaveId) as ILanmeLor2ListItemInfo?
            if (t.id == info?.spiderId) {
                if (info != null) {
                    // The event's status is written back into the item so a later bind shows the
                    // same state.
                    info.spiderStatus = t.attention
                    tvFollow.isSelected = t.attention == 1
                }
            }
        }
    }
}
