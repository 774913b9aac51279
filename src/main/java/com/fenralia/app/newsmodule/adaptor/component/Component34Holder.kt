/*
 * Binds a component item to a title header and an auto-scrolling article carousel.
 * setViewHolderData tints the title text and flag bar, lays out the header according to
 * title_type, then parses the item's element JSON into ArticleItem objects and passes them to
 * setBanner. setBanner fills the ConvenientBanner, routes page clicks to NewsItemClickUtils and
 * starts automatic turning. onClick only reports the view to AutoTrackerAgent.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

/**
 * 轮播控件
 */
class Component34Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
    val banner: ConvenientBanner<ArticleItem>
    var titleText: TextView = itemView.findViewById(R.id.jinghuaTitle)
    var flagView: View = itemView.findViewById(R.id.flag_view)
    var titleImage: ImageView = itemView.findViewById(R.id.jinghuatitle_image)
    var titleContainer: View = itemView.findViewById(R.id.titleContainer)
    var currentIndex = 0


    init {
        banner = itemView.findViewById(R.id.convenientBanner)
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        val tintColor: Int = DefaultBgUtil.getTintColor(itemView.context)
        titleText.setTextColor(tintColor)
        flagView.setBackgroundColor(tintColor)
        // Reset on every bind because the fallback branch hides the container, and a recycled
        // holder would otherwise keep it hidden.
        titleContainer.setVisibility(View.VISIBLE)
        // Type 1 shows the title as text, type 2 treats the title string as an image URL for
        // Glide, and any other value hides the whole header.
        when (componentItem.getTitle_type()) {
            1 -> {
                titleImage.setVisibility(View.GONE)
                titleText.setText(componentItem.getTitle())
                // New wrap-content params are built on each bind, so positioning rules from a
                // previous binding do not carry over.
                val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Alignment 1 centers the text and hides the flag; any other value places the text
                // after the view with id title_view, shows the flag and adds 24 px of left
                // padding.
                if (componentItem.getText_align() == 1) {
                    flagView.setVisibility(View.GONE)
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    params.removeRule(RelativeLayout.END_OF)
                    titleText.setGravity(Gravity.CENTER)
                } else {
                    flagView.setVisibility(View.VISIBLE)
                    params.alignWithParent = false
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    params.addRule(RelativeLayout.END_OF, R.id.title_view)
                    titleText.setGravity(Gravity.START)
                    titleText.setPadding(24, 0, 0, 0)
                }
                titleText.setLayoutParams(params)
            }
            2 -> {
                titleImage.setVisibility(View.VISIBLE)
                GlideUtils.loadUrl(
                    componentItem.getTitle(),
                    titleImage,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
            }
            else -> {
                titleContainer.setVisibility(View.GONE)
            }
        }
        // Each element entry becomes one banner page, in list order.
        val itemList =
            JSON.parseArray(componentItem.getElement(), ArticleItem::class.java)
        setBanner(itemList)
    }

    private fun setBanner(itemList: List<ArticleItem>) {
        banner.setPages(BannerViewHolderCreator(), itemList)
            .setOnItemClickListener(OnItemClickListener { position: Int ->
                var item: ArticleItem = itemList.get(position)
                // Read from server config at click time: big-image style is set only when
                // content_list_images equals "4".
                item.isBigImageStyle =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_list_images == "4"
                // Opens the clicked article with an empty CatalogItem; the cast throws if the item
                // is not Parcelable.
                NewsItemClickUtils.OpenItemNewsHandle(
                    context, item.type, item as Parcelable, CatalogItem()
                )
            })
        // Pages advance every 5000 ms, and turning is started again on each bind.
        banner.startTurning(5000);
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
    }
}
