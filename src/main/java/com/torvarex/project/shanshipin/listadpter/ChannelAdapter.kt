/*
 * Binds each ArticleItem to a circular channel logo loaded through GlideUtils with the app's
 * default placeholder, and draws a red border only around the item whose isPlayNow flag is set.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import de.hdodenhof.circleimageview.CircleImageView

class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        var imageChannel = helper.getView<CircleImageView>(R.id.image_channel)
        GlideUtils.loadUrl(item.logo, imageChannel, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        if (item.isPlayNow){
            imageChannel.setBorderColor(Color.parseColor("#FFE10415"))
        }else{
            // A fully transparent colour is set rather than leaving the border alone, so a
            // recycled view that last showed the playing item loses its red border.
            imageChannel.setBorderColor(Color.parseColor("#00FFFFFF"))
        }
    }
}
