/*
 * Shows a banner carousel from a component's JSON and tints the surrounding navigation chrome with
 * a colour sampled from the visible banner image. bindViewHolder fills the parallel title and
 * image lists and adds one item per element to the LoopPager. The pager then calls back into
 * createImageView, displayImage and the two page-selected hooks. For the first component in the
 * list, findLayerWrapper walks up the view parents once to find the refresh layout and the nav
 * containers by view tag. Palette then picks a swatch, and setNavColor pushes it to whichever of
 * those containers were found. Attach and detach events, plus this holder's listener on the second
 * nav's ViewPager, re-apply the stored colour when the user returns to the page that holds the
 * top-level nav.
 */
package com.ixnevex.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewParent
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Palette.PaletteAsyncListener
import androidx.palette.graphics.Palette.Swatch
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.nav2.fragment.HqySBFragment
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.view.LoopPager
import com.fenralia.app.newsmodule.view.LoopPager.ImageItem
import com.fenralia.app.newsmodule.view.LoopPager.OnLooperPagerHandle
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class Component26Holder(itemView: View) : ViewHolderBase(itemView),
    OnLooperPagerHandle, OnAttachStateChangeListener, ViewPager.OnPageChangeListener {
    var banner: LoopPager

    var contentLayout: View
    var tv_banner_title: TextView
    /**
     * Filled from the optional "other_field" object in bindViewHolder; a missing key gives 0.
     */
    private var is_loop = 0
    private var is_auto = 0
    private var keep_time = 0
    private var title_position = 0
    private var title_line = 0
    // 避免与 ViewHolder.getPosition() 冲突
    @get:JvmName("getPosition_2")
    var position: TextView
    /**
     * Parallel lists: entry i of bannerTitles and entry i of bannerImages describe the same
     * element i of the "element" array.
     */
    internal var bannerTitles: MutableList<CharSequence?> = ArrayList()
    internal var bannerImages: MutableList<String?> = ArrayList()
    var componentItem: ComponentItem? = null
    var secondNav: SecondNav? = null
    /**
     * Set true on detach and false on attach.
     */
    var removed = false
    /**
     * Ensures currentColor is pushed once even when the banner is selected while off screen.
     */
    var whenOnInScreenSet = false
    var topLevelNav: HqySBFragment? = null
    var thirdNav: HammerNavigateSub? = null
    /**
     * Last swatch chosen from the banner image; it is re-applied when the second nav returns to
     * the top-level page.
     */
    var currentColor: Swatch? = null
    /**
     * Set on detach, and set by setNavColor the first time it resets the second nav's tab colours.
     * onPageSelected clears it, so the next call to setNavColor resets the colours again.
     */
    var refreshed = false
    /**
     * Guards findLayerWrapper so the parent walk runs only once; it is cleared when this holder is
     * not the first component.
     */
    var runFind = false
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    var refreshLayout: XSmartRefreshLayout? = null
    /**
     * Detaches this holder from the second nav's ViewPager; both references must be non-null.
     */
    fun removedHandle() {
        if (secondNav != null && secondNav!!.viewPager != null) {
            secondNav!!.viewPager!!.removeOnPageChangeListener(this)
        }
    }

    init {
        contentLayout = itemView.findViewById<View>(R.id.contentLayout)
        banner = itemView.findViewById<View>(R.id.banner) as LoopPager
        position = itemView.findViewById<View>(R.id.position) as TextView
        tv_banner_title = itemView.findViewById<View>(R.id.tv_banner_title) as TextView
        title_line = 1
        // The clicked index doubles as the index into the "element" array, because bindViewHolder
        // adds pager items in that same order.
        banner.setOnItemClickListener(object : LoopPager.OnItemClickListener {
            override fun onClick(loopPager: LoopPager, index: Int, data: Any?) {
                if (componentItem != null) {
                    val jsonArray = componentItem!!.orginDataObject.optJSONArray("element")
                    val jsonObject = jsonArray!!.optJSONObject(index)
                    ComponentClickUtils.OpenItemComponent(itemView.context, componentItem, jsonObject)
                }
            }
        })
        banner.onLooperPagerHandle = this
        // Auto-switching is on by default, with a 3000 ms interval; bindViewHolder turns it back
        // on after each clean.
        banner.autoSwitch = true
        banner.switchInterval = 3000
        // Needed so onViewAttachedToWindow and onViewDetachedFromWindow keep the removed and
        // refreshed flags and the ViewPager listener in step with the item's visibility.
        itemView.addOnAttachStateChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        if (secondNav == null) return
        // Runs only when the newly selected second-nav page is the one holding topLevelNav. The
        // stored colour is then re-applied 100 ms later on the second nav's view, after the page
        // switch has settled.
        if (topLevelNav != null && secondNav!!.contentFragmentAdapter != null && secondNav!!.contentFragmentAdapter!!.list != null
            && position == secondNav!!.contentFragmentAdapter!!.list!!.indexOf(topLevelNav)
        ) {
            //置色
            if (secondNav!!.view != null) {
                secondNav!!.view!!.postDelayed({ setNavColor(currentColor) }, 100)
            }
            return
        } else if (refreshed) {
            refreshed = false
            if (itemView.parent == null) {
                if (secondNav!!.mRootView != null) {
                    secondNav!!.mRootView!!.postDelayed({ removedHandle() }, 500)
                }
            }
            return
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onViewDetachedFromWindow(v: View?) {
        Log.w("FUCK", "onViewDetachedFromWindow")
        removed = true
        refreshed = true
    }

    override fun onViewAttachedToWindow(v: View?) {
        Log.w("FUCK", "onViewAttachedToWindow")
        removed = false
        // Only the first component of the list drives the nav colours.
        if (componentItem == null || componentItem!!.componentIndex != 0) return
        findLayerWrapper()
        // Removing first keeps a single registration, even if findLayerWrapper has just added this
        // holder.
        if (secondNav != null && secondNav!!.viewPager != null) {
            secondNav!!.viewPager!!.removeOnPageChangeListener(this)
        }
        if (secondNav != null && secondNav!!.viewPager != null) {
            secondNav!!.viewPager!!.addOnPageChangeListener(this)
        }
    }

    /**
     * Once the item has lost its parent, the banner is emptied and stopped instead of being
     * updated.
     */
    override fun onLoopPageSelectedReallyReallyIndex(reallyPosition: Int) {
        if (itemView.parent == null) {
            if (banner != null) {
                banner.cleanAll()
                banner.autoSwitch = false
            }
            return
        }
        tv_banner_title.text = bannerTitles[reallyPosition]
        // Shows a one-based counter, e.g. reallyPosition 2 with 5 titles gives "3/5".
        position.text = (reallyPosition + 1).toString() + "/" + bannerTitles.size
    }

    override fun createImageView(context: Context, imageItem: ImageItem): View {
        // Inflated with no root, so the pager that receives the view supplies its layout params.
        val itemView = LayoutInflater.from(context).inflate(R.layout.cpt26_banner_item, null, false)
        displayImage(context, imageItem, itemView)
        return itemView
    }

    /**
     * imageItem.index selects the URL from bannerImages, with the app's default drawable as the
     * placeholder.
     */
    override fun displayImage(context: Context, imageItem: ImageItem, view: View) {
        val banner = view.findViewById<ImageView>(R.id.image_banner)
        GlideUtils.loadUrl(
            bannerImages[imageItem.index], banner, null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )
    }

    /**
     * Each page change re-samples the colour, but only for the first component and only while the
     * item still has a parent.
     */
    override fun onLoopPageSelected(position: Int) {
        if (itemView.getParent() == null) {
            if (banner != null) {
                banner.cleanAll()
                banner.autoSwitch = false
            }
            return
        }
        if (componentItem != null) {
            if (componentItem!!.componentIndex == 0) {
                findLayerWrapper()
                try {
                    // The check uses a screen-sized rect; getLocalVisibleRect returns true when
                    // any part of the item is visible.
                    if (itemView.isShown) {
                        val displayMetrics = context.resources.displayMetrics
                        val width: Int = displayMetrics.widthPixels
                        val height: Int = context.resources.displayMetrics.heightPixels
                        val rect: Rect = Rect(0, 0, width, height)
                        if (itemView.getLocalVisibleRect(rect)) {
                            //可见
                            whenOnInScreenSet = true
                            // Relies on each page view being tagged with its position; if no view
                            // has that tag, the exception is caught below and no colour is
                            // sampled.
                            val view: View = banner.viewPager.findViewWithTag(position)
                            val imageView = view.findViewById<ImageView>(R.id.image_banner)
                            // Only a loaded bitmap can be sampled, so a null or placeholder
                            // drawable of another type ends the call here.
                            if (imageView.drawable == null || imageView.drawable !is BitmapDrawable) {
                                return
                            }
                            val bd: BitmapDrawable = imageView.drawable as BitmapDrawable
                            // Generation is asynchronous and limited to 10 colours. Vibrant is
                            // preferred and muted is the fallback; if both are null, setNavColor
                            // does nothing.
                            Palette.from(bd.bitmap).maximumColorCount(10)
                                .generate(object : PaletteAsyncListener {
                                    override fun onGenerated(palette: Palette?) {
                                        if (palette == null) return
                                        val defaultSwatchTemp = palette.dominantSwatch
                                        val vibrantSwatchTemp = palette.vibrantSwatch
                                        val darkVibrantSwatchTemp = palette.darkVibrantSwatch
                                        val lightVibrantSwatchTemp = palette.lightVibrantSwatch
                                        val mutedSwatchTemp = palette.mutedSwatch
                                        val darkMutedColorSwatchTemp = palette.darkMutedSwatch
                                        val lightMutedColorSwatchTemp = palette.lightMutedSwatch
                                        currentColor = vibrantSwatchTemp ?: mutedSwatchTemp
                                        setNavColor(currentColor)
                                    }
                                })
                            return
                        }
                    }
                    // Off-screen path: the previous colour, if any, is applied once. The flag is
                    // set even when currentColor is null.
                    if (!whenOnInScreenSet) {
                        setNavColor(currentColor)
                        whenOnInScreenSet = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // For any other component index, the holder stops tracking the second nav's
                // ViewPager.
                runFind = false
                if (secondNav != null && secondNav!!.viewPager != null) {
                    secondNav!!.viewPager!!.removeOnPageChangeListener(this)
                }
            }
        }
    }

    /**
     * Walks parents until the activity's decor view. The first XSmartRefreshLayout and the first
     * topLevelNav tag it meets are kept; secondNav and thirdNav are overwritten by each tagged
     * ancestor, so the outermost wins. Each second nav it finds also gets this holder as a page
     * listener. Because runFind is checked at the start, repeat calls do nothing until it is
     * reset.
     */
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        val parentActivity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent: ViewParent? = itemView.parent
        while (parent != null) {
            if (parent == parentActivity.window.decorView) {
                break
            }
            val currentView = parent as View
            if (refreshLayout == null && currentView is XSmartRefreshLayout) {
                refreshLayout = currentView
                // White header text and a drag rate of 1 are set only when the refresh layout is
                // first captured.
                refreshLayout?.setHeaderTextColor(Color.WHITE)
                refreshLayout?.setFooterMaxDragRate(1f)
            }
            if (currentView.getTag(R.id.secondNavTag) != null) {
                secondNav =
                    currentView.getTag(R.id.secondNavTag) as SecondNav
                secondNAvRootView = secondNav ?.view
                secondNav ?.viewPager ?.addOnPageChangeListener(
                    this@Component26Holder
                )
            }
            if (currentView.getTag(R.id.thirdNavTag) != null) {
                thirdNav = currentView.getTag(R.id.thirdNavTag) as HammerNavigateSub
                thirdNavRootView = thirdNav ?.view
            }
            if (currentView.getTag(R.id.topLevelNav) != null
                && topLevelNav == null
            ) {
                topLevelNav = currentView.getTag(R.id.topLevelNav) as HqySBFragment
            }
            parent = currentView.parent
        }
    }

    /**
     * A null swatch is ignored. The refresh layout and third nav are always tinted; the rest
     * depends on which navs findLayerWrapper found.
     */
    fun setNavColor(
        palette: Swatch?,
    ) {
        if (palette == null) return
        refreshLayout ?.setHeaderBackgroundColor(palette.rgb)
        refreshLayout ?.setBackgroundColor(palette.rgb)
        if (thirdNav != null) {
            thirdNav ?.setNavigateBgColor(palette.rgb)
        }
        // With special_effect 1 on the second nav, only the refresh layout and third nav change
        // colour.
        if (secondNav != null
            && secondNav ?.navigate?.special_effect == 1
        ) {
            return
        }
        // With no second nav, the colour goes to the top-level background and, inside a
        // NavigateActivity, to the nav bar.
        if (secondNav == null && topLevelNav != null) {
            if (topLevelNav ?.top_back_ground != null) {
                topLevelNav ?.top_back_ground ?.setBackgroundColor(
                    palette.rgb
                )
            }
            if (ViewUtils.searchTintContextHostActivity(itemView.context) is NavigateActivity) {
                (ViewUtils.searchTintContextHostActivity(itemView.context) as NavigateActivity).refreshNavBarColor(
                    palette.rgb
                )
            }
        } else if (secondNav != null) {
            // lastColor is stored even when the second nav is showing a different page.
            secondNav ?.lastColor = palette.rgb
            if (topLevelNav != null) {
                val currentPage: Int? =
                    secondNav ?.viewPager ?.currentItem
                var pageOfTopLevel: Int? = null
                if (secondNav ?.contentFragmentAdapter != null
                    && secondNav ?.contentFragmentAdapter!!.list != null
                ) {
                    pageOfTopLevel = secondNav ?.contentFragmentAdapter!!.list!!.indexOf(topLevelNav)
                }
                // Colours are applied only while the second nav is showing the page that holds
                // topLevelNav. If either index is null, the values differ and nothing more is
                // changed.
                if (currentPage == pageOfTopLevel) {
                    // The one-time reset sets the tab colour pair and the line colour to -1, then
                    // asks the second nav to redraw its colours.
                    if (!refreshed) {
                        refreshed = true
                        secondNav ?.secondTabColors = Pair.create(-1, -1)
                        secondNav ?.lineColor = -1
                        secondNav ?.updateEditColor()
                        secondNav ?.refreshColor()
                    }
                    var position = -1
                    if (secondNav ?.contentFragmentAdapter != null
                        && secondNav ?.contentFragmentAdapter!!.list != null
                    ) {
                        position = secondNav ?.contentFragmentAdapter!!.list!!.indexOf(topLevelNav)
                    }
                    if (position >= 0) {
                        // Records which second-nav page hosts this banner's top-level nav.
                        secondNav!!.cpt26Map.put(position, topLevelNav)
                    }
                    if (secondNav ?.top_back_ground != null) {
                        secondNav ?.top_back_ground ?.setBackgroundColor(
                            palette.rgb
                        )
                    }
                    if (secondNav ?.top_back_ground != null) {
                        // Clearing the image lets the solid background colour show through.
                        secondNav ?.top_back_ground ?.setImageDrawable(null)
                    }
                    // 非沉浸式
                    if (secondNav ?.navigate?.special_effect != 1) {
                        if (secondNav ?.mRootView != null) {
                            val table_layout =
                                secondNav ?.mRootView !!.findViewById<View>(R.id.table_layout)
                            if (table_layout != null) {
                                table_layout.setBackgroundColor(palette.rgb)
                            }
                        }
                        // 设置非全面屏时导航栏也随之改变颜色
                        if (ViewUtils.searchTintContextHostActivity(secondNav !!.context) is NavigateActivity) {
                            (ViewUtils.searchTintContextHostActivity(secondNav !!.context) as NavigateActivity).refreshNavBarColor(
                                palette.rgb
                            )
                        }
                    }
                    secondNav ?.setTableBottomDivideVisible(false)
                }
            }
        }
    }

    /**
     * Payload handed to the banner for each element; it carries the same title and URL as the
     * parallel lists.
     */
    class Data {
        var url: String? = null
        var title: CharSequence? = null
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        // Rebinding the same item instance is skipped while its banner is still populated, so the
        // pager is not cleared and rebuilt on every scroll back into view.
        if (componentItem === this.componentItem && banner.autoSwitch) {
            return
        }
        this.componentItem = componentItem
        banner.cleanAll()
        banner.autoSwitch = true
        bannerTitles.clear()
        bannerImages.clear()
        // Height follows the screen width, e.g. 1080 px / 1.7857143 = 604.8, truncated to 604.
        val bannerHeight = (context.resources.displayMetrics.widthPixels / 1.7857143f).toInt()

        //设置banner与布局的比例
        if (contentLayout.layoutParams == null) {
            // With no layout params yet, the height is set just before the first draw; the
            // listener removes itself so it runs once.
            contentLayout.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentLayout.viewTreeObserver.removeOnPreDrawListener(this)
                    val layoutParams1 = contentLayout.layoutParams
                    layoutParams1.height = bannerHeight
                    contentLayout.layoutParams = layoutParams1
                    return true
                }
            })
        } else {
            val layoutParams1 = contentLayout.layoutParams
            layoutParams1.height = bannerHeight
            contentLayout.layoutParams = layoutParams1
        }
        try {
            val jsonObject = componentItem.orginDataObject
            val jsonobject = jsonObject.optJSONObject("other_field")
            if (jsonobject != null) {
                // Defaults when "other_field" is present: title_line 1, the other values 0.
                // Without the object, the previous values are kept.
                title_line = jsonobject.optInt("title_line", 1)
                is_loop = jsonobject.optInt("is_loop")
                is_auto = jsonobject.optInt("is_auto")
                keep_time = jsonobject.optInt("keep_time")
                title_position = jsonobject.optInt("title_position")
            }

            val jsonArray = jsonObject.optJSONArray("element")
            var index = 0
            while (jsonArray != null && index < jsonArray.length()) {
                val item = jsonArray.optJSONObject(index)
                // 标题
                bannerTitles.add(
                    payTips(
                        item,
                        itemView.context,
                        itemView.context.resources.getString(R.string.pay_a_pei),
                        itemView.resources.getDimension(R.dimen.pay_label_size),
                        itemView.resources.getDimension(R.dimen.pay_label_bgradius).toInt()
                    )
                )
                // 图片
                bannerImages.add(item.optString("icon"))
                val data = Data()
                data.title = bannerTitles[index]
                data.url = bannerImages[index]
                // The element index is the pager key, which lets click and display callbacks map
                // back into the lists and the JSON array.
                banner.addItem(index, data)
                index++
            }
            // Layout is rebuilt once, after every item has been added.
            banner.updateLayout()
        } catch (e: Exception) {
            // On an exception the lists and pager keep the items added so far, and updateLayout is
            // skipped.
            e.printStackTrace()
        }
    }
}
