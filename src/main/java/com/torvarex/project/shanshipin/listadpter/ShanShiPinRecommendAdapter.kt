/*
 * Lists user records with a follow button and keeps each record's follow state in step across
 * listeners. A tap sends the user to login if needed. Otherwise it calls LanmeLorDetailController
 * to follow or unfollow. On success it updates the record and the button, then posts a
 * SpiderAttention event on a LiveEventBus channel keyed by spider id. Each holder observes its
 * record's channel. After a LoginEvent, the adapter observes every record's channel while the user
 * is logged in. EventBus registration starts at construction and ends when the host activity is
 * destroyed.
 */
package com.torvarex.project.shanshipin.listadpter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 关注
 */
class ShanShiPinRecommendAdapter(context:Context,data :List<PageRecords> ):BaseRecyclerAdapterX<PageRecords>(data, context),
    Observer<SpiderAttention> {

    /**
     * The isRegistered check prevents a second registration, which EventBus rejects. The
     * ON_DESTROY hook is only added when the host activity is a LifecycleOwner; otherwise
     * unregistering is left to loginState.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        (ViewUtils.searchTintContextHostActivity(context) as? LifecycleOwner)?.lifecycle?.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this)
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false)
        return VH(view)
    }

    /**
     * The count and the binding read the caller's list, which the adapter shows.
     */
    override fun getItemCount(): Int {
       return  data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData()[position]
        if (holder is VH) {
            val tvName = holder.tvName
            tvName.text = item.userNickName
            // The label text never changes; the follow state is shown only through the button's
            // selected state, set below.
            holder.tvFollow.text = "关注"
            Glide.with(context).load(item.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.iv)
            // The record is stored on the avatar view so that the click handler and onChanged in
            // VH read whichever record the recycled holder shows now.
            holder.iv.setTag(R.id.tagSaveId, getData()[position])
            holder.tvFollow.setOnClickListener { menu ->
                val userInfo = UserInfo.getUserInfo(context)
                // Without login, the tap only starts the login flow and leaves the follow state
                // untouched.
                if (!userInfo.isLogin) {
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                // The record's attention value at tap time picks the call, so each tap toggles the
                // current state.
                if (item.attention) unAttention(menu as TextView, item)
                else attention(menu as TextView, item)
            }
            holder.tvFollow.isSelected = getData()[position].attention
            holder.addObserver(getData()[position])
        }
    }


    /**
     * On success, marks the record as followed (status 1), selects the button and posts the new
     * state on the record's channel. Other listeners for the same spider id then update too.
     */
    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        LanmeLorDetailController().attention(
            UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    data.setSpiderStatus(1)
                    tv.isSelected = true
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION${data.spiderId}")
                        .post(SpiderAttention(data.spiderId, 1))
                }

                override fun updateAttentionError() {

                }

                override fun updateAttentionError(description: String?) {

                }
            }
        )
    }

    /**
     * Mirrors attention: on success, sets status 0, deselects the button and posts status 0 on the
     * same channel.
     */
    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        LanmeLorDetailController().unAttention(UserInfo.getUserInfo(context).cmsAccessToken, data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    data.setSpiderStatus(0)
                    tv.isSelected = false
                    LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION${data.spiderId}")
                        .post(SpiderAttention(data.spiderId, 0))
                }

                override fun updateAttentionError() {
                }

                override fun updateAttentionError(description: String?) {
                }

            })
    }

            /**
             * Runs on the main thread for each LoginEvent. While the host activity is alive and
             * the user is logged in, the adapter observes every non-empty spider id channel for
             * the activity's lifecycle, then passes the data to handleAttentionList. A logged-out
             * user instead removes those observers. A missing or destroyed activity unregisters
             * the adapter from EventBus.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun loginState(loginEvent: LoginEvent?) {
                val activity = ViewUtils.searchTintContextHostActivity(context)
                val data = data
                if (context != null && activity != null && !activity.isDestroyed) {
                    val userInfo = UserInfo.getUserInfo(context)
                    if (userInfo.isLogin) {
                        for (info in data) {
                            if (!TextUtils.isEmpty(info.spiderId)) {
                                LiveEventBus.get("SPIDER_USER_ATTENTION${info.spiderId}", SpiderAttention::class.java)
                                    .observe(activity, this)
                            }
                        }
                        SpiderAttentionUtils.handleAttentionList(userInfo, data)
                    } else {
                        for (info in data) {
                            if (!TextUtils.isEmpty(info.spiderId)) LiveEventBus.get("SPIDER_USER_ATTENTION${info.spiderId}", SpiderAttention::class.java)
                                .removeObserver(this)
                        }
                    }
                } else {
                    EventBus.getDefault().unregister(this)
                }
            }

            /**
             * Applies the event's status to every record whose non-empty spider id matches,
             * duplicates included. It changes only the data; button state comes from the holders'
             * own observers.
             */
            override fun onChanged(t: SpiderAttention) {
                for (info in data) {
                    if (!TextUtils.isEmpty(info.spiderId) && info.spiderId == t.id) info.setSpiderStatus(t.attention)
                }
            }

    class VH(view: View) : RecyclerView.ViewHolder(view),Observer<SpiderAttention>{
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvFollow : TextView = view.findViewById(R.id.tvFollow)
        val iv : ImageView = view.findViewById(R.id.iv)
        init {
            iv.setOnClickListener {
                val records = iv.getTag(R.id.tagSaveId) as PageRecords?
                MediaAuthorDetailActivity.start(it.context, "${records?.userId}")
            }
        }
        /**
         * Removing before observing leaves one subscription per holder on this channel when the
         * same spider id is bound again. A channel from an earlier, different binding is not
         * removed here.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            LiveEventBus.get("SPIDER_USER_ATTENTION${spiderInfo.spiderId}", SpiderAttention::class.java)
                .removeObserver(this)
            LiveEventBus.get("SPIDER_USER_ATTENTION${spiderInfo.spiderId}", SpiderAttention::class.java)
                .observe(ViewUtils.searchTintContextHostActivity(itemView.context), this)
        }

        override fun onChanged(t: SpiderAttention) {
            val records = iv.getTag(R.id.tagSaveId) as PageRecords?
            if (t.id != records?.spiderId) return
            if (records != null) {
                records.setSpiderStatus(t.attention)
                // Only status 1 selects the button; any other value shows it as not followed.
                tvFollow.isSelected = t.attention == 1
            }
        }

    }



}
