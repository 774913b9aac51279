/*
 * Binds ArticleItem entries into video rows with an optional header view at position 0, which
 * shifts every item index by one while the header exists. getItemViewType, getItemCount and
 * getItem all branch on mHeaderView, so the header must be set through setHeaderView for counts
 * and indices to agree. Row layout depends on a server config flag read once in init. Follow
 * status tracks the login state as in ShanShiPinVideoAdapter: LoginEvent attaches or detaches
 * per-item LiveEventBus observers, and onChanged writes updates into matching items.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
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
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频列表Adapter
 *
 */
class ShanShiPinVideoHorizontalAdapter(context: Context, var playClickListener: PlayClickListener? = null) :
      BaseRecyclerAdapterX<ArticleItem>(context), Observer<SpiderAttention> {
    /**
     * View type for the header row; it can be read from outside but only set here.
     */
    var TYPE_HEADER = 0
        private set
    /**
     * Null means no header, and then view types, count and positions match the data list directly.
     */
    private var mHeaderView: View? = null
    private var isLeftImgMode: Boolean
    val TYPE_NORMAL = 1
    init {
        // EventBus rejects a repeated registration of one subscriber, so the guard comes first;
        // the destroy hook below removes the registration when the host activity ends.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (ViewUtils.searchTintContextHostActivity(context) as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        })
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo =
           AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        // Left-image mode is on only when content_list is exactly "1"; because the literal comes
        // first, a null value simply compares false.
        isLeftImgMode = "1" == appServerConfigInfo.content_list;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header holder is built only when a header exists, so view type 0 without one falls
        // back to a video row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return Holder(mHeaderView!!)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.shanshipin_videostyle, parent, false)
            return ShanShiPinVideoStyle(view, playClickListener);
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ShanShiPinVideoStyle) {
            // Comments show by default when an item has no switch object; otherwise its
            // allowShowComment flag decides.
            val isShowComment = if(getItem(position)?.mShowSwitch == null) true else getItem(position)?.mShowSwitch!!.allowShowComment;
            holder.setBaseNewsItemData(
                getItem(position),
                isShowComment,
                isLeftImgMode
            )
        }
    }

    override fun onItemClick(position: Int, item: ArticleItem?) {
        super.onItemClick(position, item)
        // Position 0 is the header when one is set, so taps there are ignored.
        if ((mHeaderView == null || position > 0) && item != null) {
            // For these type codes the host activity is finished before the item is opened.
            if (item!!.type == 5
                || item!!.type == 3
                || item.type == 11
                || item.type == 10
                || item.type == 9
            ) {
                ViewUtils.searchTintContextHostActivity(context).finish()
            }
            NewsItemClickUtils.OpenItemNewsHandle(context, item!!.type, item, CatalogItem())
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (mHeaderView == null) {
            return TYPE_NORMAL
        }
        return if (position == 0) {
            TYPE_HEADER
        } else TYPE_NORMAL
    }

    /**
     * With a header, position 3 maps to data[2]; position 0 and an empty data list both yield a
     * blank ArticleItem instead of throwing.
     */
    override fun getItem(position: Int): ArticleItem {
        return if (mHeaderView == null) {
            super.getItem(position)
        } else {
            if (position == 0) {
                ArticleItem()
            } else {
                if (getData() != null && getData().size > 0) {
                    data[position - 1]
                } else {
                    ArticleItem()
                }
            }
        }
    }

    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        // Announces the header as a new row at position 0, which pushes every existing row down by
        // one.
        notifyItemInserted(0)
    }

    fun getHeaderView(): View? {
        return mHeaderView
    }
    override fun getItemCount(): Int {
        // The header adds one row, so three items plus a header count 4; with no data the count is
        // 1 or 0.
        if (getData() != null) {
            return if (mHeaderView == null) {
                data.size
            }else {
                data.size + 1
            }
        }else {
            return if (mHeaderView == null) {
                0
            }else {
                1;
            }
        }
    }

    /**
     * Plain holder for the header view; onBindViewHolder does nothing for it beyond the base class
     * call.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        val ruUtilContext: FragmentActivity?  = ViewUtils.searchTintContextHostActivity(context);
        /**
         * Iterates the raw data list rather than getItem, so the header row never takes part.
         */
        val itemList = data
        if (context == null || ruUtilContext == null || ruUtilContext.isDestroyed){
            EventBus.getDefault().unregister(this)
        }else{
            val userInfo = UserInfo.getUserInfo(context)
            if(userInfo.isLogin){
                for (info in itemList) {
                    if (!info!!.spiderId.isNullOrEmpty()) { ;
                        LiveEventBus.get("SPIDER_USER_ATTENTION" + info?.spiderId, SpiderAttention::class.java).observe(ruUtilContext as LifecycleOwner, this);
                    }
                }
                SpiderAttentionUtils.handleAttentionList(userInfo,itemList)
            }else{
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
            // Writes the new follow status into each item with an equal, non-blank spiderId; no
            // redraw is requested here.
            if (!info!!.spiderId.isNullOrEmpty() && info.spiderId == spiderAttention.id) {
                info.spiderStatus = spiderAttention.attention
            }
        }
    }
}
