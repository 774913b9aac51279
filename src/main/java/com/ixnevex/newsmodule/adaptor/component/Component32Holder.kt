/*
 * Shows one component as a horizontal strip of small videos, with an optional text or image title
 * above it. Binding parses the component's JSON element into two lists kept in the same order:
 * article items that are passed to the player screen on click, and lightweight video models that
 * the adapter displays. A scroll listener estimates the horizontal offset and moves the adapter's
 * playIndex to the item that should play, using item slot widths and a right border that binding
 * computes. The holder also observes attention events for each article's user and updates the
 * matching entries.
 */
package com.ixnevex.newsmodule.adaptor.component

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.activity.XxqaDouHuiEr
import com.hqy.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.model.component.ComponentItem
import com.ixnevex.model.news.ArticleItem
import com.ixnevex.model.news.CatalogItem
import com.ixnevex.model.news.ShowSwitch
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.model.Address
import com.ixnevex.newsmodule.model.SmallVideoMod
import com.ixnevex.newsmodule.utils.SpeedRatioLinearLayoutManager
import com.ixnevex.newsmodule.utils.SpiderAttention
import com.ixnevex.newsmodule.utils.SpiderAttentionUtils
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.reslib.enums.GlobalSwitch

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * 小视频列表组件
 */
class Component32Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnAttachStateChangeListener,
        Observer<SpiderAttention> {
    var mRecyclerView: RecyclerView
    var titleText: TextView
    var titleImage: ImageView
    var titleContainer: View
    /**
     * Reused across binds; its fields are overwritten in bindViewHolder, and its catid is passed
     * to the player screen on click.
     */
    var catalogItem: CatalogItem = CatalogItem()
    /**
     * Holds one entry per JSON element, in the same order as smallVideoList, so an adapter
     * position is also an index into this list.
     */
    var dataList: ArrayList<ArticleItem> = ArrayList()
    var mShowSwitch: ShowSwitch = ShowSwitch()
    /**
     * Width of one item; together with itemPaddingStart on both sides it forms the slot width used
     * by the scroll math and by rightBorder.
     */
    var singleWidth: Int = 0
    var itemPaddingStart: Int = 0
    var adapter: SmallVideoListAdapter? = null
    var componentItem: ComponentItem? = null
    /**
     * Estimated total content width, the slot width times the item count; it stays 0 until the
     * first bind.
     */
    var rightBorder = 0

    init {
        mRecyclerView = itemView.findViewById(R.id.mRecyclerView)
        titleText = itemView.findViewById(R.id.jinghuaTitle)
        titleImage = itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.dimen195)
        itemPaddingStart = itemView.resources.getDimensionPixelOffset(R.dimen.dimen5)
        itemView.addOnAttachStateChangeListener(this)
        adapter = SmallVideoListAdapter(itemView.context)
        adapter?.setClick(object : SmallVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Passes the whole list and the clicked position, which depends on adapter
                // positions matching dataList order.
                XxqaDouHuiEr.startActivity(itemView.context, dataList, position, catalogItem.catid, 0)
            }
        })
        val llm = SpeedRatioLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        llm.speedRatio = 1.0
        mRecyclerView.layoutManager = llm
        mRecyclerView.adapter = adapter
        // 根据横向滚动距离计算当前应播放的条目
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Offset at the last accepted update; changes under 15 px since then are ignored.
            var lastScrollX = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val i = getScrollXDistance(mRecyclerView.layoutManager as LinearLayoutManager)
                if (Math.abs(i - lastScrollX) < 15) return
                var x: Int
                if (i > lastScrollX) {
                    // When scrolling forward, this picks the last slot that ends inside the view.
                    // With a 200 px slot and a 600 px wide list, i = 300 gives 900 / 200 = 4,
                    // minus 1, so item 3.
                    x = (i + recyclerView.measuredWidth) / (singleWidth + itemPaddingStart * 2) - 1
                } else {
                    // When scrolling back, this picks the first slot that starts at or after the
                    // offset. With a 200 px slot, i = 300 gives ceil(1.5) = 2.
                    x = kotlin.math.ceil(i.toDouble() / (singleWidth + itemPaddingStart * 2)).toInt()
                }
                // Within 15 px of the start, the first item is always chosen.
                if (i < 15) {
                    x = 0
                }
                // Within 15 px of the estimated right border, the last item is chosen instead;
                // this check runs after the start check, so it wins if both hold.
                if (rightBorder - mRecyclerView.measuredWidth - mRecyclerView.paddingStart * 2 - i < 15) {
                    x = adapter!!.list.size - 1
                }

                Log.e("CCCCCC", "$i  $x  ${if (i > lastScrollX) "<—" else "—>"}")
                lastScrollX = i

                // The adapter is refreshed only when the index really changes, not on every scroll
                // event.
                if (adapter!!.playIndex != x) {
                    adapter!!.playIndex = x
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * This estimates the horizontal offset from the first visible child. It assumes every item has
     * that child's width. It returns 0 if no child is laid out for that position, for example when
     * the list is empty.
     */
    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        val position: Int = linearManager.findFirstVisibleItemPosition()
        val firstVisiableChildView: View = linearManager.findViewByPosition(position) ?: return 0
        val itemWidth: Int = firstVisiableChildView.width
        // For example, position 2, width 200 and left -50 give 400 + 50 = 450 px.
        return position * itemWidth - firstVisiableChildView.left
    }

    override fun onViewAttachedToWindow(v: View?) {


    }

    override fun onViewDetachedFromWindow(v: View?) {


    }


    val smallVideoList = mutableListOf<SmallVideoMod>()
    fun bindViewHolder(item: ComponentItem) {
        // An equal item skips the whole rebind, so the lists, title and observers stay as they
        // are.
        if (componentItem == item) return

        componentItem = item
        catalogItem.catid = "" + item.navigate_id
        catalogItem.catalog_type = "" + item.category
        catalogItem.catalogStyle = item.style
        // The short name is used when it is not empty; otherwise the full name is used.
        catalogItem.catname = if (TextUtils.isEmpty(item.sname)) item.name else item.sname
        try {
            // Each flag is true only when its value is 1, and a missing key counts as 0; if there
            // is no show_switch object, the global switches are copied instead.
            val show_switch = item.orginDataObject.optJSONObject("show_switch")
            if (show_switch != null) {
                mShowSwitch.allowShowHitCount = show_switch.optInt("show_hit_count", 0) == 1
                mShowSwitch.allowShowInteractionCount = show_switch.optInt("show_interaction_count", 0) == 1
                mShowSwitch.allowShowPublishDate = show_switch.optInt("show_publish_date", 0) == 1
                mShowSwitch.allowShowSource = show_switch.optInt("show_source", 0) == 1
                mShowSwitch.allowShowComment = show_switch.optInt("show_comment", 0) == 1
            } else {
                mShowSwitch.allowShowHitCount =  GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount =  GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate =  GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource =  GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // title_type 1 is a text title, 2 is an image title loaded from item.title, and any other
        // value hides the title area. The container is shown first, so a rebind restores it.
        titleContainer.visibility = View.VISIBLE
        when (item.title_type) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = item.title
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A text_align of 1 centers the title; any other value places it after title_view
                // and aligns it to the start.
                if (item.text_align != 1) {//左对齐
                    params.alignWithParent = false
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    params.addRule(RelativeLayout.END_OF, R.id.title_view)
                    titleText.gravity = Gravity.START
                } else {//居中对齐
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    params.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                }
                titleText.layoutParams = params
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                GlideUtils.loadUrl(item.title, titleImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            }
            else -> {
                titleContainer.visibility = View.GONE
            }
        }
        val element = item.element

        // Input that is not a JSON array is treated as an empty list.
        val jsonArray = try { JSONArray(element) } catch (e: Exception) { JSONArray() }
        // Both lists are cleared together so they are refilled in step.
        smallVideoList.clear()
        dataList.clear()

        val max = jsonArray.length()
        for (i in 0 until max) {
            val jsonObject = jsonArray.optJSONObject(i)

            // The same logo value is used as the article logo and as the video poster.
            val logo = jsonObject.optString("logo")
            val parse = ArticleItem.parse(jsonObject)
            parse.mShowSwitch = item.mShowSwitch
            parse.logo = logo
            dataList.add(parse)

            val mod = SmallVideoMod()
            smallVideoList.add(mod)
            mod.title = jsonObject.optString("title")
            mod.hitCount = jsonObject.optString("hitCount_format")
            mod.author = jsonObject.optString("Author")

            // The address list comes from the first key present, in the order mp4Address,
            // vodAddress, tsAddress; without a video object the poster and address stay unset.
            val videoObj: JSONObject? = jsonObject.optJSONObject("video")
            if (videoObj != null) {
                mod.poster = logo
                if (videoObj.has("mp4Address")) {
                    mod.videoAddress = resolutionAddress(videoObj.optJSONArray("mp4Address"))
                } else if (videoObj.has("vodAddress")) {
                    mod.videoAddress = resolutionAddress(videoObj.optJSONArray("vodAddress"))
                } else if (videoObj.has("tsAddress")) {
                    mod.videoAddress = resolutionAddress(videoObj.optJSONArray("tsAddress"))
                }
            }
        }
        dataList.forEach {
            if (it.spider_user != null) {
                // The observer is removed before it is added, so a rebind does not register this
                // holder twice for the same user key; the observation is tied to the host
                // activity's lifecycle.
                LiveEventBus.get("SPIDER_USER_ATTENTION" + it.spider_user.userId, SpiderAttention::class.java).removeObserver(this)
                LiveEventBus.get("SPIDER_USER_ATTENTION" + it.spider_user.userId, SpiderAttention::class.java)
                        .observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this)
            }
        }
        val user = UserInfo.getUserInfo(itemView.context)
        // Stored attention states are applied to the articles only for a logged-in user.
        if (user.isLogin)
            SpiderAttentionUtils.handleAttentionList(user, dataList)
        // The adapter receives the display models, while clicks use dataList at the same
        // positions.
        adapter?.setData(smallVideoList)

        // For example, 5 items give 5 slot widths; the scroll listener compares this against the
        // offset to detect the end.
        rightBorder = (singleWidth + 2 * itemPaddingStart) * smallVideoList.size
    }

    private fun resolutionAddress(array: JSONArray?): ArrayList<Address>? {
        // A null array yields null, and an empty array yields an empty list.
        var addresses: ArrayList<Address>? = null
        if (array != null) {
            addresses = ArrayList()
            for (i in 0 until array.length()) {
                // Each entry gives one address from its title and url, in array order.
                addresses.add(Address(array.getJSONObject(i)?.optString("title"), array.getJSONObject(i)?.optString("url")))
            }
        }
        return addresses
    }


    override fun onChanged(t: SpiderAttention?) {
        dataList.forEach {
            // Every entry whose user id matches the event is updated; only dataList changes here,
            // not the adapter's display list.
            if (it != null && it.spider_user != null && it.spider_user.userId == t?.id) {
                it.spider_user.isAttention = t?.attention!!
            }
        }
    }
}
