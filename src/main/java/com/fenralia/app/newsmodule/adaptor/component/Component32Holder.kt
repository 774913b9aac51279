/*
 * Shows one news component as a titled, horizontally scrolling strip of short videos, with a
 * "more" entry that leads to a grid screen. bindViewHolder reads the component's JSON and builds
 * two lists in step: dataList of ArticleItem, which TikTokActivity receives on click, and
 * smallVideoList of SmallVideoMod, which the adapter draws. The style value picks the item width
 * and where "more" appears: a last list entry for style 0, or a separate layout otherwise. A
 * scroll listener built in init turns the horizontal offset into an item index and stores it as
 * the adapter's playIndex. The holder also observes LiveEventBus attention events for each spider
 * user in its items and updates those items in place.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity
import com.fenralia.app.newsmodule.model.Address
import com.ixnevex.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Acts as its own LiveEventBus observer, so one onChanged serves every spider user key it
 * registers for during binding.
 */
class Component32Holder(itemView: View) : RecyclerView.ViewHolder(itemView), Observer<SpiderAttention> {
    lateinit var mRecyclerView: RecyclerView
    lateinit var titleText: TextView
    lateinit var flagView: View
    lateinit var titleImage: ImageView
    lateinit var titleContainer: View
    lateinit var catalogItem: CatalogItem
    lateinit var dataList: ArrayList<ArticleItem>
    lateinit var mShowSwitch: ShowSwitch
    lateinit var moreLayout: View
    lateinit var moreTitleView: TextView
    lateinit var moreTitleIcon: ImageView
    /**
     * Created once in init and given a fresh list on each bind; its playIndex is changed only by
     * the scroll listener.
     */
    var adapter: SmallVideoListAdapter?
    private val smallVideoList = mutableListOf<SmallVideoMod>()
    /**
     * Not used for display; it is only forwarded to TikTokActivity on item clicks.
     */
    var more_read_total = 0
    var style = 0  //更多位置 0：声明位置(样式0)； 1：尾位显示(样式1)
    var is_title_read = 0  // 精选文章是否具有已读的功能
    var moreName: String? = null
    var moreIcon: String? = null
    var titleName:String? = null
    var componentItem: ComponentItem? = null
    /**
     * Pixel width assumed for every item when turning scroll offsets into indices; it starts as
     * the style-0 width and is reset on each bind.
     */
    var singleWidth = 0
    /**
     * Estimated content width, singleWidth times the adapter entry count; the scroll listener uses
     * it to detect the right end.
     */
    var rightBorder = 0

    /**
     * Offset from the start of the list in pixels, assuming every item has the same width as the
     * first visible one. Example: first visible position 3, width 300, left -120 gives 3*300+120 =
     * 1020. Returns 0 if no item is laid out.
     */
    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        val position = linearManager.findFirstVisibleItemPosition()
        val itemView = linearManager.findViewByPosition(position) ?: return 0
        val itemWidth = itemView.width
        return position * itemWidth - itemView.left
    }

    /**
     * Fills every piece of per-component state from componentItem, then hands smallVideoList to
     * the adapter. Call it only after init, because it writes into the lateinit views and lists
     * that init assigns.
     */
    fun bindViewHolder(componentItem: ComponentItem) {
        // The lists are cleared only after this check. If the same item is bound again, dataList,
        // which onChanged and the click handler use, keeps matching the adapter's list.
        if (this.componentItem == componentItem)return
        dataList.clear()
        smallVideoList.clear()
        this.componentItem = componentItem

        // These catalogItem fields are what both SmallVideoGridActivity and TikTokActivity receive
        // as the catalog id and object.
        catalogItem.catid = componentItem.navigate_id.toString() + ""
        catalogItem.catalog_type = componentItem.category.toString() + ""
        catalogItem.catalogStyle = componentItem.style
        // sname wins whenever it is non-empty; name is only a fallback.
        catalogItem.catname = if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname

        // A failure here is printed and skipped, so any field not reached keeps the value from an
        // earlier bind.
        try {
            val orginDataObject = componentItem.orginDataObject
            val show_switch_json = orginDataObject.optJSONObject("show_switch")
            if (show_switch_json != null) {
                // A flag is true only for the value 1; a missing key reads as 0 and gives false.
                mShowSwitch.allowShowHitCount = show_switch_json.optInt("show_hit_count", 0) == 1
                mShowSwitch.allowShowInteractionCount = show_switch_json.optInt("show_interaction_count", 0) == 1
                mShowSwitch.allowShowPublishDate = show_switch_json.optInt("show_publish_date", 0) == 1
                mShowSwitch.allowShowSource = show_switch_json.optInt("show_source", 0) == 1
                mShowSwitch.allowShowComment = show_switch_json.optInt("show_comment", 0) == 1
            } else {
                // With no show_switch block, the holder copies the app-wide GlobalSwitch values.
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }
            val other_field_country = orginDataObject.optJSONObject("other_field")
            if (other_field_country != null) {
                more_read_total = other_field_country.optInt("more_read_total", 0)
                // style is not reset when other_field is absent, so a rebind without it keeps the
                // previous style.
                style = other_field_country.optInt("more_position", 0)
                is_title_read = other_field_country.optInt("is_title_read", 0)
                adapter?.is_title_read = is_title_read
                if (componentItem.show_more == 1) {
                    // The string resource is the fallback when more_name is missing; moreName and
                    // moreIcon are only refreshed when show_more is 1.
                    moreName = other_field_country.optString("more_name", itemView.context.resources.getString(R.string.Jinghua_seeMore))
                    //0:播单封面图; 1:小横屏图
                    moreIcon = if (style == 0) {
                        // style 0 reads more_icon_0; any other style value reads more_icon_1.
                        other_field_country.optString("more_icon_0")
                    } else {
                        other_field_country.optString("more_icon_1")
                    }
                }
            }
            val navigate_country = orginDataObject.optJSONObject("navigate")
            if (navigate_country != null) {
                // titleName is only the title handed to the grid screen; the strip's own title
                // comes from componentItem.title.
                titleName = navigate_country.optString("name")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The same tint colours both the title text and the flag bar beside it.
        var tintColor = DefaultBgUtil.getTintColor(itemView.context)
        titleText.setTextColor(tintColor)
        flagView.setBackgroundColor(tintColor)
        when (componentItem.title_type) {
            1 -> {
                titleContainer.visibility = View.VISIBLE
                titleImage.visibility = View.GONE
                titleText.text = componentItem.title
                val rlp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )

                // For text_align 1, the title is centred and the flag bar hidden. Otherwise the
                // title is placed after R.id.title_view with 24 px of start padding.
                if (componentItem.getText_align() == 1) {
                    flagView.visibility = View.GONE
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    rlp.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    flagView.visibility = View.VISIBLE
                    rlp.alignWithParent = false
                    rlp.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    rlp.addRule(RelativeLayout.END_OF, R.id.title_view)
                    titleText.gravity = Gravity.START
                    titleText.setPadding(24, 0, 0, 0)
                }
                titleText.setLayoutParams(rlp)
            }
            2 -> {
                titleContainer.visibility = View.VISIBLE
                titleImage.visibility = View.VISIBLE
                // For title_type 2, componentItem.title is treated as an image URL and loaded into
                // titleImage.
                GlideUtils.loadUrl(
                    componentItem.title,
                    titleImage,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
            }
            else -> {
                // Only this branch hides the title container; the other branches set it back to
                // visible.
                titleContainer.visibility = View.GONE
            }
        }

        // This parse is outside the try block above, so a malformed element array is not caught in
        // this method.
        val array = JSONArray(componentItem.element)
        var jsonObject: JSONObject? = null
        var item: ArticleItem? = null
        var small: SmallVideoMod? = null
        var videoObject: JSONObject? = null
        // Each element adds exactly one ArticleItem and one SmallVideoMod at the same index. This
        // is why an adapter position can be passed straight to TikTokActivity as an index into
        // dataList.
        for (index in 0 until array.length()) {
            jsonObject = array.optJSONObject(index)
            val logo = jsonObject.optString("logo")
            item = ArticleItem.parse(jsonObject)
            item!!.mShowSwitch = componentItem.mShowSwitch
            item.logo = logo
            dataList.add(item)
            if (item.spider_user != null){
                // The observer is removed before it is added, so rebinding to the same user does
                // not register this holder twice. The observation lives as long as the host
                // activity found from itemView's context.
                LiveEventBus.get("SPIDER_USER_ATTENTION"+item.spider_user.userId, SpiderAttention::class.java).removeObserver(this)
                LiveEventBus.get("SPIDER_USER_ATTENTION"+item.spider_user.userId, SpiderAttention::class.java).observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this);
            }

            small = SmallVideoMod()
            // The adapter sees each video entry's type equal to style; the appended "more" entry
            // uses type 2 instead.
            small.type = style
            smallVideoList.add(small)
            small.title = jsonObject.optString("title")
            small.hitCount = jsonObject.optString("hitCount_format")
            small.author = jsonObject.optString("Author")
            small.source = jsonObject.optString("ReferName")
            videoObject = jsonObject.optJSONObject("video")
            if (videoObject != null) {
                //封面
                small.poster = logo
                //依次取mp4Address、vodAddress、tsAddress中第一个存在的地址列表
                if (videoObject.has("mp4Address")) {
                    // Only the first key present is used, even if its array is empty;
                    // resolutionAddress returns null when the value is not an array.
                    small.videoAddress = resolutionAddress(videoObject.optJSONArray("mp4Address"))
                } else if (videoObject.has("vodAddress")) {
                    small.videoAddress = resolutionAddress(videoObject.optJSONArray("vodAddress"))
                } else if (videoObject.has("tsAddress")) {
                    small.videoAddress = resolutionAddress(videoObject.optJSONArray("tsAddress"))
                }
            }
        }

        var userInfo = UserInfo.getUserInfo(itemView.context)
        if (userInfo.isLogin){
            // Stored attention state is applied to the parsed items only for a logged-in user.
            SpiderAttentionUtils.handleAttentionList(userInfo,dataList)
        }

        // style 0 uses item_32_1 and every other value uses item_32_2. The scroll maths depends on
        // this width matching the real item width.
        singleWidth = if (style == 0){
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        }else{
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_2)
        }
        if (componentItem.show_more == 1) {
            // The "more" entry has no dataList counterpart, so its index equals dataList.size,
            // which is the last adapter position.
            if (style == 0) {
                //在列表中显示
                val item0 = SmallVideoMod()
                item0.poster = moreIcon
                item0.type = 2
                smallVideoList.add(item0)
            } else {
                //尾位显示
                moreLayout.visibility = View.VISIBLE
                moreTitleView.text = "点击查看更多"
                GlideUtils.loadUrl(
                    moreIcon,
                    moreTitleIcon,
                    null,
                    ContextCompat.getDrawable(itemView.context, R.drawable.cpt32_moreicon)
                )
                // The tracker call runs before the grid opens; the grid receives the same
                // titleName and catalog data as the in-list "more" entry.
                moreLayout.setOnClickListener { v ->AutoTrackerAgent.onViewClick(v)
                    openSmallVideoGrid(this@Component32Holder, v)
                }
            }
        } else {
            moreLayout.visibility = View.GONE
        }

        adapter?.setData(smallVideoList);
        // Example: 5 videos plus the "more" entry at width 300 gives rightBorder 1800.
        rightBorder = singleWidth * smallVideoList.size
    }

    /**
     * Assigns every lateinit field, creates the adapter with its click handling, and attaches the
     * horizontal layout manager and scroll listener. bindViewHolder relies on all of these.
     */
    init {
        mRecyclerView = itemView.findViewById<View>(R.id.mRecyclerView) as RecyclerView
        titleText = itemView.findViewById<View>(R.id.jinghuaTitle) as TextView
        flagView = itemView.findViewById<View>(R.id.flag_view)
        titleImage = itemView.findViewById<View>(R.id.jinghuatitle_image) as ImageView
        titleContainer = itemView.findViewById(R.id.titleContainer)
        catalogItem = CatalogItem()
        dataList = ArrayList()
        mShowSwitch = ShowSwitch()
        singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)

        moreLayout = itemView.findViewById(R.id.moreLayout)
        moreTitleView = itemView.findViewById(R.id.moreTitleView)
        moreTitleIcon = itemView.findViewById(R.id.moreTitleIcon)

        adapter = SmallVideoListAdapter(itemView.context)
        adapter?.click = (object : SmallVideoListAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                //onclick前提的轮播布局.style = 1尾位显示（最后一个位置显示点击查看更多） 故无需判断
                if (style == 0 && componentItem!!.show_more ==1&& position == smallVideoList.size - 1) {
                    SmallVideoGridActivity.startActivity(itemView.context,titleName,catalogItem.catid,catalogItem)
                } else {
                    // TikTokActivity gets the whole dataList with position as the starting index,
                    // which holds because both lists share indices below the "more" entry.
                    TikTokActivity.startActivity(itemView.context, dataList, position,catalogItem.catid,0,more_read_total)
                }
            }
        })

        var linearLayoutManager = LinearLayoutManager(itemView.context)
        // The scroll listener casts the layout manager to LinearLayoutManager, so it has to stay a
        // LinearLayoutManager.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Stores the offset at which playIndex was last worked out; it belongs to this
            // listener instance.
            var lastScrollX = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearManager = mRecyclerView.layoutManager as LinearLayoutManager?
                    ?: throw NullPointerException("null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager")

                val scrollXDistance: Int = getScrollXDistance(linearManager)
                //滑动距离小于15像素,不统计
                if (abs(scrollXDistance - lastScrollX) < 15) return
                var position: Int
                if (scrollXDistance > lastScrollX) {
                    //手指从右向左滑动
                    position = (scrollXDistance + recyclerView.measuredWidth) / singleWidth - 1
                } else {
                    //手指从左向右滑动
                    //可见第一个的下标 = 滑动的总距离 / 每个item的宽度,由于第一个item可能出现一部分,需上取整
                    position = ceil(scrollXDistance.toDouble() / singleWidth.toDouble()).toInt()
                }
                //滑动到最左侧
                if (scrollXDistance < 15){
                    // Near the left edge, the first item is forced whatever the direction.
                    position = 0
                }
                //滑动到最右侧
                if (rightBorder - mRecyclerView.measuredWidth - scrollXDistance < 15) {
                    // Example: rightBorder 1800, view width 1080 and offset 710 leave 10 px, so
                    // the last adapter index is chosen.
                    position = adapter!!.list.size - 1;
                }

                Log.e("CCCCCC", scrollXDistance.toString() + "  " + position + "  " + if (scrollXDistance > lastScrollX) "<—" else "—>")
                // lastScrollX is updated before the "more" check below, so the next comparison
                // starts from this offset even when playIndex stays unchanged.
                lastScrollX =  scrollXDistance;
                // The "more" entry is never made the playing item; playIndex keeps its previous
                // value.
                if (style == 0 && componentItem!!.show_more ==1&& position == adapter!!.list.size - 1) return

                // The adapter is notified only when the index actually changes, because
                // notifyDataSetChanged rebinds every visible item.
                if (adapter!!.playIndex != position) {
                    adapter!!.playIndex = position
                    adapter?.notifyDataSetChanged();
                }
            }
        })
    }

    /**
     * 打开更多界面
     */
    private fun openSmallVideoGrid(context:Component32Holder, view: View) {
        // It reads the title and catalog from the holder passed in, which the only caller passes
        // as this.
        SmallVideoGridActivity.startActivity(context.itemView.context,context.titleName,context.catalogItem.catid,context.catalogItem)
    }

    /**
     * Maps each array entry to an Address of its title and url, and returns null for a null array.
     * getJSONObject throws for a non-object entry, and nothing in this method catches it.
     */
    private fun resolutionAddress(array: JSONArray?): ArrayList<Address>? {
        if (array != null) {
            var addresses = ArrayList<Address>()
            for (index in 0 until array.length()) {
                var brcObj = array.getJSONObject(index)
                var brcObj1 = array.getJSONObject(index)
                var address = Address(
                    brcObj?.optString("title"),
                    brcObj1?.optString("url")
                )
                addresses.add(address)
            }
            return addresses
        }
        return null
    }

    /**
     * Sets isAttention on every dataList item whose spider user id matches the event, which may be
     * more than one item. It changes only the stored items and does not notify the adapter, so the
     * change shows wherever dataList is read next, such as a later TikTokActivity launch.
     */
    override fun onChanged(t: SpiderAttention?) {
        for (item in dataList) {
            if (item.spider_user != null){
                if (item.spider_user.userId == t?.id){
                    item.spider_user.isAttention = t?.attention!!
                }
            }
        }
    }

}
