/*
 * Binds LanmeLorListItem entries into video rows and keeps each row's follow status in step with
 * the login state. On a LoginEvent, a logged-in user makes the adapter listen on one LiveEventBus
 * channel per item that has a spiderId, and SpiderAttentionUtils is asked to resolve the follow
 * list; after logout the adapter stops listening. Each SpiderAttention update then reaches
 * onChanged, which copies the new status into matching items. The EventBus registration made in
 * init lasts until the host activity is destroyed, or until a login event finds the host gone.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.lanmelor.model.listitem.LanmeLorListItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself with EventBus on creation and unregisters when the host activity is destroyed
 * or when a login event arrives after the host activity is gone.
 */
class ShanShiPinVideoAdapter(context: Context, data: MutableList<LanmeLorListItem>, var playClickListener: PlayClickListener? = null) :
    BaseRecyclerAdapterX<LanmeLorListItem>(data, context), Observer<SpiderAttention> {
    /**
     * EventBus rejects a second registration of the same subscriber, so the guard comes first.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // If no host activity is found, no destroy hook is attached, and only loginState can
        // remove the registration.
        ViewUtils.searchTintContextHostActivity(context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && EventBus.getDefault().isRegistered(this@ShanShiPinVideoAdapter)) {
                EventBus.getDefault().unregister(this@ShanShiPinVideoAdapter)
            }
        })
    }
    /**
     * Every position uses the same row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shanshipin_videostyle, parent, false)
        return ShanShiPinVideoStyle(view,playClickListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = data[position];
        if (holder is ShanShiPinVideoStyle) {
            // Comment display and left-image mode are both off here;
            // ShanShiPinVideoHorizontalAdapter fills these two slots from its own settings.
            holder.setBaseNewsItemData(item,false,false)
        }
    }

    override fun onItemClick(position: Int, item: LanmeLorListItem?) {
        super.onItemClick(position, item);
        // Items without an article item are ignored. Otherwise the article's own type decides how
        // NewsItemClickUtils opens it, with an empty CatalogItem.
        item?.run {
            val getArticleItem = getArticleItem;
            if (getArticleItem != null) {
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    getArticleItem.type,
                    getArticleItem,
                    CatalogItem()
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        val ruUtilContext: FragmentActivity?  = ViewUtils.searchTintContextHostActivity(context);
        val itemList = data
        // A missing context or host, or a destroyed host, leaves nothing to observe with, so the
        // adapter drops its EventBus registration and skips later events.
        if (context == null || ruUtilContext == null || ruUtilContext.isDestroyed){
            EventBus.getDefault().unregister(this)
        }else{
            val userInfo = UserInfo.getUserInfo(context)
            if(userInfo.isLogin){
                for (info in itemList) {
                    if (!info!!.spiderId.isNullOrEmpty()) { ;
                        // Each channel key joins the prefix and the id, so spiderId 42 listens on
                        // SPIDER_USER_ATTENTION42, bound to the host's lifecycle.
                        LiveEventBus.get("SPIDER_USER_ATTENTION" + info?.spiderId, SpiderAttention::class.java).observe(ruUtilContext as LifecycleOwner, this);
                    }
                }
                SpiderAttentionUtils.handleAttentionList(userInfo,itemList)
            }else{
                // On logout the same per-item channels are detached from this adapter.
                for (info in itemList) {
                    if (!info!!.spiderId.isNullOrEmpty()) {
                        LiveEventBus.get("SPIDER_USER_ATTENTION" + info?.spiderId, SpiderAttention::class.java)
                            .removeObserver(this)
                    }
                }
            }
        }
    }

    override fun onChanged(spiderAttention: SpiderAttention) {
        val itemList: List<ILanmeLor2ListItemInfo?> = data
        for (info in itemList) {
            // Matching is by exact spiderId and items with a blank id are skipped; only the field
            // is updated, and no redraw is requested here.
            if (!info!!.spiderId.isNullOrEmpty() && info.spiderId == spiderAttention.id) {
                info.spiderStatus = spiderAttention.attention
            }
        }
    }
}
